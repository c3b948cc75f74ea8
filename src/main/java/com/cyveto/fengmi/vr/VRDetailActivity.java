/*
 * Shows a VR video's detail screen with buttons to play it locally, send it to a device found on
 * the network, or go back. A ThinkNavigator built in onCreate runs only between onResume and
 * onPause and reports back through onNoDevice, onDevicesFound and onShakeTooSoon. When a
 * connection to a device opens, the video is sent for remote playback, the touch-control screen
 * starts, and this activity stops listening to AppManager. Share-service SSO results are passed on
 * from onActivityResult.
 */
package com.cyveto.fengmi.vr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.veltetia.airplay.AirPlayDeviceListener;
import com.veltetia.airremoter.model.V;
import com.cyveto.fengmi.AppManager;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.cyveto.fengmi.piandan.BasePiandanActivity;
import com.cyveto.fengmi.remote.dlna.Device;
import com.cyveto.fengmi.remote.dlna.Discover;
import com.cyveto.fengmi.remote.dlna.RoutersDialog;
import com.cyveto.fengmi.test.ThinkNavigator;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;

public class VRDetailActivity extends BasePiandanActivity implements View.OnClickListener, AirPlayDeviceListener, ThinkNavigator.Callback {

    public static final String EXTRA_VIDEO = "args_video";

    public static void start(Context context, VideoBean video) {
        Intent intent = new Intent(context, VRDetailActivity.class);
        intent.putExtra(EXTRA_VIDEO, video);
        context.startActivity(intent);
    }

    /**
     * Share service whose config maps a returned request code to its SSO handler in
     * onActivityResult.
     */
    private final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

    private ThinkNavigator navigator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vr_detail);

        initButtons();

        // Marks this screen active; the play button sets it back to false when it hands over to
        // the player.
        setActive(true);

        // The activity serves as context, callback and build argument for the navigator.
        navigator = new NavigatorBuilder(this, this).build(this);
    }

    private void initButtons() {
        findViewById(R.id.btn_play).setOnClickListener(this);
        findViewById(R.id.btn_remote).setOnClickListener(this);
        findViewById(R.id.Back).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        navigator.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        navigator.stop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.btn_play:
                if (video != null) {
                    // Plays in the local player in flat mode, with -1 meaning no start position.
                    VRPlayerActivity.start(this, video.url, video.name, false, -1L);
                    setActive(false);
                }
                break;
            case R.id.btn_remote:
                showRoutersDialog();
                break;
        }
    }

    @Override
    public void onNoDevice() {
        Snackbar.make(getWindow().getDecorView(), "没有发现可用的媒体设备", Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onDevicesFound(ArrayList<Device> devices) {
        // Several devices let the user pick one; a single device is connected by IP straight away,
        // with this activity registered on AppManager so onOpen, onError and onClose reach it.
        if (devices.size() > 1) {
            showRoutersDialog();
        } else {
            Device d = devices.get(0);
            AppManager.getInstance().register(this).connect(d.getIp());
        }
    }

    @Override
    public void onShakeTooSoon() {
        Snackbar.make(getWindow().getDecorView(), "稍等片刻再摇一摇...", Snackbar.LENGTH_LONG).show();
    }

    RoutersDialog routersDialog;

    /**
     * The dialog is made once and reused; each call reloads its list from the current discovery
     * results.
     */
    public void showRoutersDialog() {
        if (routersDialog == null) {
            routersDialog = new RoutersDialog(this);
            routersDialog.setTitle("选择设备");
            routersDialog.setOnItemClickListener(new DetailRouterItemClickListener(this));
        }
        ArrayList<Device> devices = Discover.getInstance().getDevicesList();
        routersDialog.show(devices);
    }

    final boolean isRoutersDialogShowing() {
        // False when the dialog was never created.
        return routersDialog != null ? routersDialog.isShowing() : false;
    }

    @Override
    public void onError(Exception ex) {
        Snackbar.make(getWindow().getDecorView(), "连接失败!\n请确保电视端运行正常!", Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {

    }

    @Override
    public void onOpen(org.java_websocket.handshake.ServerHandshake handshakedata) {
        // Remote playback starts at position 0; removing the listener afterwards keeps later
        // connection events from repeating this hand-over.
        AppManager.getInstance().playMedia(null, V.Type.TYPE_CYVETO_VR, video.url, video.name, 0);
        VRTouchActivity.start(this, video.name, video.url);
        AppManager.getInstance().removeListener(VRDetailActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener here as well, for the case where no connection ever opened.
        AppManager.getInstance().removeListener(VRDetailActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request codes the share service knows have a handler; others are ignored.
        UMSsoHandler umSsoHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (umSsoHandler != null) {
            umSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
