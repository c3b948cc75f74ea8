/*
 * Shows a channel's video list and opens the player activity when a non-live entry is tapped.
 * After the activity is created, the fragment hands itself to the host under code 0, and the
 * caller fills it through the PlaybillView methods. setChannel stores the channel whose owner uid
 * goes to the player, setStatus drives the MessageView, and showList fills the list and scrolls to
 * it. itemClickEnable can switch taps off without changing the list.
 */
package com.cyveto.fengmi.carousel;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.veltetia.util.Debug;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.live.FragmentCallback;
import com.cyveto.fengmi.live.adapter.PlaybillAdapter;
import com.cyveto.fengmi.live.adapter.PlaybillStyle;
import com.cyveto.fengmi.player.BFPlayerActivity;
import com.cyveto.fengmi.view.fragment.BaseFragment;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.lib.utils.JsonUtils;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.Video;

import java.util.List;

/**
 * Playbill fragment.
 */
public class PlaybillFragment extends BaseFragment implements ViewHolder.OnRecyclerItemClickListener, CarouselContract.PlaybillView {

    private MessageView messageView;
    private RecyclerView recyclerView;
    private PlaybillAdapter playbillAdapter;
    private FragmentCallback host;
    private Channel channel;
    /**
     * Starts true, so taps work until itemClickEnable(false) is called.
     */
    private boolean itemClickEnabled = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FragmentCallback, otherwise this cast throws
        // ClassCastException.
        host = (FragmentCallback) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_playbill, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        messageView = (MessageView) view.findViewById(R.id.MessageView);
        // Sets the empty-state image and resets the message view before any data arrives.
        messageView.setMessageImage(R.mipmap.ic_nodata_carousel);
        messageView.reset();

        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        playbillAdapter = new PlaybillAdapter(getContext(), PlaybillStyle.defaultStyle());
        playbillAdapter.setOnRecyclerItemClickListener(this);
        recyclerView.setAdapter(playbillAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers with the host under code 0, so the host can fill the list via the
        // PlaybillView methods.
        host.onCall(0, this);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position) {
        if (itemClickEnabled) {
            // A null item is ignored, so a tap with no video behind it does nothing.
            Video video = (Video) playbillAdapter.getItem(position);
            if (video == null) {
                return;
            }
            // Tapping a live entry does nothing here.
            if (!video.isLive()) {
                String fmVideoJson = JsonUtils.toJson(video);
                // Before setChannel runs, or when the channel has no owner, an empty uid is
                // passed.
                String uid = channel == null || channel.user == null ? "" : channel.user.uid;
                // The player receives the video serialized to JSON, not the object itself.
                BFPlayerActivity.launch(getContext(), fmVideoJson, uid);
            }
        }
    }

    @Override
    public void itemClickEnable(boolean enable) {
        this.itemClickEnabled = enable;
    }

    @Override
    public void setStatus(int status) {
        messageView.setStatus(status);
    }

    @Override
    public void setStatus(int status, String message) {
        messageView.setStatus(status, message);
    }

    @Override
    public void showList(int position, List<Video> videos) {
        // Status 4 goes to the MessageView before the adapter is updated. The list then jumps to
        // position without a smooth scroll.
        setStatus(4);
        playbillAdapter.update(videos);
        recyclerView.scrollToPosition(position);
    }

    @Override
    public void setChannel(Channel channel) {
        // Only stored here; onItemClick reads it at tap time.
        this.channel = channel;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Debug.anchor();
        super.onDestroy();
    }
}
