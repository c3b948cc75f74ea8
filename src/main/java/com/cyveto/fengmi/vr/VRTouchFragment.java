/*
 * Remote-control screen for a VR player. Touches on the touch area and seek-bar moves go to
 * listener objects built with this fragment, and the volume buttons send key events through
 * AirPlayManager. While the fragment is resumed, actions delivered to onAction update the
 * RemotePlayer state, the seek bar and the time labels. The last seek position is kept in
 * VRPlayState, so a recreated view can restore the bar. Seek-bar progress is always the reported
 * position times 1000.
 */
package com.cyveto.fengmi.vr;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veltetia.airplay.ActionListener;
import com.veltetia.airplay.AirPlayManager;
import com.veltetia.airplay.RemotePlayer;
import com.veltetia.airplay.model.Action;
import com.veltetia.airplay.model.SeekProcess;
import com.veltetia.airplay.model.Touch;
import com.veltetia.airplay.model.MediaInfo;
import com.cyveto.fengmi.AppManager;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.view.fragment.BaseFragment;
import com.cyveto.fengmi.library.utils.TimeUtils;
import com.cyveto.fengmi.remote.RemoteActions;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * VR播放器触摸获取
 */
public class VRTouchFragment extends BaseFragment implements View.OnClickListener, ActionListener {

    private TextView durationView;
    TextView currentTimeView;
    boolean touchActive;
    /**
     * Read by case 310 of onAction: while this is true, incoming progress updates are dropped so
     * they do not overwrite the bar during a user seek.
     */
    boolean userSeeking = false;

    float lastX;
    float lastY;
    private Gson gson = new Gson();
    private View volumeUpView;
    private View volumeDownView;
    private View touchView;
    private SeekBar seekBar;
    RemotePlayer player;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken once here; every playback call and state change in this fragment goes to this same
        // instance.
        player = AirPlayManager.getInstance().getRemotePlayer();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vr_touch, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        volumeUpView = view.findViewById(R.id.volume_up);
        volumeDownView = view.findViewById(R.id.volume_down);
        touchView = view.findViewById(R.id.view_touch);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        currentTimeView = (TextView) view.findViewById(R.id.time_current);
        durationView = (TextView) view.findViewById(R.id.time_duration);

        // Restores the bar from the last saved SeekProcess. For example, duration 120 and position
        // 30 give max 120000 and progress 30000. On a first show the value is null, and the bar
        // keeps its defaults until a 306 or 310 action arrives.
        SeekProcess seekProcess = VRPlayState.getInstance().seekProcess;
        if (seekProcess != null) {
            seekBar.setMax(seekProcess.duration * 1000);
            seekBar.setProgress(seekProcess.position * 1000);
        }

        touchView.setOnTouchListener(createTouchListener());
        seekBar.setOnSeekBarChangeListener(createSeekListener());

