/*
 * Runs the full-screen incoming video call screen. It wakes and unlocks the device, checks the
 * contact and room passed in the launching intent, plays a ringtone once it loads, and shows the
 * caller's details with answer and hang-up buttons. User actions go to a WebcomIncomingPresenter,
 * which reports back through the WebcomListView callbacks; these switch to the answered landscape
 * layout, insert the call view, or finish the screen. After answering, a one-second timer shows
 * the elapsed time and a five-second timer hides the controls. onDestroy tears down the
 * conference, ringtone, timers and keyguard override, then posts a CallEndEvent.
 */
package com.cyveto.fengmi.lib.webcom.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.navigator.ChatNavigator;
import com.cyveto.fengmi.lib.account.event.LogoutEvent;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.lib.webcom.util.SoundPlayer;
import com.cyveto.fengmi.lib.webcom.event.CallEndEvent;
import com.cyveto.fengmi.lib.webcom.presenter.WebcomIncomingPresenter;
import com.cyveto.fengmi.lib.webcom.view.RippleBackground;
import com.cyveto.fengmi.lib.webcom.view2.WebcomListView;
import com.cyveto.fengmi.view.activity.BaseMvpActivity;
import com.cyveto.fengmi.widget.LoadingDialog;
import com.cyveto.lib.utils.NetworkStateUtils;
import com.cyveto.lib.utils.SystemUtils;
import com.cyveto.lib.utils.TextFormatUtils;
import com.cyveto.lib.utils.TimeFormatUtils;
import com.mineza.fengmi.api.model.WebcomContacts;
import com.mineza.fengmi.api.model.WebcomRoom;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * This class is also the presenter's view, but the WebcomListView methods below act on the call,
 * not on lists, so read each body rather than trusting its name.
 */
public class WebcomIncomingActivity extends BaseMvpActivity implements View.OnClickListener, WebcomListView {

    private FrameLayout rootView;
    private View userInfoLayout;
    private SimpleDraweeView userPortraitView;
    private TextView userNameView;
    private TextView statusTextView;
    private TextView networkStatusView;
    private RippleBackground rippleBackground;
    private View functionButtonLayout;
    private TextView callDurationView;
    private View answerButton;
    private View muteButton;
    private View switchCameraButton;
    private View hangupButton;
    private TextView recipientNetworkStatusView;
    private CheckBox muteCheckBox;
    private LoadingDialog loadingDialog;
    private AudioManager audioManager;
    private Subscription callTimerSubscription;
    private WebcomRoom room;
    private WebcomContacts contacts;
    private Subscription hideControlsSubscription;
    private KeyguardManager.KeyguardLock keyguardLock;

    /**
     * True once onDestroy has begun; startRingtone reads it.
     */
    private boolean destroyed;

