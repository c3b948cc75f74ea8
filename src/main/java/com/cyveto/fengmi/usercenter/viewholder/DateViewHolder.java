/*
 * Shows a date label row whose text comes from Channel.carname, with a colored dot before it:
 * orange for "今天", blue for "昨天" and gray for anything else.
 */
package com.cyveto.fengmi.usercenter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.usercenter.R;
import com.mineza.fengmi.api.model.Channel;

/**
 * 时间指示器
 */

public class DateViewHolder extends BaseViewHolder {

    public DateViewHolder(View itemView, ViewHolder.OnRecyclerItemClickListener listener) {
        super(itemView, listener);
    }

    @Override
    public void bindData(Object data) {
        bindChannel((Channel) data);
    }

    private TextView dateView;

    @Override
    public void onBindedView(View container) {
        dateView = (TextView) container.findViewById(R.id.date);
    }

    public void bindChannel(Channel channel) {
        dateView.setText(channel.carname);
        // TextUtils.equals accepts null, so a missing carname falls through to the gray dot.
        if (TextUtils.equals("今天",channel.carname)) {
            setDateIndicator(R.drawable.point_orange);
        }else if (TextUtils.equals("昨天",channel.carname)) {
            setDateIndicator(R.drawable.point_blue);
        }else{
            setDateIndicator(R.drawable.point_gray);
        }
    }

    private void setDateIndicator(int res) {
        // Guards against a call before onBindedView has assigned dateView.
        if(dateView != null){
            dateView.setCompoundDrawablesWithIntrinsicBounds(res,0,0,0);
        }
    }
}
