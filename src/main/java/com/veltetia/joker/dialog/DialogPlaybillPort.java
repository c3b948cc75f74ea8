/*
 * Bottom-anchored dialog listing a channel's videos in a RecyclerView, with a MessageView for
 * status. It implements CarouselContract.PlaybillView so a presenter can push status, the video
 * list and the channel into it. Layout and list style come from getContentView and
 * getPlaybillConfig, which subclasses override and init calls during construction. Tapping an item
 * closes the dialog and, for a non-live video, opens BFPlayerActivity with the video as JSON.
 */
package com.veltetia.joker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.carousel.CarouselContract;
import com.cyveto.fengmi.live.adapter.PlaybillAdapter;
import com.cyveto.fengmi.live.adapter.PlaybillStyle;
import com.cyveto.fengmi.player.BFPlayerActivity;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.lib.utils.JsonUtils;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.Video;

import java.util.List;

/**
 * 竖屏时显示包库
 *
 */
public class DialogPlaybillPort extends Dialog implements View.OnClickListener, ViewHolder.OnRecyclerItemClickListener, CarouselContract.PlaybillView {

    private PlaybillAdapter mAdapter;
    private RecyclerView iRecyclerView;
    private MessageView mMessageView;
    /**
     * Set through setChannel; onItemClick reads its user's uid and falls back to an empty string
     * when the channel or its user is null.
     */
    private Channel mChannel;

    public DialogPlaybillPort(Context context) {
        this(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
    }

    public DialogPlaybillPort(Context context, int theme) {
        super(context, theme);
        init();
    }

    public int getContentView() {
        return R.layout.joker_dialog_playbill_port;
    }

    private void init() {
        // Overridable, so a subclass picks its layout here before any view lookup.
        setContentView(getContentView());
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 竖屏时占屏幕的70%高度
        int height = (int) (window.getWindowManager().getDefaultDisplay().getHeight() * 0.7);
        WindowManager.LayoutParams params = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // For a display height of 1920 pixels, 1920 × 0.7 = 1344.0, which the cast truncates to
        // 1344.
        params.height = height;
        window.setAttributes(params);

        initUI();
    }

    /**
     * Passing false attaches nothing and leaves any earlier listener in place; until true is
     * passed, this class sets no handler on the close view.
     */
    public void closeEnable(boolean enable) {
        if (enable) {
            findViewById(R.id.close).setOnClickListener(this);
        }
    }

    public void initUI() {
        // Views are found through the decor view, which holds the content set in init.
        View root = getWindow().getDecorView();
        mMessageView = (MessageView) root.findViewById(R.id.MessageView);
        mMessageView.setMessageImage(R.mipmap.ic_nodata_carousel);
        mMessageView.reset();

        iRecyclerView = (RecyclerView) root.findViewById(R.id.RecyclerView);
        iRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // getPlaybillConfig is called here, still inside the constructor, so an override runs
        // before its own class's constructor body.
        mAdapter = new PlaybillAdapter(getContext(), getPlaybillConfig());
        mAdapter.setOnRecyclerItemClickListener(this);
        iRecyclerView.setAdapter(mAdapter);
    }

    public PlaybillStyle getPlaybillConfig() {
        return PlaybillStyle.portraitDialogStyle();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Only the close view is wired to this listener, so any click dismisses.
        dismiss();
    }

    @Override
    public void setStatus(int status) {
        mMessageView.setStatus(status);
    }

    @Override
    public void setStatus(int status, String message) {
        mMessageView.setStatus(status, message);
    }

    @Override
    public void itemClickEnable(boolean enable) {

    }

    @Override
    public void showList(int position, List<Video> videos) {
        setStatus(4);
        mAdapter.update(videos);
        // Scrolls only after the adapter holds the new list, so the position refers to that list.
        iRecyclerView.scrollToPosition(position);
    }

    @Override
    public void setChannel(Channel channel) {
        mChannel = channel;
    }

    // OnRecyclerItemClickListener
    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // Dismisses before the lookup, so even a live item or an empty slot closes the dialog
        // without opening anything.
        dismiss();
        Video video = mAdapter.getItem(position);
        if (video != null && !video.isLive()) {
            String json = JsonUtils.toJson(video);
            String uid = (mChannel != null && mChannel.user != null) ? mChannel.user.uid : "";
            BFPlayerActivity.launch(getContext(), json, uid);
        }
    }
}
