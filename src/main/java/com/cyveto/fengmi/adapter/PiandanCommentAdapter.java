/*
 * Keeps an ordered list of comments for a RecyclerView, filled a page at a time through update or
 * one comment at a time through addFirst. Each comment binds to a row showing the author's name,
 * the text and a praise label. The row listener and the attached RecyclerView are captured when a
 * holder is created, so both should be set before rows appear. The child listener is read at tap
 * time, and the avatar and praise views forward their taps to it with the holder's current adapter
 * position.
 */
package com.cyveto.fengmi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.bean.PiandanCommentBean;
import com.veltetia.android.widget.RecyclerViewAdapter;
import com.veltetia.android.widget.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments on a film-list video: author, text and praise count; a tap on the row, the avatar or
 * the praise goes to the listeners.
 */
public class PiandanCommentAdapter extends RecyclerViewAdapter<ViewHolder> {
    private final Context context;
    private final List<PiandanCommentBean> list = new ArrayList<>();
    private ViewHolder.OnRecyclerItemClickListener itemClickListener;
    private ViewHolder.OnRecyclerItemChildClickListener childClickListener;
    /**
     * Set in onAttachedToRecyclerView; holders created before attaching receive null here.
     */
    private RecyclerView recyclerView;

    public PiandanCommentAdapter(Context context) {
        this.context = context;
    }

    public void setOnRecyclerItemClickListener(ViewHolder.OnRecyclerItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnRecyclerItemChildClickListener(ViewHolder.OnRecyclerItemChildClickListener listener) {
        childClickListener = listener;
    }

    /** Page 1 replaces the rows, a later page adds to them. */
    public void update(List<PiandanCommentBean> items, boolean replace) {
        if (replace) list.clear();
        // With replace true and a null list, the rows end up empty but are still refreshed.
        if (items != null) list.addAll(items);
        notifyDataSetChanged();
    }

    /** A new comment goes on top. */
    public void addFirst(PiandanCommentBean comment) {
        list.add(0, comment);
        notifyDataSetChanged();
    }

    public PiandanCommentBean getItem(int position) {
        // Positions outside the list, such as -1 from a holder with no position, give null instead
        // of throwing.
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    public int getCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_piandan_comment, parent, false);
        return new ViewHolder(view, recyclerView, itemClickListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        PiandanCommentBean comment = list.get(position);
        TextView avatar = (TextView) holder.itemView.findViewById(R.id.avatar);
        // The avatar view is a TextView showing the nickname; a comment with no user shows the
        // anonymous label.
        avatar.setText(comment.user != null ? comment.user.nickname : "匿名用户");
        ((TextView) holder.itemView.findViewById(R.id.content)).setText(comment.comment);
        TextView praise = (TextView) holder.itemView.findViewById(R.id.praise);
        // Example: a praised comment with praise 12 reads "已赞 12", and an unpraised one with null
        // praise reads "赞 0".
        praise.setText((comment.hasPraised() ? "已赞 " : "赞 ") + (comment.praise == null ? "0" : comment.praise));
        View.OnClickListener child = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childClickListener != null) {
                    // The adapter position is read when tapped, so it stays correct after addFirst
                    // has shifted the rows; it can be -1 while the row is being removed.
                    childClickListener.onItemChildClick(recyclerView, holder.itemView, v, holder.getAdapterPosition());
                }
            }
        };
        avatar.setOnClickListener(child);
        praise.setOnClickListener(child);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
