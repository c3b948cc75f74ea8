/*
 * Renders a load-more list of friends, each row showing an avatar, a nickname and a share button.
 * Friends already shared to are remembered by uid in a set. Marking one redraws every row, and
 * binding reads the set to switch the button's text and disable it, so the button cannot be
 * pressed again for that friend.
 */
package com.cyveto.fengmi.share.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerAdapter;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.lib.utils.TextFormatUtils;
import com.mineza.fengmi.api.model.User;

import java.util.HashSet;
import java.util.Set;

/**
 * Friends to share to; the share button of a friend already shared to reads "已分享".
 */
public class FriendAdapter extends LoadMoreRecyclerAdapter<User> {

    /**
     * Keyed by uid rather than by position, so the mark follows the friend when rows shift. Adding
     * a uid twice changes nothing.
     */
    private final Set<String> shared = new HashSet<>();

    public FriendAdapter(Context context) {
        super(context);
    }

    /**
     * Takes the user, not a position, and redraws the whole list because it does not know which
     * row holds that uid.
     */
    public void setCheckedPosition(User user) {
        shared.add(user.uid);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_friend_item, parent, false);
        return new FriendHolder(itemView, mListener, mChildListener);
    }

    @Override
    public void onBindHolder(ViewHolder holder, int position) {
        User item = getItem(position);
        // A null item leaves the holder showing whatever it was bound to before.
        if (item != null) {
            ((FriendHolder) holder).bindData(item);
        }
    }

    class FriendHolder extends BaseViewHolder<User> {
        private ImageView avatar;
        private TextView name;
        private TextView share;

        FriendHolder(View itemView, OnRecyclerItemClickListener listener, OnRecyclerItemChildClickListener childListener) {
            super(itemView, listener, childListener);
        }

        @Override
        public void onBindedView(View itemView) {
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            share = (TextView) itemView.findViewById(R.id.share);
            // Only the share button gets the holder as its click listener.
            share.setOnClickListener(this);
        }

        @Override
        public void bindData(User user) {
            // A null avatar becomes an empty string before parsing, because Uri.parse does not
            // accept null.
            avatar.setImageURI(Uri.parse(TextFormatUtils.nullToEmpty(user.avatar)));
            name.setText(user.nickname);
            boolean done = shared.contains(user.uid);
            share.setText(done ? "已分享" : "分享");
            share.setEnabled(!done);
        }
    }
}
