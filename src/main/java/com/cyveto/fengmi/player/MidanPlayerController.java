package com.cyveto.fengmi.player;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.bean.VideoBean;
import com.cyveto.fengmi.event.detail.VideoDetailEvent;
import com.prisarex.player.controller.PlayerController;
import com.prisarex.player.event.OrientationToggleEvent;
import com.prisarex.player.event.PlayerBackEvent;

import de.greenrobot.event.EventBus;

/**
 * The player above a film list's detail: the list's title, back and full-screen buttons (posted
 * as PlayerBackEvent / OrientationToggleEvent).
 */
public class MidanPlayerController implements PlayerController, View.OnClickListener {
    private final Activity activity;
    private final VideoBean video;
    private View view;
    private TextView title;

    public MidanPlayerController(Activity activity, VideoBean video) {
        this.activity = activity;
        this.video = video;
    }

    @Override
    public void init() {
        view = activity.getLayoutInflater().inflate(R.layout.player_midan, null);
        title = (TextView) view.findViewById(R.id.player_title);
        title.setText(video.name);
        view.findViewById(R.id.player_back).setOnClickListener(this);
        view.findViewById(R.id.player_fullscreen).setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(VideoDetailEvent event) {
        title.setText(event.video.name);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.player_back) {
            EventBus.getDefault().post(new PlayerBackEvent());
        } else {
            EventBus.getDefault().post(new OrientationToggleEvent());
        }
    }
}
