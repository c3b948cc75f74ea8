/*
 * Builds the film-list player. It attaches a player, inflates its own control layer into the base
 * manager's control container, and turns player state changes into a retry message. Taps on the
 * back button and the full-screen button become EventBus posts, and a tap on the message replays
 * the media. onEvent follows the EventBus subscriber naming, so it fires only while this object is
 * registered. It also needs init to have set title first.
 */
package com.cyveto.fengmi.player;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.bean.VideoBean;
import com.cyveto.fengmi.event.detail.VideoDetailEvent;
import com.prisarex.player.b.PlayerConfig;
import com.prisarex.player.controller.PlayerController;
import com.prisarex.player.controller.impl.SingleVideoBasePlayManager;
import com.prisarex.player.event.OrientationToggleEvent;
import com.prisarex.player.event.PlayerBackEvent;
import com.prisarex.player.model.VideoType;

import de.greenrobot.event.EventBus;

/**
 * The player above a film list's detail: the list's play manager, with the list's title, back and
 * full-screen buttons (posted as PlayerBackEvent / OrientationToggleEvent) and a message when an
 * episode can't be played (tap it to try again).
 */
public class MidanPlayerController extends SingleVideoBasePlayManager implements PlayerController, View.OnClickListener {
    private final Activity activity;
    private final VideoBean video;
    private TextView title;
    private TextView message;

    public MidanPlayerController(Activity activity, VideoBean video) {
        super(activity, VideoType.PIANDAN);
        this.activity = activity;
        this.video = video;
    }

    @Override
    public void init() {
        attachPlayer(new PlayerConfig(activity));
        // Inflated with attachToRoot false and then added by hand, so the container supplies the
        // layout params and the view is added exactly once.
        View view = activity.getLayoutInflater().inflate(R.layout.player_midan, getControlContainer(), false);
        getControlContainer().addView(view);
        title = (TextView) view.findViewById(R.id.player_title);
        title.setText(video.name);
        message = (TextView) view.findViewById(R.id.player_message);
        message.setOnClickListener(this);
        view.findViewById(R.id.player_back).setOnClickListener(this);
        view.findViewById(R.id.player_fullscreen).setOnClickListener(this);
    }

    public void onEvent(VideoDetailEvent event) {
        title.setText(event.video.name);
    }

    @Override
    protected void onStateChanged(int state) {
        // State changes can arrive before init has found the message view; they are ignored until
        // then.
        if (message == null) {
            return;
        }
        // Only states 1 (unplayable video) and 3 (network error) show text and the view. Any other
        // state, e.g. 2, clears the text and hides the view.
        message.setText(state == 1 ? "视频无法播放，点击重试" : state == 3 ? "网络错误，点击重试" : "");
        message.setVisibility(state == 1 || state == 3 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.player_back) {
            EventBus.getDefault().post(new PlayerBackEvent());
        } else if (v.getId() == R.id.player_message) {
            replayMedia();
        } else {
            EventBus.getDefault().post(new OrientationToggleEvent());
        }
    }
}
