/*
 * Builds the on-screen casting remote for DLNAPlayerActivity and turns PlaybackController clicks
 * into commands on the MediaRenderer singleton or calls into that activity. onCreate reads the
 * series list and selected index from the host intent. onViewCreated then builds the controller
 * and chooses the TV or VR layout and status text view from the current video's type. The
 * definition list is taken from realUrlReply, which is supplied through setRealUrlReply. It is
 * cached until resetDefinition clears it. Dialogs for series and definition hide the controls
 * while they are shown.
 */
package com.cyveto.fengmi.remote;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.veltetia.airplay.AirplayDevice;
import com.veltetia.airremoter.model.V;
import com.veltetia.upnp.MediaRenderer;
import com.veltetia.upnp.UpnpController;
import com.veltetia.util.MediaUtil;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.cloudplayer.player.DefinitionDialog;
import com.cyveto.fengmi.cloudplayer.player.SeriesDialog;
import com.cyveto.fengmi.dlna.DlnaManager;
import com.cyveto.fengmi.view.fragment.BaseFragment;
import com.cyveto.fengmi.library.bean.VideoSeries;
import com.cyveto.fengmi.vr.VRTouchView;
import com.cyveto.fengmi.widget.BFRealUrlGetter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.fourthline.cling.support.model.TransportState;

public class DLNAPlayerFragment extends BaseFragment implements View.OnClickListener {

    UpnpController upnpManager;
    MediaRenderer controlPoint;
    AirplayDevice airplayDevice;

    /**
     * The fragment assumes its host is DLNAPlayerActivity; the cast in onAttach fails with
     * ClassCastException for any other host.
     */
    DLNAPlayerActivity activity;

    PlaybackController controller;

    com.cyveto.fengmi.vr.VRTouchView touchView;

    private View tvView;
    private View tvLightView;
    List<VideoSeries> seriesList;
    VideoSeries currentSeries;

    /**
     * This is a snapshot taken from DlnaManager in onCreate and used for type, name and the status
     * view. The play button reads DlnaManager again instead.
     */
    V currentVideo;

    private View statusView;
    private TextView messageText;

    String selectedDefinition;
    DefinitionDialog definitionDialog;
    /**
     * Cache shared by collectDefinitions and resetDefinition; it is empty whenever the list must
     * be rebuilt from realUrlReply.
     */
    private ArrayList<String> definitions = new ArrayList<>();

