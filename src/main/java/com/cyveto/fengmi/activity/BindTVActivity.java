/*
 * Drives a screen that binds the phone to a TV. On creation it asks BindPresenter for the current
 * binding, then moves between bound, unbound, scanning, device-list and no-device states by
 * toggling views through updateStatusView and updateButtonView. The main button's text doubles as
 * the state marker, because onClick picks scan, rescan, code binding or unbinding by comparing
 * that label. Scanning registers with Discover, starts a countdown timer and animates four water
 * views, and any devices found fill DeviceAdapter. Tapping a device connects through
 * AirPlayManager, sends a request when the link opens, arms a 12 second timeout, and passes the
 * TVDevice in the reply to the presenter for binding.
 */
package com.cyveto.fengmi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetia.airplay.AirPlayDeviceListener;
import com.veltetia.airplay.AirPlayErrorListener;
import com.veltetia.airplay.AirPlayManager;
import com.veltetia.airplay.model.Action;
import com.veltetia.android.widget.ViewHolder;
import com.cyveto.fengmi.InMiApplication;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.ViewMode;
import com.cyveto.fengmi.adapter.DeviceAdapter;
import com.cyveto.fengmi.library.bean.BindInfoBean;
import com.cyveto.fengmi.library.bean.TVDevice;
import com.cyveto.fengmi.library.utils.LogUtils;
import com.cyveto.fengmi.library.utils.ScreenUtils;
import com.cyveto.fengmi.library.widget.MessageView;
import com.cyveto.fengmi.library.widget.TitleBar;
import com.cyveto.fengmi.remote.dlna.Device;
import com.cyveto.fengmi.remote.dlna.Discover;
import com.cyveto.fengmi.vr.VrManager;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import org.java_websocket.handshake.ServerHandshake;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择设备界面
 * */
public class BindTVActivity extends BaseCompatActivity implements View.OnClickListener, AirPlayDeviceListener, AirPlayErrorListener, ViewHolder.OnRecyclerItemClickListener, Discover.OnDiscoverListener {

    /**
     * Serves two roles: a "not loaded yet" marker for the cached top margins in loadDimensions,
     * and a zero start index and zero post delay in startScanAnimation.
     */
    private static final int ZERO = 0;
    /**
     * Request code for BindTVCodeActivity; onActivityResult only accepts a result carrying this
     * code.
     */
    private static final int REQUEST_CODE_BIND_TVCODE = 17;
    /**
     * Delay before the timeout message (what = 0) reaches timeoutHandler after a connection opens,
     * 12000 ms = 12 s; onMessage removes it when a reply arrives first.
     */
    private static final int BIND_TIMEOUT_MS = 12000;

    TitleBar titleBar;
    private MessageView messageView;
    private View bindLayout;
    private TextView bindButton;
    private TextView bindTvCodeButton;
    private View hintText;

    private View statusLayout;
    private ImageView statusImage;
    private ProgressBar loadingBar;
    TextView statusText;

    View tvIconLayout;
    private ImageView tvIcon;

    private View bindDeviceLayout;
    private TextView deviceNameText;
    private TextView deviceIpText;

    View scanningLayout;
    /**
     * The four ripple image views, in the same order as scanningAnimations, so index i of one
     * array pairs with index i of the other in stopScanAnimation.
     */
    View[] waterViews;
    private TextView scanningText;

    View deviceLayout;
    private TextView deviceCountText;
    private RecyclerView deviceRecycler;
    private View noDeviceImage;
    private View noDeviceText;

    private BindPresenter presenter;
    private DeviceAdapter deviceAdapter;
    private BindInfoBean bindInfo;

    /**
     * The device the user tapped. onOpen only sends the bind request while this is non-null, so
     * setBindFailure and resetBindStatus clear it to stop a late open from acting on an old
     * choice.
     */
    Device selectedDevice;
    boolean connecting;
    /**
     * True only between startScanning and the first non-empty discovery result; onDestroy cancels
     * the countdown only while it is true.
     */
    boolean timerStarted = false;

