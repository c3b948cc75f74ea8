/*
 * Lists TV friends with a single-choice check: checkedPosition holds the checked row, or -1 for
 * none, and each bound row compares its adapter position with it. A click sets the position and
 * rebinds every row, update clears it, and getCheckedItem turns it into the User or null.
 */
package com.cyveto.fengmi.messageboard.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerAdapter;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.lib.utils.TextFormatUtils;
import com.mineza.fengmi.api.model.User;

import java.util.List;

/**
 * TV friends to send the message to; a click checks one friend (-1: none checked).
 */
public class TVFriendsAdapter extends LoadMoreRecyclerAdapter<User> implements ViewHolder.OnRecyclerItemClickListener {

    private int checkedPosition = -1;

    public TVFriendsAdapter(Context context) {
        super(context);
        setOnRecyclerItemClickListener(this);
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    public User getCheckedItem() {
        return checkedPosition == -1 ? null : getItem(checkedPosition);
    }

    @Override
    public void update(List<User> list) {
        // The old position would point into the replaced list, so the check is cleared before the
        // new items arrive.
        checkedPosition = -1;
        super.update(list);
    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        // Clicking the checked row again leaves it checked; there is no way back to -1 except
        // update.
        checkedPosition = position;
        // A full refresh is needed because the previously checked row must also rebind and lose
        // its check.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tvfriends_item, parent, false);
        return new FriendHolder(itemView, mListener);
    }

    @Override
    public void onBindHolder(ViewHolder holder, int position) {
        User item = getItem(position);
        // A null item leaves the row showing whatever it was bound to before.
        if (item != null) {
            ((FriendHolder) holder).bindData(item);
        }
    }

    class FriendHolder extends BaseViewHolder<User> {
        private ImageView avatar;
        private CheckBox name;

        FriendHolder(View itemView, OnRecyclerItemClickListener listener) {
            super(itemView, listener);
        }

        @Override
        public void onBindedView(View itemView) {
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            name = (CheckBox) itemView.findViewById(R.id.name);
        }

        @Override
        public void bindData(User user) {
            avatar.setImageURI(Uri.parse(TextFormatUtils.nullToEmpty(user.avatar)));
            name.setText(user.nickname);
            // The inner holder reads the adapter's checkedPosition directly; after clicking row 2,
            // only the row at adapter position 2 is checked.
            name.setChecked(getAdapterPosition() == checkedPosition);
        }
    }
}
