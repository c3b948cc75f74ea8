/*
 * Binds a User into a search-result row with an avatar, a nickname and a follow icon. onBindedView
 * finds the views and sends follow-icon taps to the holder's click handling. bindData casts to
 * User, and bindUser fills the row and hands the icon image to bindFocus. bindFocus is public, so
 * the icon can be redrawn without rebinding the whole row.
 */
package com.cyveto.fengmi.search.holder;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.cyveto.fengmi.search.R;
import com.cyveto.fengmi.view.UserUtils;
import com.cyveto.lib.utils.TextFormatUtils;
import com.mineza.fengmi.api.model.User;

public class UserViewHolder extends BaseViewHolder {

    public UserViewHolder(View itemView, OnRecyclerItemClickListener clickListener, OnRecyclerItemChildClickListener childClickListener) {
        super(itemView, clickListener, childClickListener);
    }

    private ImageView avatar;
    private TextView name;
    private ImageView focus;

    @Override
    public void onBindedView(View rootView) {
        avatar = (ImageView) rootView.findViewById(R.id.avatar);
        name = (TextView) rootView.findViewById(R.id.name);
        focus = (ImageView) rootView.findViewById(R.id.focus);
        focus.setOnClickListener(this);
    }

    @Override
    public void bindData(Object data) {
        bindUser((User) data);
    }

    public void bindUser(User user) {
        Uri avatarUri = Uri.parse(TextFormatUtils.nullToEmpty(user.avatar));
        avatar.setImageURI(avatarUri);

        name.setText(user.nickname);

        boolean isCurrentUser = UserUtils.isCurrentUser(user);
        // INVISIBLE rather than GONE keeps the icon's space in the row when the user is the
        // current user.
        focus.setVisibility(isCurrentUser ? View.INVISIBLE : View.VISIBLE);
        // The icon image is set even when the icon is hidden.
        bindFocus(user);
    }


    public void bindFocus(User user) {
        // bindUser has already dereferenced user, so this check only matters for direct callers.
        if (user != null) {
            focus.setImageResource(UserUtils.getFocusIconRes(user));
        }
    }

}