        volumeUpView.setOnClickListener(this);
        volumeDownView.setOnClickListener(this);
    }

    private SeekBar.OnSeekBarChangeListener createSeekListener() {
        return new SeekChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering makes this fragment receive onAction callbacks; it is undone in onPause(), so the
        // two must stay paired.
        AppManager.getInstance().addListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each button sends its key code twice, with second argument 0 and then 1, in that order
        // on every press.
        switch (view.getId()){
            case R.id.volume_up:
                AirPlayManager.getInstance().send(RemoteActions.keyEvent(111, 0));
                AirPlayManager.getInstance().send(RemoteActions.keyEvent(111, 1));
                break;

            case R.id.volume_down:
                AirPlayManager.getInstance().send(RemoteActions.keyEvent(112, 0));
                AirPlayManager.getInstance().send(RemoteActions.keyEvent(112, 1));
                break;
        }
    }

    /**
     * 切换播放状态
     *
     * @param event
     */
    void togglePlayback(MotionEvent event) {
        // The branch is chosen from player.isPlaying(), and the player's recorded state is set
        // just before the matching pause or resume call.
        if (player.isPlaying()) {
            player.setState(RemotePlayer.Player.PASUE);
            player.pause();
        } else {
            player.setState(RemotePlayer.Player.PLAYING);
            player.resume();
        }
    }

    private View.OnTouchListener createTouchListener() {
        return new TouchListener(this);
    }

    /**
     * Only the first two pointers are copied, but pointerCount keeps the real count. With three
     * fingers, pointerCount is 3, the id0/x0/y0 and id1/x1/y1 fields are filled, and the third
     * pointer is dropped.
     */
    public Touch toTouch(MotionEvent evt) {
        Touch touch = new Touch();
        touch.action = evt.getAction();
        final int pointerCount = evt.getPointerCount();
        touch.pointerCount = pointerCount;
        for (int i = 0; i < pointerCount; i++) {
            if (i == 0) {
                touch.id0 = evt.getPointerId(i);
                touch.x0 = evt.getX(i);
                touch.y0 = evt.getY(i);
            } else if (i == 1) {
                touch.id1 = evt.getPointerId(i);
                touch.x1 = evt.getX(i);
                touch.y1 = evt.getY(i);
            }
        }
        return touch;
    }

    @Override
    public void onAction(Action action, String json) {
        // A null action is ignored, and codes not listed in the switch have no effect.
        if (action == null) {
            return;
        }
        switch (action.getCode()) {
            // Code 300 differs from 301 only in asking the player for its status before marking it
            // as playing.
            case 300:
                player.requestStatus();
                player.setState(RemotePlayer.Player.PLAYING);
                Snackbar.make(getView(), "远程开始播放...", Snackbar.LENGTH_SHORT).show();
                break;
            case 301:
                player.setState(RemotePlayer.Player.PLAYING);
                Snackbar.make(getView(), "远程开始播放...", Snackbar.LENGTH_SHORT).show();
                break;
            case 302:
                player.setState(RemotePlayer.Player.PASUE);
                Snackbar.make(getView(), "远程播放已暂停.", Snackbar.LENGTH_LONG).show();
                break;
            case 303: {
                // The type from the token keeps Action's generic argument, so gson fills getInfo()
                // with a SeekProcess. The parsed value is also saved in VRPlayState so
                // onViewCreated can restore it.
                Type type = new SeekProcessSyncToken(this).getType();
                Action<SeekProcess> seekAction = gson.fromJson(json, type);
                SeekProcess process = seekAction.getInfo();
                VRPlayState.getInstance().seekProcess = process;
                seekBar.setProgress(process.position * 1000);
                currentTimeView.setText(formatTime(process.position));
            }
            break;
            case 304: {
                Type type = new SeekProcessEndToken(this).getType();
                Action<SeekProcess> seekAction = gson.fromJson(json, type);
                SeekProcess process = seekAction.getInfo();
                // For example, duration 120 and position 100 leave 20 > 3, so the VR player is
                // started again at 100000. At position 118 only 2 remain and nothing is started.
                // Either way the player state is cleared, the shared state is reset and the
                // activity finishes.
                if (process.duration - process.position > 3) {
                    String title = VRPlayState.getInstance().getTitle();
                    String url = VRPlayState.getInstance().getUrl();
                    VRPlayerActivity.start(getActivity(), url, title, false, process.position * 1000L);
                }
                player.setState(null);
                VRPlayState.getInstance().reset();
                getActivity().finish();

            }
            break;
            case 306: {
                Type type = new VideoInfoToken(this).getType();
                Action<MediaInfo> infoAction = gson.fromJson(json, type);
                MediaInfo info = infoAction.getInfo();
                // Both values are cast to int before the multiply by 1000, so any fractional part
                // is dropped.
                int total = (int) info.duration;
                seekBar.setMax(total * 1000);
                seekBar.setProgress((int) info.position * 1000);
                currentTimeView.setText(formatTime(info.position));
                durationView.setText(formatTime(info.duration));
            }
            break;

            case 310: {
                if (!userSeeking) {
                    Type type = new SeekProcessUpdateToken(this).getType();
                    Action<SeekProcess> seekAction = gson.fromJson(json, type);
                    SeekProcess info = seekAction.getInfo();
                    // Unlike 303, this case also resets the bar's max and the duration label on
                    // every update.
                    seekBar.setMax(info.duration * 1000);
                    seekBar.setProgress(info.position * 1000);
                    currentTimeView.setText(formatTime(info.position));
                    durationView.setText(formatTime(info.duration));
                }
            }
            break;
        }
    }

    public long getProgress() {
        // Returns the scaled value, for example 30000 for a position of 30.
        return seekBar.getProgress();
    }

    private String formatTime(long time) {
        return TimeUtils.formatTime(time);
    }

    @Override
    public void onPause() {
        AppManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