    /**
     * True when the screen was opened through startForResult; exitPage then returns bindInfo to
     * the caller.
     */
    private boolean returnResult;
    /**
     * Pixel offsets for the TV icon's top margin before and after binding, read once and cached by
     * loadDimensions; their difference is the distance the scan transition moves the icon.
     */
    private int topMarginBefore;
    int topMarginAfter;
    private Animation upFadeAnimation;
    private Animation listEnterAnimation;
    private Animation translateAnimation;
    Animation exitDownAnimation;
    Animation hintEnterAnimation;
    Animation[] scanningAnimations;
    /**
     * Position in the scanning animation sequence, reset to 0 each time startScanAnimation runs.
     */
    int scanningIndex;

    /**
     * Receives the delayed message armed in onOpen; it is given this activity so it can reach the
     * screen state.
     */
    private Handler timeoutHandler = new ConnectTimeoutHandler(this);

    /**
     * Built with 1000 ms total and a 1000 ms tick; it is started in startScanning and cancelled in
     * onDestroy only if the scan is still running.
     */
    private CountDownTimer countDownTimer = new ScanCountDownTimer(this, 1000L, 1000L);

    /**
     * Opens the screen without the "data" extra, so returnResult stays false and exitPage just
     * finishes.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, BindTVActivity.class));
    }

    /**
     * Sets "data" to true so the screen returns bindInfo in a RESULT_OK intent when it closes.
     */
    public static void startForResult(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), BindTVActivity.class);
        intent.putExtra("data", true);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bing_tv);
        initTitleBar();
        initViews();
        initData();
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle("绑定电视");

        // The back button is wired to this activity's onClick, which routes R.id.Back to exitPage.
        View backView = titleBar.addButton(R.id.Back, (String) null);
        backView.setOnClickListener(this);
    }

    private void initViews() {
        bindLayout = findViewById(R.id.layout_bind);
        bindButton = (TextView) findViewById(R.id.btn_bind);
        bindButton.setOnClickListener(this);

        bindDeviceLayout = findViewById(R.id.layout_bind_device);
        deviceNameText = (TextView) findViewById(R.id.device_name);
        deviceIpText = (TextView) findViewById(R.id.device_ip);

        bindTvCodeButton = (TextView) findViewById(R.id.btn_bind_tvcode);
        bindTvCodeButton.setOnClickListener(this);

        hintText = findViewById(R.id.text_hint);
        tvIconLayout = findViewById(R.id.layout_tvicon);
        statusText = (TextView) findViewById(R.id.text_status);
        tvIcon = (ImageView) findViewById(R.id.tv_icon);
        noDeviceImage = findViewById(R.id.image_nodevice);
        noDeviceText = findViewById(R.id.text_nodevice);

        statusLayout = findViewById(R.id.layout_status);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        statusImage = (ImageView) findViewById(R.id.image_status);
        scanningText = (TextView) findViewById(R.id.text_scanning);

        scanningLayout = findViewById(R.id.layout_scanning);
        waterViews = new View[]{
                findViewById(R.id.image_water1),
                findViewById(R.id.image_water2),
                findViewById(R.id.image_water3),
                findViewById(R.id.image_water4)};

        deviceLayout = findViewById(R.id.layout_device);
        deviceCountText = (TextView) findViewById(R.id.device_count);

        deviceRecycler = (RecyclerView) findViewById(R.id.recycler_device);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        deviceRecycler.setLayoutManager(layoutManager);

        // Item taps come back to onItemClick, which looks the Device up by position in this
        // adapter.
        deviceAdapter = new DeviceAdapter();
        deviceAdapter.setOnRecyclerItemClickListener(this);

        deviceRecycler.setAdapter(deviceAdapter);

        messageView = (MessageView) findViewById(R.id.MessageView);
        messageView.setMessageColor(Color.WHITE);
        // The retry listener is given this activity so a retry can act on the screen.
        messageView.setOnRetryListener(new RetryListener(this));
    }

    private void initData() {
        returnResult = getIntent().getBooleanExtra("data", false);
        // These listeners are added here and removed in onDestroy, so the activity gets connection
        // and error callbacks only while it exists.
        AirPlayManager.getInstance().addDeviceListener((AirPlayDeviceListener) this);
        AirPlayManager.getInstance().addErrorListener((AirPlayErrorListener) this);

        presenter = new BindPresenter(this);

        // Starts the first query for an existing binding as soon as the presenter exists.
        bindTv();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onPause stops the ripple animations, so they are restarted only if the scanning layout
        // is still showing.
        if (scanningLayout.getVisibility() == View.VISIBLE) {
            startScanAnimation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        stopScanAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (countDownTimer != null && timerStarted) {
            countDownTimer.cancel();
        }

        AirPlayManager.getInstance().removeDeviceListener((AirPlayDeviceListener) this);
        AirPlayManager.getInstance().removeErrorListener((AirPlayErrorListener) this);
        Discover.getInstance().unregisterDiscoverListener(this);
    }

    /**
     * Asks the presenter for the binding of the current user, identified by the app's uid and this
     * phone's push client id.
     */
    final void bindTv() {
        String clientId = PushManager.getInstance().getClientid(this);
        presenter.queryBindInfo(InMiApplication.getUid(), clientId);
    }

    /**
     * Binds using the TV's MAC and client id taken from the TV's reply, together with this phone's
     * push client id and device info.
     */
    private void bindToDevice(TVDevice tv) {
        String clientId = PushManager.getInstance().getClientid(this);
        presenter.bind(tv.getMac(), tv.getClient_id(), clientId, ScreenUtils.getDeviceInfo());
    }

    private void unbindTv() {
        String clientId = PushManager.getInstance().getClientid(this);
        presenter.unbind(InMiApplication.getUid(), clientId);
    }

    void setViewMode(ViewMode viewMode) {
        showViewMode(viewMode, null);
    }

    /**
     * Only the ERROR mode uses message; setViewMode passes null because the other modes show fixed
     * content.
     */
    void showViewMode(ViewMode viewMode, String message) {
        switch (viewMode) {
            case LOADING:
                messageView.setVisibility(View.VISIBLE);
                messageView.showLoading();
                break;

            case SUCCESS:
                messageView.setVisibility(View.INVISIBLE);
                break;

            case FAILURE:
                messageView.setVisibility(View.VISIBLE);
                messageView.showFailure();
                break;

            case ERROR:
                messageView.setVisibility(View.VISIBLE);
                messageView.showError((CharSequence) message);
                break;

            case EMPTY:
                messageView.setVisibility(View.VISIBLE);
                messageView.showEmpty();
                break;
        }
    }

    /**
     * Keeps bindInfo so exitPage can hand it back, then shows the success icon, the unbind button
     * and the bound device name. It also runs after a successful code binding in onActivityResult.
     */
    void onBindSuccess(BindInfoBean bindInfo) {
        this.bindInfo = bindInfo;

        updateStatusView(BindStatus.SUCCESS);

        //进入绑定成功界面
        updateButtonView(BindStatus.SUCCESS);
        showBoundDevice(bindInfo);
    }

    /**
     * Shows the failure icon and offers code binding. Clearing selectedDevice means a connection
     * that opens later will not send a bind request.
     */
    void setBindFailure() {
        LogUtils.debug("setBindFailure");
        updateStatusView(BindStatus.FAILURE);

        //进入绑定失败界面
        updateButtonView(BindStatus.FAILURE);
        selectedDevice = null;
    }

    /**
     * Returns to the unbound "start binding" state and clears selectedDevice for the same reason
     * as setBindFailure.
     */
    void resetBindStatus() {
        updateStatusView(BindStatus.NONE);

        //进入未绑定界面
        updateButtonView(BindStatus.NONE);
        selectedDevice = null;
    }

    private void showBoundDevice(BindInfoBean bindInfo) {
        deviceNameText.setText(String.format("当前绑定：%s", bindInfo.devicename));
        // Only the name is known from BindInfoBean, so the IP line is cleared instead of keeping
        // stale text.
        deviceIpText.setText(null);
    }

    /**
     * Controls only the status strip (spinner, result image, scanning text). NONE hides the whole
     * strip and leaves its children as they were.
     */
    private void updateStatusView(BindStatus status) {
        switch (status) {
            case LOADING:
                statusLayout.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.VISIBLE);
                statusImage.setVisibility(View.INVISIBLE);
                scanningText.setVisibility(View.INVISIBLE);
                break;

            case SUCCESS:
                statusLayout.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.INVISIBLE);
                statusImage.setVisibility(View.VISIBLE);
                scanningText.setVisibility(View.INVISIBLE);
                statusImage.setImageResource(R.mipmap.ic_bind_status_success);
                break;

            case FAILURE:
                statusLayout.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.INVISIBLE);
                statusImage.setVisibility(View.VISIBLE);
                scanningText.setVisibility(View.INVISIBLE);
                statusImage.setImageResource(R.mipmap.ic_bind_status_failed);
                break;

            case SCANNING:
                statusLayout.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.INVISIBLE);
                statusImage.setVisibility(View.INVISIBLE);
                scanningText.setVisibility(View.VISIBLE);
                break;

            case NONE:
                statusLayout.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Sets the label that onClick later compares, so every label set here must match one of the
     * strings in onClick exactly, or the button does nothing. The margins are loaded first because
     * SUCCESS, NONE and NODEVICE reposition the TV icon.
     */
    void updateButtonView(BindStatus status) {
        loadDimensions();

        switch (status) {
            // Used once a device list is shown after discovery; the button offers code binding as
            // an alternative to tapping a listed device.
            case LOADING:
                bindLayout.setVisibility(View.VISIBLE);
                bindButton.setVisibility(View.VISIBLE);
                bindButton.setText("试试串码绑定");
                bindDeviceLayout.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
                bindTvCodeButton.setVisibility(View.GONE);
                tvIcon.setVisibility(View.VISIBLE);
                noDeviceImage.setVisibility(View.GONE);
                noDeviceText.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);

                break;

            case SUCCESS:
                titleBar.setTitle("绑定");
                bindLayout.setVisibility(View.VISIBLE);
                bindButton.setVisibility(View.VISIBLE);
                bindButton.setBackgroundResource(R.drawable.btn_bind_cancel);
                bindButton.setTextColor(getResources().getColor(R.color.white));
                bindButton.setText("解除绑定");
                bindDeviceLayout.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.GONE);
                bindTvCodeButton.setVisibility(View.GONE);
                tvIcon.setVisibility(View.VISIBLE);
                tvIcon.setImageResource(R.mipmap.ic_bind_tvicon_green);
                noDeviceImage.setVisibility(View.GONE);
                noDeviceText.setVisibility(View.GONE);
                statusText.setVisibility(View.INVISIBLE);
                deviceLayout.setVisibility(View.GONE);

                // Moves the icon to the raised position used for the bound layout.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvIconLayout.getLayoutParams();
                lp.topMargin = topMarginAfter;

                break;

            case FAILURE:
                bindLayout.setVisibility(View.VISIBLE);
                bindButton.setVisibility(View.VISIBLE);
                bindButton.setText("试试串码绑定");
                bindDeviceLayout.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
                bindTvCodeButton.setVisibility(View.GONE);
                tvIcon.setVisibility(View.VISIBLE);
                noDeviceImage.setVisibility(View.GONE);
                noDeviceText.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);

                break;

            case SCANNING:
                titleBar.setTitle("正在扫描");
                // The whole button area is hidden while scanning, so no button action is possible
                // until another state shows it again.
                bindLayout.setVisibility(View.GONE);
                tvIcon.setVisibility(View.VISIBLE);
                tvIcon.setImageResource(R.mipmap.ic_bind_tvicon_yellow);
                noDeviceImage.setVisibility(View.GONE);
                noDeviceText.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                deviceLayout.setVisibility(View.GONE);

                break;

            case NONE:
                titleBar.setTitle("绑定电视");
                bindLayout.setVisibility(View.VISIBLE);
                bindButton.setVisibility(View.VISIBLE);
                bindButton.setBackgroundResource(R.drawable.btn_bind_start);
                bindButton.setTextColor(getResources().getColor(R.color.checked_blue));
                bindButton.setText("开始绑定");
                bindDeviceLayout.setVisibility(View.GONE);
                hintText.setVisibility(View.VISIBLE);
                bindTvCodeButton.setVisibility(View.GONE);
                tvIcon.setVisibility(View.VISIBLE);
                tvIcon.setImageResource(R.mipmap.ic_bind_tvicon_none);
                noDeviceImage.setVisibility(View.GONE);
                noDeviceText.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                deviceLayout.setVisibility(View.GONE);

                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) tvIconLayout.getLayoutParams();
                lp1.topMargin = topMarginBefore;

                break;

            case NODEVICE:
                titleBar.setTitle("绑定电视");
                bindLayout.setVisibility(View.VISIBLE);
                bindButton.setVisibility(View.VISIBLE);
                bindButton.setText("重新扫描");
                bindDeviceLayout.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
                // Only this state shows the separate code-binding button, next to the "rescan"
                // label on the main button.
                bindTvCodeButton.setVisibility(View.VISIBLE);
                tvIcon.setVisibility(View.INVISIBLE);
                noDeviceImage.setVisibility(View.VISIBLE);
                noDeviceText.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                deviceLayout.setVisibility(View.GONE);
                scanningLayout.setVisibility(View.GONE);

                RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) tvIconLayout.getLayoutParams();
                lp3.topMargin = topMarginBefore;

                break;
        }
    }

    /**
     * Loads each margin once. Because 0 marks "not loaded", a dimension that resolves to 0 is read
     * again on every call, with the same result.
     */
    private void loadDimensions() {
        if (topMarginBefore == ZERO) {
            topMarginBefore = getResources().getDimensionPixelOffset(R.dimen.bind_top_befor);
        }

        if (topMarginAfter == ZERO) {
            topMarginAfter = getResources().getDimensionPixelOffset(R.dimen.bind_top_after);
        }
    }

    private void openTvCodeBind() {
        BindTVCodeActivity.start(this, REQUEST_CODE_BIND_TVCODE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind:
                // Dispatch is by visible label, so the action always follows the last state set by
                // updateButtonView. For example, after NODEVICE the label is "重新扫描" and a tap
                // calls startBindScan(true).
                if ("开始绑定".equals(this.bindButton.getText().toString())) {
                    this.startBindScan(false);
                } else if ("重新扫描".equals(this.bindButton.getText().toString())) {
                    this.startBindScan(true);
                } else if ("试试串码绑定".equals(this.bindButton.getText().toString())) {
                    this.openTvCodeBind();
                } else if ("解除绑定".equals(this.bindButton.getText().toString())) {
                    this.unbindTv();
                }

                break;

            case R.id.btn_bind_tvcode:
                this.openTvCodeBind();
                break;

            case R.id.Back:
                exitPage();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    /**
     * Back and the title bar back button both come here. When started for a result it returns
     * RESULT_OK even if nothing was bound, in which case the "data" extra holds a null bindInfo.
     */
    private void exitPage() {
        if (returnResult) {
            Intent result = new Intent();
            result.putExtra("data", bindInfo);

            setResult(Activity.RESULT_OK, result);
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from BindTVCodeActivity that end with RESULT_OK and carry an intent are
        // used; the intent is expected to hold a BindInfoBean under "data".
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_BIND_TVCODE) {
            if (data != null) {
                BindInfoBean bindInfo = (BindInfoBean) data.getSerializableExtra("data");
                this.onBindSuccess(bindInfo);
            }
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // selectedDevice is set before connect so that onOpen, which fires later, knows which
        // device's IP to record.
        Device device = (Device) deviceAdapter.getItem(position);
        if (device != null) {
            selectedDevice = device;

            LogUtils.debug("onItemClick mDevice:" + (selectedDevice == null ? "null" : selectedDevice.getIp()));

            updateStatusView(BindStatus.LOADING);

            AirPlayManager.getInstance().connect(device.getIp());
        }
    }

    @Override
    public void onError(Exception ex) {
        // Only clears the flag; the status strip and selectedDevice stay as they were.
        connecting = false;

        LogUtils.debug("onError mDevice:" + (selectedDevice == null ? "null" : selectedDevice.getIp()));
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        LogUtils.debug("onClose");

        connecting = false;

        // Clears the IP that onOpen recorded, so VrManager no longer holds a closed device.
        VrManager.getInstance().setDeviceIp(null);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        LogUtils.debug("onOpen mDevice:" + (selectedDevice == null ? "null" : selectedDevice.getIp()));

        // An open connection with no selected device is only logged and nothing is sent.
        if (selectedDevice != null) {
            connecting = true;

            // Sends a fixed JSON request to the connected device; the reply arrives in onMessage.
            AirPlayManager.getInstance().send("{\"code\": 401 }");
            VrManager.getInstance().setDeviceIp(selectedDevice.getIp());

            // If no reply reaches onMessage within 12 s, timeoutHandler receives message 0.
            timeoutHandler.sendEmptyMessageDelayed(0, BIND_TIMEOUT_MS);
        }
    }

    @Override
    public void onMessage(Action action, String json) {
        // A null action is ignored. Otherwise the raw json is parsed again with a TVDevice-typed
        // token, because the action passed in carries no typed info.
        if (action != null) {
            Action<TVDevice> deviceAction = new Gson().fromJson(json, new ActionTypeToken(this).getType());
            bindToDevice(deviceAction.getInfo());

            connecting = false;
            // Removes the pending 12 s timeout, since a reply arrived.
            timeoutHandler.removeMessages(0);
        }
    }

    /**
     * Registration here is undone in onDestroy. The timer flag is set before start so onDestroy
     * knows to cancel the countdown.
     */
    final void startScanning() {
        //启动扫描
        Discover.getInstance().registerDiscoverListener(this);
        timerStarted = true;
        countDownTimer.start();
    }

    @Override
    public void onDiscoveryChanged(ArrayList<Device> devices) {
        LogUtils.debug("onDiscoveryChanged size " + (devices == null ? "null" : devices.size()));

        // Null or empty lists are ignored and scanning continues. The first non-empty list stops
        // the ripples, hides the status strip and shows the list with the code-binding button.
        if (devices != null && !devices.isEmpty()) {
            // Cleared so onDestroy does not cancel a countdown that is treated as over once
            // devices appear.
            timerStarted = false;
            resetScanning();
            showDevices(devices);
            updateButtonView(BindStatus.LOADING);
        }
    }

    private void showDevices(List<Device> devices) {
        // Shows the list size as plain digits, e.g. "3" for three devices.
        deviceCountText.setText(String.valueOf(devices.size()));
        deviceAdapter.update(devices);
    }

    final void resetScanning() {
        stopScanAnimation();
        updateStatusView(BindStatus.NONE);
    }

    /**
     * Without a network it falls back to the unbound state and writes the network hint into the
     * status text. Otherwise it plays the scan transition animations.
     */
    private void startBindScan(boolean rescan) {
        //网络可用才继续
        if (!ScreenUtils.isNetworkConnected(this)) {
            updateStatusView(BindStatus.NONE);
            updateButtonView(BindStatus.NONE);
            statusText.setText(ScreenUtils.getNetworkHint(this));

            return;
        }

        updateStatusView(BindStatus.NONE);

        // The icon slides up on a first scan (rescan false), or on a rescan when the no-device
        // image is showing. A rescan with that image hidden skips the slide and only runs the fade
        // and list animations.
        if (!rescan || noDeviceImage.getVisibility() == View.VISIBLE) {
            // Brings the TV icon back in place of the no-device image before it moves.
            if (noDeviceImage.getVisibility() == View.VISIBLE) {
                noDeviceImage.setVisibility(View.GONE);
                noDeviceText.setVisibility(View.GONE);
                tvIcon.setVisibility(View.VISIBLE);
            }

            if (translateAnimation == null) {
                createTranslateAnimation();
            }

            //开始扫描转场
            tvIconLayout.startAnimation(translateAnimation);
        }

        // The fade and list-enter animations are loaded once and reused on every later scan.
        if (upFadeAnimation == null) {
            loadUpFadeAnimation();
        }

        if (listEnterAnimation == null) {
            loadListEnterAnimation();
        }

        // Both animations start together: the button area fades out and the scanning area enters.
        bindLayout.startAnimation(upFadeAnimation);
        scanningLayout.startAnimation(listEnterAnimation);
    }

    private void createTranslateAnimation() {
        loadDimensions();
        // Moves only along Y, by after minus before. For example, before = 200 px and after = 80
        // px gives -120 px, so the icon slides 120 px upward.
        translateAnimation = new TranslateAnimation(0F, 0F, 0F, topMarginAfter - topMarginBefore);
        translateAnimation.setDuration(300L);
        translateAnimation.setAnimationListener(new TranslateAnimationListener(this));
    }

    private void loadUpFadeAnimation() {
        upFadeAnimation = AnimationUtils.loadAnimation(this, R.anim.up_fade);
        upFadeAnimation.setAnimationListener(new UpFadeAnimationListener(this));
    }

    private void loadListEnterAnimation() {
        listEnterAnimation = AnimationUtils.loadAnimation(this, R.anim.enter);
        listEnterAnimation.setAnimationListener(new ListEnterAnimationListener(this));
    }

    /**
     * Four copies of the same animation are loaded once, one per water view, so each view can run
     * its own animation instance.
     */
    final void startScanAnimation() {
        if (scanningAnimations == null) {
            scanningAnimations = new Animation[]{
                    AnimationUtils.loadAnimation(this, R.anim.bind_scanning),
                    AnimationUtils.loadAnimation(this, R.anim.bind_scanning),
                    AnimationUtils.loadAnimation(this, R.anim.bind_scanning),
                    AnimationUtils.loadAnimation(this, R.anim.bind_scanning)
            };
        }

        scanningIndex = ZERO;
        Handler handler = new Handler();
        // The first step is posted with zero delay. The runnable gets the handler, which it can
        // use to post later steps.
        handler.postDelayed(new ScanAnimationRunnable(this, handler), ZERO);
    }

    private void stopScanAnimation() {
        // Null means startScanAnimation never ran, so there is nothing to stop.
        if (scanningAnimations != null) {
            for (int i = 0; i < scanningAnimations.length; i++) {
                // Only views whose paired animation has started are cleared.
                if (scanningAnimations[i].hasStarted()) {
                    waterViews[i].clearAnimation();
                }
            }
        }
    }

    /**
     * Loaded on demand and stored in a package-visible field with its listener attached.
     */
    final void loadExitDownAnimation() {
        exitDownAnimation = AnimationUtils.loadAnimation(this, R.anim.exit_down);
        exitDownAnimation.setAnimationListener(new ExitDownAnimationListener(this));
    }

    final void loadHintEnterAnimation() {
        hintEnterAnimation = AnimationUtils.loadAnimation(this, R.anim.enter);
        hintEnterAnimation.setAnimationListener(new HintEnterAnimationListener(this));
    }

    /**
     * States shared by updateStatusView and updateButtonView. updateStatusView has no NODEVICE
     * case and updateButtonView has no case for NONE of the status strip, so each method ignores
     * the states it does not handle.
     */
    enum BindStatus {
        LOADING, SUCCESS, FAILURE, SCANNING, NONE, NODEVICE
    }

    /**
     * Empty implementations of all three callbacks, so a subclass can override only the ones it
     * needs.
     */
    class AnimationListenerAdapter implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
