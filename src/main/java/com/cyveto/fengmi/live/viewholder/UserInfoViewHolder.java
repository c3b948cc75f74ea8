/*
 * Shows a user's avatar and a gold badge built from the user's coin value. It extends ViewHolder
 * rather than BaseViewHolder, and callers use bindUser directly.
 */
package com.cyveto.fengmi.live.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.lib.utils.CountFormat;
import com.cyveto.lib.utils.TextFormatUtils;
import com.mineza.fengmi.api.model.User;

public class UserInfoViewHolder extends ViewHolder {

    private ImageView avatar;
    private TextView gold;

    public UserInfoViewHolder(View itemView, OnRecyclerItemClickListener listener) {
        super(itemView, listener);
    }

    @Override
    public void onBindedView(View itemView) {
        avatar = (ImageView) itemView.findViewById(R.id.avatar);
        gold = (TextView) itemView.findViewById(R.id.gold);
    }
    public void bindUser(User user) {

        // A null avatar becomes an empty string, so Uri.parse never gets null.
        Uri uri = Uri.parse(TextFormatUtils.nullToEmpty(user.avatar));
        avatar.setImageURI(uri);

        String content = CountFormat.toBadgeText(user.coin);
        gold.setText(content);
        // A null or empty badge text hides the badge with INVISIBLE, so it keeps its layout space.
        gold.setVisibility(TextUtils.isEmpty(content) ? View.INVISIBLE : View.VISIBLE);
    }
}
