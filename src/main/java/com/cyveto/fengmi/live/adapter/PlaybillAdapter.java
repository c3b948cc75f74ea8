/*
 * Lists scheduled videos in a RecyclerView. getItemViewType maps each video's life to ON, PLAYING
 * or OTHER, and createItemViewHolder gives these three types the style's layout with
 * LiveVideoViewHolder. Any other type id gets the finished layout with HighlightVideoViewHolder.
 * Binding casts the holder to VideoViewHolder, passes the video and marks whether the row is first
 * or last.
 */
package com.cyveto.fengmi.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.BaseRecyclerAdapter;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.live.viewholder.HighlightVideoViewHolder;
import com.cyveto.fengmi.live.viewholder.LiveVideoViewHolder;
import com.cyveto.fengmi.live.viewholder.VideoViewHolder;
import com.mineza.fengmi.api.model.Video;

public class PlaybillAdapter extends BaseRecyclerAdapter {

    public static final int TYPE_ON = 0;
    public static final int TYPE_PLAYING = 1;
    public static final int TYPE_OTHER = 2;
    public static final int TYPE_FINISHED = 3;

    /**
     * Read each time a holder is created; it supplies the layout and is handed to every holder.
     */
    public PlaybillStyle style;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createItemViewHolder(parent, type);
    }

    public PlaybillAdapter(Context context, PlaybillStyle style) {
        super(context);
        this.style = style;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int type) {
        // Any type id outside the three live ones gets the finished layout and a holder with no
        // click listener.
        if (type != TYPE_OTHER && type != TYPE_ON && type != TYPE_PLAYING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_live_playbill_list_item_live_finished, parent, false);
            return new HighlightVideoViewHolder(view, null, style);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(style.layoutRes, parent, false);
        // Live rows receive the base adapter's listener, unlike finished rows.
        return new LiveVideoViewHolder(view, mListener, style);
    }

    public void bindItemViewHolder(ViewHolder viewHolder, int position) {
        // Items are cast to Video, so the adapter's data holds only Video objects.
        Video video = (Video) getItem(position);

        ((VideoViewHolder)viewHolder).bindVideo(video);
        ((VideoViewHolder)viewHolder).setUpDownVisible(position == 0, position == getItemCount() - 1);

    }

    @Override
    public int getItemViewType(int position) {
        Video video = (Video) getItem(position);
        int type = TYPE_OTHER;
        // Only ON and PLAYING get their own types; every other life value falls to TYPE_OTHER.
        switch (video.life) {
            case ON:
                type = TYPE_ON;
                break;
            case PLAYING:
                type = TYPE_PLAYING;
                break;
            default:
                type = TYPE_OTHER;
                break;
        }
        return type;
    }

}
