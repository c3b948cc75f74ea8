/*
 * Draws a stack of overlapping avatars for recommended users inside one FrameLayout, and sends
 * taps on the hot-user area to the holder's click handling. bindUsers rebuilds the stack on each
 * call and needs the container that onBindedView finds.
 */
package com.cyveto.fengmi.search.holder;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.search.R;
import com.cyveto.lib.utils.SystemUtils;
import com.cyveto.lib.utils.TextFormatUtils;
import com.mineza.fengmi.api.model.User;

import java.util.List;

public class RecommendUsersViewHolder extends ViewHolder {

    public RecommendUsersViewHolder(View itemView, OnRecyclerItemClickListener clickListener, OnRecyclerItemChildClickListener childClickListener) {
        super(itemView, clickListener, childClickListener);
    }

    private FrameLayout userLayout;

    @Override
    public void onBindedView(View rootView) {
        userLayout = (FrameLayout) rootView.findViewById(R.id.layout_user);
        // The holder itself is set as the click listener for this area.
        rootView.findViewById(R.id.layout_hot_user).setOnClickListener(this);
    }

    public void bindUsers(List<User> users) {
        // A null or empty list returns early and leaves any avatars already in the container.
        if (users == null || users.isEmpty())
            return;

        // Cleared first so that repeated binds do not pile up avatars.
        userLayout.removeAllViews();
        for (int i = 0; i < users.size(); i++) {
            // Inflating against userLayout without attaching gives FrameLayout.LayoutParams, which
            // the cast on the next line relies on.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.search_recommend_user, userLayout, false);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) item.getLayoutParams();
            // Each child is shifted by another 28dp, so three users get margins of 0, 28 and 56dp.
            params.rightMargin = SystemUtils.dipToPx(getContext(), i * 28);
            userLayout.addView(item);

            ImageView avatar = (ImageView) item.findViewById(R.id.avatar);
            // Users are read in reverse. Child 0 shows the last user, and the last child, drawn on
            // top in a FrameLayout, shows users.get(0).
            avatar.setImageURI(Uri.parse(TextFormatUtils.nullToEmpty(users.get(users.size() - 1 - i).avatar)));
        }
    }
}