    /**
     * Passes the checkbox state unchanged to the presenter's setAudioEnabled.
     */
    private CompoundButton.OnCheckedChangeListener muteListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // 静音
            ((WebcomIncomingPresenter) getPresenter()).setAudioEnabled(isChecked);
        }
    };
    private SoundPlayer ringtonePlayer;
    /**
     * Set when the local hang-up button is pressed; showLoading reads it to skip the
     * remote-hang-up toast.
     */
    private boolean hungUpByUser = false;

    @Override
    @NonNull
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webcom_call);

        // Runs before the extras are checked, so even a screen that finishes at once has set its
        // window flags and disabled the keyguard, which onDestroy re-enables.
        wakeUpScreen();

        contacts = getIntent().getParcelableExtra("WebcomContacts");
        room = getIntent().getParcelableExtra("WebcomRoom");

        // The contact uid, room token and room name must each be non-empty. Otherwise the screen
        // finishes before audio, ringtone, views or presenter data are set up, which is why
        // onDestroy null-checks those fields.
        if (contacts == null || TextUtils.isEmpty(contacts.uid) //
                || room == null
                || TextUtils.isEmpty(room.userroomtoken)
                || TextUtils.isEmpty(room.roomname)) {
            finish();
            return;
        }

        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        // The ringtone starts from the onLoaded callback rather than right after load is called.
        ringtonePlayer = new SoundPlayer(getApplicationContext());
        ringtonePlayer.setListener(new SoundPlayer.OnSoundLoadListener() {
            @Override
            public void onLoaded(int soundId, int status) {
                Logger.errorMessage("--------播放声音--------->>>>>");
                startRingtone();
            }
        });
        ringtonePlayer.load(R.raw.phonering);

        // Views are bound before the presenter gets its data and starts, so the fields used by the
        // view callbacks are already assigned.
        initViews();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ((WebcomIncomingPresenter) getPresenter()).setCallData(contacts, room);
        ((WebcomIncomingPresenter) getPresenter()).startIncoming();

        registerEventBus();
    }

    private void wakeUpScreen() {
        // These flags let the window show over the lock screen, turn the screen on and keep it on
        // while the call screen is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        try {
            // 解锁
            KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
            keyguardLock = keyguardManager.newKeyguardLock("unLock");
            // The lock is kept in keyguardLock so onDestroy can call reenableKeyguard on it; any
            // failure is only printed.
            keyguardLock.disableKeyguard();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // 唤醒屏幕
            PowerManager pm = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
            // Acquiring with ACQUIRE_CAUSES_WAKEUP is what lights a screen that is off, so the
            // lock does not need to be held and is released at once.
            if (!pm.isScreenOn()) {
                @SuppressWarnings("deprecation")
                PowerManager.WakeLock wl = pm.newWakeLock(
                        PowerManager.ACQUIRE_CAUSES_WAKEUP |
                                PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
                wl.acquire();  //点亮屏幕
                wl.release();  //任务结束后释放
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initViews() {

        rootView = (FrameLayout) findViewById(R.id.webcom_root_view);
        rootView.setOnClickListener(this);
        userInfoLayout = findViewById(R.id.webcom_user_info);
        networkStatusView = (TextView) findViewById(R.id.network_status);
        recipientNetworkStatusView = (TextView) findViewById(R.id.recipient_network_status);
        userPortraitView = (SimpleDraweeView) findViewById(R.id.user_portrait);
        userNameView = (TextView) findViewById(R.id.user_name);
        statusTextView = (TextView) findViewById(R.id.status_text);

        rippleBackground = (RippleBackground) findViewById(R.id.ripple_image);
        // The ripple runs from here until onDestroy stops it.
        rippleBackground.startRipple();

        functionButtonLayout = findViewById(R.id.layout_function_button);
        callDurationView = (TextView) findViewById(R.id.call_duration_text);
        answerButton = findViewById(R.id.answer_call_button);
        answerButton.setVisibility(View.VISIBLE);
        hangupButton = findViewById(R.id.hangup_button);
        hangupButton.setVisibility(View.VISIBLE);
        switchCameraButton = findViewById(R.id.switch_camera_button);
        muteButton = findViewById(R.id.mute_button);
        muteCheckBox = (CheckBox) findViewById(R.id.mute_checkbox);
        muteCheckBox.setOnCheckedChangeListener(muteListener);

        answerButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        hangupButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);

        // Starts in the ringing state; showFailure later swaps to the answered state.
        showIncomingLayout();

        showContactInfo(contacts);
    }

    /**
     * Ringing state: only answer and hang-up show, the duration text keeps its space but is
     * invisible, and the button row sits 43dp from the bottom instead of the 17dp used when
     * answered.
     */
    private void showIncomingLayout() {
        userInfoLayout.setVisibility(View.VISIBLE);
        switchCameraButton.setVisibility(View.GONE);
        answerButton.setVisibility(View.VISIBLE);
        muteButton.setVisibility(View.GONE);
        hangupButton.setVisibility(View.VISIBLE);
        callDurationView.setVisibility(View.INVISIBLE);
        ((RelativeLayout.LayoutParams) functionButtonLayout.getLayoutParams()).bottomMargin = SystemUtils.dipToPx(this, 43);
    }

    /**
     * Answered state: shows switch-camera, mute, hang-up and the duration text, hides the caller
     * details and the answer button, and moves the button row to 17dp.
     */
    private void showAnsweredLayout() {
        functionButtonLayout.setVisibility(View.VISIBLE);
        userInfoLayout.setVisibility(View.GONE);

        switchCameraButton.setVisibility(View.VISIBLE);
        answerButton.setVisibility(View.GONE);
        muteButton.setVisibility(View.VISIBLE);
        hangupButton.setVisibility(View.VISIBLE);
        callDurationView.setVisibility(View.VISIBLE);
        ((RelativeLayout.LayoutParams) functionButtonLayout.getLayoutParams()).bottomMargin = SystemUtils.dipToPx(this, 17);
    }

    /**
     * Cancels any running timer first, so answering twice does not leave two timers writing the
     * duration text.
     */
    private void startCallTimer() {
        stopCallTimer();
        // interval emits 0, 1, 2 and so on, one per second, on a new thread, and delivers each
        // value on the main thread, where the text view may be changed.
        callTimerSubscription = Observable.interval(1000, TimeUnit.MILLISECONDS) //
                .observeOn(AndroidSchedulers.mainThread()) //
                .subscribeOn(Schedulers.newThread()) //
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        updateCallDuration((Long) o);
                    }

                    /**
                     * 更新拨打时长
                     *
                     * @param duration 拨打时长
                     */
                    public void updateCallDuration(Long duration) {
                        try {
                            // The tick count is in seconds, so tick 5 becomes 5000 ms before
                            // formatting. An empty format result leaves the previous text in
                            // place.
                            duration *= 1000;
                            String callTimeString = TimeFormatUtils.formatDurationMs(duration);
                            if (TextUtils.isEmpty(callTimeString)) return;
                            callDurationView.setText(callTimeString);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 停止定时器
     */
    private void stopCallTimer() {
        // Does nothing when no timer was started or it was already stopped.
        if (callTimerSubscription != null && !callTimerSubscription.isUnsubscribed()) {
            callTimerSubscription.unsubscribe();
        }
    }

    @Override
    public void renderWebcomView(View webcomView) {
        // Replaces whatever the root holds with the presenter's call view, then calls the
        // presenter's resume, as onResume also does.
        rootView.removeAllViews();
        rootView.addView(webcomView);

        ((WebcomIncomingPresenter) getPresenter()).resume();
    }

    @NonNull
    public WebcomIncomingPresenter newPresenter() {
        return new WebcomIncomingPresenter(this);
    }

    @Override
    public void showLoading() {
        if (!hungUpByUser) {
            Toast.show("对方挂断了通话");
        }

        finish();
    }

    @Override
    public void appendItemsError(List<String> data, ErrorMessage e) {
        Logger.errorMessage("------被拨打者------发送接听命令失败------------>>>>");

        Toast.show("接听失败!");
    }

    @Override
    public void appendItems(List<String> data) {
        Logger.errorMessage("------被拨打者------发送接听命令成功------------>>>>");
    }

    @Override
    public void showItemsError(List<String> data, ErrorMessage e) {
        Logger.errorMessage("------被拨打者------发送响应拨打命令失败------------>>>>");
    }

    @Override
    public void showItems(List<String> data) {
        Logger.errorMessage("------被拨打者------发送响应拨打命令成功------------>>>>");
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((WebcomIncomingPresenter) getPresenter()).resume();
        Logger.errorMessage("---------WebcomIncomingActivity-----onResume----------->>>>>");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.errorMessage("---------WebcomIncomingActivity--------onPause-------->>>>>");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.errorMessage("----------WebcomIncomingActivity--------onDestroy------->>>>>");
        destroyed = true;

        ((WebcomIncomingPresenter) getPresenter()).destroyConference();

        if (rippleBackground != null) {
            rippleBackground.stopRipple();
        }

        stopRingtone();

        try {
            if (keyguardLock != null) {
                keyguardLock.reenableKeyguard();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        cancelHideControls();
        stopCallTimer();

        if (ringtonePlayer != null) {
            // Nulled after release, so startRingtone and stopRingtone skip it from then on.
            ringtonePlayer.release();
            ringtonePlayer = null;
        }

        try {
            if (rootView != null) {
                rootView.removeAllViews();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        EventBus.getDefault().post(new CallEndEvent());
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.errorMessage("-----------WebcomIncomingActivity--------onStop------>>>>>");

        ((WebcomIncomingPresenter) getPresenter()).pause();
    }

    private void requestAudioFocus() {
        audioManager.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: //短暂丢失
                        Logger.errorMessage("------requestAudioFocus----------AUDIOFOCUS_LOSS_TRANSIENT-->>>>>>");

                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: //可锁住丢失
                        Logger.errorMessage("------requestAudioFocus----------AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK-->>>>>>");
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        Logger.errorMessage("------requestAudioFocus----------AUDIOFOCUS_LOSS-->>>>>>");
                        break;
                    case AudioManager.AUDIOFOCUS_GAIN: //得到
                        Logger.errorMessage("------requestAudioFocus----------AUDIOFOCUS_GAIN-->>>>>>");
                        break;
                }
            }
        }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }
    /**
     * Dismisses any showing dialog first. The new dialog cannot be cancelled by back or an outside
     * tap, so only dismissProgressDialog closes it.
     */
    public void showProgressDialog() {
        dismissProgressDialog();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("");
        loadingDialog.show();
    }

    public void dismissProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(ErrorMessage e) {

    }

    @Override
    public void hideLoading() {
        finish();
    }

    @Override
    public void showMoreError(List<String> s, ErrorMessage e) {
        Logger.errorMessage("----------发送挂断命令成功-------->>>");
        Toast.show("通话结束");
        finish();
    }

    @Override
    public void showMore(List<String> s) {
        Logger.errorMessage("---------发送挂断命令成功--------->>>");
        Toast.show("通话结束");
        finish();
    }

    @Override
    public void showEmpty() {
        finish();
    }

    @Override
    public void showFailure() {
        showAnsweredLayout();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(-1, -1);
        rootView.setLayoutParams(rootParams);
        stopRingtone();
        scheduleHideControls();
    }

    @Override
    public void hideRefresh() {
    }

    private void showContactInfo(WebcomContacts contacts) {
        // The nickname is applied only when non-empty, so otherwise the layout's text stays. A
        // null avatar becomes an empty URI string.
        if (contacts == null) return;
        if (!TextUtils.isEmpty(contacts.nickname)) {
            userNameView.setText(contacts.nickname);
        }
        Uri uri = Uri.parse(TextFormatUtils.nullToEmpty(contacts.avatar));
        userPortraitView.setImageURI(uri);

        // When neither mobile nor wifi is detected, the view keeps its layout text.
        if (NetworkStateUtils.isMobile(WebcomIncomingActivity.this)) {
            networkStatusView.setText("你正在使用移动网络");
        } else if (NetworkStateUtils.isWifi(WebcomIncomingActivity.this)) {
            networkStatusView.setText("你正在使用wifi网络");
        }

        statusTextView.setText("邀请你视频聊天");

        // "1" and "2" each set their own label and make it visible; any other value, null
        // included, hides the label.
        if ("1".equals(contacts.network)) {
            recipientNetworkStatusView.setText("对方移动网络在线");
            recipientNetworkStatusView.setVisibility(View.VISIBLE);
        } else if ("2".equals(contacts.network)) {
            recipientNetworkStatusView.setText("对方wifi网络在线");
            recipientNetworkStatusView.setVisibility(View.VISIBLE);
        } else {
            recipientNetworkStatusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Answering tells the presenter to accept and starts the duration timer straight away.
        if (view == answerButton) {
            ((WebcomIncomingPresenter) getPresenter()).accept();
            startCallTimer();
        } else if (view == switchCameraButton) {
            ((WebcomIncomingPresenter) getPresenter()).switchCamera();
        } else if (view == hangupButton) {
            // Marked before hangup so that a later showLoading call skips the other-side-hung-up
            // toast.
            hungUpByUser = true;
            Logger.errorMessage("-----来电----挂断命令------点击挂断按钮---->>>>>");
            ((WebcomIncomingPresenter) getPresenter()).hangup();
        } else if (view == rootView) {
            // Taps on the call area toggle the controls only after the presenter reports the call
            // accepted.
            if (getPresenter() == null || !((WebcomIncomingPresenter) getPresenter()).isAccepted() || functionButtonLayout == null)
                return;
            // Showing the controls restarts the five-second hide; hiding them by tap cancels it.
            if (functionButtonLayout.getVisibility() == View.INVISIBLE || functionButtonLayout.getVisibility() == View.GONE) {
                functionButtonLayout.setVisibility(View.VISIBLE);
                scheduleHideControls();
            } else {
                functionButtonLayout.setVisibility(View.GONE);
                cancelHideControls();
            }
        }
    }

    private void cancelHideControls() {
        if (hideControlsSubscription != null && !hideControlsSubscription.isUnsubscribed()) {
            hideControlsSubscription.unsubscribe();
        }
    }

    private void scheduleHideControls() {
        cancelHideControls();
        // interval repeats every five seconds rather than firing once. The subscription keeps
        // running until cancelled, and on each tick it hides the controls if they are visible.
        hideControlsSubscription = Observable.interval(5000, TimeUnit.MILLISECONDS) //
                .subscribeOn(Schedulers.newThread()) //
                .observeOn(AndroidSchedulers.mainThread()) //
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object aLong) {
                        hideControlsTick((Long) aLong);
                    }

                    /**
                     * 隐藏控制区域倒计时
                     *
                     * @param aLong 时钟
                     */
                    public void hideControlsTick(Long aLong) {
                        if (functionButtonLayout != null
                                && functionButtonLayout.getVisibility() == View.VISIBLE) {
                            functionButtonLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void startRingtone() {
        // Called from the sound load callback; the destroyed check keeps a load that finishes
        // after onDestroy from playing.
        if (ringtonePlayer != null && destroyed == false) {
            ringtonePlayer.play(R.raw.phonering);
        }
    }

    private void stopRingtone() {
        if (ringtonePlayer != null) {
            ringtonePlayer.stop(R.raw.phonering);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the ringing or active call screen cannot be left with the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 启动来电界面,Intent绑定数据
     */
    public static void start(Context context, WebcomContacts contacts, WebcomRoom room) {
        // The extra keys must match the ones onCreate reads. The extras must carry a non-empty
        // uid, room token and room name, or the screen closes at once.
        Intent intent = new Intent(context, WebcomIncomingActivity.class);
        intent.putExtra("WebcomContacts", contacts);
        intent.putExtra("WebcomRoom", room);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//在非Activity中启动Activity,必须要传FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent);
    }

    //注册事件
    private void registerEventBus() {
        // ChatNavigator registers on EventBus.getDefault() only if BaseMvpActivity has not already;
        // its onDestroy unregisters the screen.
        ChatNavigator.getInstance().register(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {

    }

    /**
     * Request code 4 ties this to the proxy's grant branch; it only logs.
     */
    @PermissionGrant(4)
    public void onCameraPermissionGranted() {
        Debug.out("请求摄像头、录音权限成功");
    }

    /**
     * Denial of request 4 shows a toast and closes the call screen.
     */
    @PermissionDenied(4)
    public void onCameraPermissionDenied() {
        Debug.out("请求摄像头、录音权限失败");
        Toast.show("请开启权限，以保证功能正常使用");
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions dispatches the result through WebcomIncomingActivity$$PermissionProxy to
        // the two methods above.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
