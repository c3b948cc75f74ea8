/*
 * Binds a user row with avatar, nickname and a focus icon. The icon is hidden for the signed-in
 * user and otherwise picked by UserUtils.getFocusIconRes. Clicks on it go to the holder itself,
 * which was built with the child-click listener.
 */
package com.cyveto.fengmi.usercenter.viewholder;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.usercenter.R;
import com.cyveto.fengmi.view.UserUtils;
import com.cyveto.lib.utils.TextFormatUtils;
import com.mineza.fengmi.api.model.User;

public class UserViewHolder extends BaseViewHolder {

    public UserViewHolder(View itemView, ViewHolder.OnRecyclerItemClickListener clickListener, ViewHolder.OnRecyclerItemChildClickListener childClickListener) {
        super(itemView, clickListener, childClickListener);
    }

    @Override
    public void bindData(Object data) {
        bindUser((User) data);
    }

    private ImageView avatarView, focusView;
    private TextView nameView;

    @Override
    public void onBindedView(View container) {
        avatarView = (ImageView) container.findViewById(R.id.avatar);
        nameView = (TextView) container.findViewById(R.id.name);
        focusView = (ImageView) container.findViewById(R.id.focus);
        focusView.setOnClickListener(this);
    }

    public void bindUser(User user) {
        // nullToEmpty keeps a missing avatar from reaching Uri.parse as null.
        Uri uri = Uri.parse(TextFormatUtils.nullToEmpty(user.avatar));
        avatarView.setImageURI(uri);
        nameView.setText(user.nickname);
        // INVISIBLE rather than GONE keeps the icon's space in the layout on the current user's
        // row.
        focusView.setVisibility(UserUtils.isCurrentUser(user) ? View.INVISIBLE : View.VISIBLE);
        bindFocus(user);
    }

    /**
     * Can be called on its own to refresh only the icon; a null user leaves the icon as it is.
     */
    public void bindFocus(User user){
        if(user != null){
            focusView.setImageResource(UserUtils.getFocusIconRes(user));
        }
    }
}
