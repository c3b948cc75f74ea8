/*
 * Binds a User into a row with an avatar, a nickname and a follow button whose icon comes from the
 * relationship code. onBindedView registers the holder itself as the button's click listener, so
 * taps go to the holder's onClick. bindUser also compares the row's uid with the signed-in account
 * from AccountManager to hide the button on the user's own row.
 */
package com.cyveto.fengmi.lib.user.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.cyveto.fengmi.lib.user.R;
import com.cyveto.lib.utils.TextFormatUtils;
import com.mineza.fengmi.api.model.User;

public class UserHolder extends BaseViewHolder {

    private ImageView avatarView;
    private TextView nameView;
    private ImageView focusButton;

    @Override
    public void bindData(Object data) {
        bindUser((User) data);
    }

    public UserHolder(View view, ViewHolder.OnRecyclerItemClickListener listener, ViewHolder.OnRecyclerItemChildClickListener childListener) {
        super(view, listener, childListener);
    }

    @Override
    public void onBindedView(View view) {
        avatarView = (ImageView) view.findViewById(R.id.avatar);
        nameView = (TextView) view.findViewById(R.id.name);
        focusButton = (ImageView) view.findViewById(R.id.focus);
        // 设置使用关注
        focusButton.setOnClickListener(this);
    }

    public void bindUser(User user) {
        // A null user leaves the row as it was last bound.
        if (user != null) {
            Uri coverUri = Uri.parse(TextFormatUtils.nullToEmpty(user.avatar));
            avatarView.setImageURI(coverUri);
            if (!TextUtils.isEmpty(user.nickname)) {
                nameView.setText(user.nickname);
            } else {
                nameView.setText("未知");
            }

            UserBean userBean = AccountManager.getInstance().getUser();
            // With no signed-in user or an empty uid the button's visibility is not touched, so a
            // recycled row keeps its earlier state.
            if (userBean != null && !TextUtils.isEmpty(userBean.uid)) {
                if (userBean.uid.equals(user.uid)) {
                    focusButton.setVisibility(View.INVISIBLE);
                } else {
                    focusButton.setVisibility(View.VISIBLE);
                }
            }

            // Codes 1 and 2 show the on icon, 0 and 3 the off icon; any other code, null included,
            // keeps the icon from the previous bind.
            if ("2".equals(user.relationship)) {
                focusButton.setImageResource(R.drawable.ic_focus_on);
            } else if ("1".equals(user.relationship)) {
                focusButton.setImageResource(R.drawable.ic_focus_on);
            } else if ("3".equals(user.relationship)) {
                focusButton.setImageResource(R.drawable.ic_focus_off);
            } else if ("0".equals(user.relationship)) {
                focusButton.setImageResource(R.drawable.ic_focus_off);
            }
        }
    }


}