    BFRealUrlGetter.Temp realUrlReply;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (DLNAPlayerActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentVideo = DlnaManager.getInstance().getCurrentVideo();
        // If the JSON is empty, or malformed and only printed, seriesList stays null, and the
        // series and remote buttons then do nothing.
        String seriesJson = getActivity().getIntent().getStringExtra("args_serieslist");
        if (!TextUtils.isEmpty(seriesJson)) {
            Gson gson = new Gson();
            // This supplies the generic Type that Gson needs to parse the JSON array into a list
            // of VideoSeries.
            Type listType = new SeriesListToken(this).getType();
            try {
                seriesList = gson.fromJson(seriesJson, listType);
            } catch (JsonSyntaxException e) {
                System.err.println(e);
            }
        }
        int series = getActivity().getIntent().getIntExtra("args_series", 0);
        // The index defaults to 0 and is bounds-checked: index 5 with a 3-item list leaves
        // currentSeries null instead of throwing.
        if (seriesList != null && series >= 0 && series < seriesList.size()) {
            currentSeries = seriesList.get(series);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dlna_control, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        // Assumes DlnaManager had a current video when onCreate ran; every later line here
        // dereferences it.
        MediaUtil.log(currentVideo.toString());
        switchMode(currentVideo.type);
        // The VR layout shows its status in MessageText2 and the TV layout in MessageText1, and
        // showMessage writes into whichever was chosen.
        if (currentVideo.type == 3) {
            messageText = (TextView) view.findViewById(R.id.MessageText2);
        } else {
            messageText = (TextView) view.findViewById(R.id.MessageText1);
        }
        controller.setTitle(currentVideo.name);
        upnpManager = UpnpController.getInstance();
        controlPoint = MediaRenderer.getInstance();
    }

    private void initViews(View view) {
        View controlView = view.findViewById(R.id.layout_control);
        // The controller only exists from here on, so getController returns null before
        // onViewCreated.
        controller = new PlaybackController();
        controller.attach(controlView);
        // Starts in the no-media state until transport events or the play button update it.
        controller.setTransportState(TransportState.NO_MEDIA_PRESENT);
        controller.setOnClickListener(this);

        touchView = (VRTouchView) view.findViewById(R.id.VRTouchView);
        statusView = view.findViewById(R.id.layout_status);

        tvView = view.findViewById(R.id.layout_tv);
        tvLightView = view.findViewById(R.id.image_tv_light);
    }

    public void switchMode(int type) {
        if (type == 3) { // VR模式
            tvView.setVisibility(View.GONE);
            touchView.setVisibility(View.VISIBLE);

            controller.showVrControls();

            touchView.setOnTouchListener(createTouchListener());
            // The AirplayDevice is created only in VR mode, which is why onDestroy releases it
            // only when it is non-null.
            airplayDevice = new AirplayDevice(new AirplayCallback(this));

        } else {
            tvView.setVisibility(View.VISIBLE);
            touchView.setVisibility(View.GONE);

            controller.showTvControls();
            animateTvLight();
        }
    }

    /**
     * 返回视频控制器.
     */
    public PlaybackController getController() {
        return controller;
    }

    /**
     * Requires onViewCreated to have run, since messageText is assigned there.
     */
    public void showMessage(String message) {
        messageText.setText(message);
    }

    private void animateTvLight() {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.alpha_tv_light);
        tvLightView.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.poweroff:/*电源按钮*/
                // This is the same check as DLNAPlayerActivity.onBackPressed: an active renderer
                // leads to a disconnect confirmation, and a stopped one lets the activity close.
                if (!upnpManager.getRenderer().isStopped()) {
                    activity.createDisconnectDialog().show();
                } else {
                    activity.finish();
                }
                break;

            case R.id.definition:/*清晰度*/
                // The definition list is built once and cached. resetDefinition clears it so it is
                // rebuilt from the next realUrlReply.
                if (definitions.isEmpty()) {
                    showDefinitionDialog(collectDefinitions(realUrlReply));
                } else {
                    showDefinitionDialog(definitions);
                }
                break;

            case R.id.series:/*剧集选择*/
                // The dialog opens only when series data exists. It is anchored at the clicked
                // view with the current series marked, and the controls are hidden while it shows.
                if (seriesList != null && !seriesList.isEmpty()) {
                    SeriesDialog dialog = new SeriesDialog(getContext());
                    dialog.setOnDismissListener(new SeriesDismissListener(this));
                    dialog.setOnSeriesClickListener(new SeriesClickListener(this, dialog));
                    dialog.setOnSeriesRequestListener(new SeriesRequestListener(this));
                    dialog.setSeriesList(seriesList);
                    dialog.showAt(v, currentSeries);
                    controller.setControlsVisible(false);
                }
                break;
            case R.id.remote:
                // The device list is offered only when series data exists, and the action string
                // depends on whether the video is type 3.
                if (seriesList != null && !seriesList.isEmpty()) {
                    if (currentVideo.type == 3) {
                        DLNADevicesActivity.start(getActivity(), "action.request.fly.media.vr");
                    } else {
                        DLNADevicesActivity.start(getActivity(), "action.request.fly.media");
                    }
                }
                break;
            case R.id.play:
                // Playback resumes on the renderer only if it is neither stopped nor empty.
                // Otherwise the current video is restarted from position 0 through playVideo, and
                // the controller is switched to PLAYING before any transport event confirms it.
                TransportState currentState = upnpManager.getRenderer().getTransportState(); //获取当前状态
                if (!upnpManager.getRenderer().isStopped()
                        && currentState != TransportState.NO_MEDIA_PRESENT) {
                    controlPoint.play();
                } else {
                    V video = DlnaManager.getInstance().getCurrentVideo();
                    video.position = 0;
                    activity.playVideo(video);
                    controller.setTransportState(TransportState.PLAYING);
                }
                break;
            case R.id.pause:
                controlPoint.pause();
                break;
            case R.id.volume_up: {
                // Volume moves in steps of 10 and is clamped to 0–100: from 95 it goes up to 100,
                // and from 5 it goes down to 0.
                long volume = controlPoint.getUpnpController().getRenderer().getVolume();
                controlPoint.setVolume(Math.min(volume + 10, 100));
                break;
            }
            case R.id.volume_down: {
                long volume = controlPoint.getUpnpController().getRenderer().getVolume();
                controlPoint.setVolume(Math.max(volume - 10, 0));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Stores the lookup result that collectDefinitions reads on the next definition click.
     */
    public void setRealUrlReply(BFRealUrlGetter.Temp realUrlReply) {
        this.realUrlReply = realUrlReply;
    }

    /**
     * Drops "2K" entries and reverses the order. For example, names A, B, 2K, C become C, B, A,
     * and A becomes the default selection if none is set. This needs a non-null realUrlReply with
     * at least one non-2K entry.
     */
    private List<String> collectDefinitions(BFRealUrlGetter.Temp realUrlReply) {
        definitions.clear();
        for (BFRealUrlGetter.UrlSet urlSet : realUrlReply.gcids) {
            if (!"2K".equalsIgnoreCase(urlSet.getName())) {
                definitions.add(urlSet.getName());
            }
        }
        Collections.reverse(definitions);
        if (selectedDefinition == null) {
            selectedDefinition = definitions.get(definitions.size() - 1);
        }
        return definitions;
    }

    /**
     * Clears both the selection and the cache, so the next definition click rebuilds the list from
     * the current realUrlReply and picks a default again.
     */
    final void resetDefinition() {
        selectedDefinition = null;
        definitions.clear();
    }

    private void showDefinitionDialog(List<String> definitions) {
        // The dialog and its listeners are created once and reused; each call only refreshes the
        // list and the selection before showing it under the status view.
        if (definitionDialog == null) {
            definitionDialog = new DefinitionDialog(activity);
            definitionDialog.setOnDefinitionSelectListener(new DefinitionSelectListener(this));
            definitionDialog.setOnDismissListener(new DefinitionDismissListener(this));
        }
        definitionDialog.setDefinitions(definitions, selectedDefinition);
        definitionDialog.showAt(statusView);
        controller.setControlsVisible(false);
    }

    private View.OnTouchListener createTouchListener() {
        return new VrTouchListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // airplayDevice is only set in VR mode, so it is released only when present.
        if (airplayDevice != null) {
            airplayDevice.release();
        }
    }
}
