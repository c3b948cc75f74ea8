/*
 * Row holder showing a number beside a tag name; the count view gets a typeface from UserUtils
 * when views are bound, and bindCountTag writes both texts.
 */
package com.cyveto.fengmi.lib.user.holder;

import android.view.View;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.lib.user.R;
import com.cyveto.fengmi.view.UserUtils;

public class CountTagHolder extends ViewHolder {

    private TextView countView;
    private TextView tagNameView;


    public CountTagHolder(View view, ViewHolder.OnRecyclerItemClickListener listener) {
        super(view, listener);
    }

    @Override
    public void onBindedView(View view) {
        countView = (TextView) view.findViewById(R.id.count);
        tagNameView = (TextView) view.findViewById(R.id.tag_name);
        countView.setTypeface(UserUtils.loadBebasTypeface(getContext()));
    }

    public void bindCountTag(int count, String tag) {
        // The int is written as decimal text, so a count of 0 shows as "0" rather than being
        // hidden.
        countView.setText(String.valueOf(count));
        tagNameView.setText(tag);
    }
}
