/*
 * Runs a broadcaster's live session: a camera preview with a settings fragment first, then the
 * live fragment once the stream is pushing, and an end-of-live summary before closing. onCreate
 * wires three collaborators around the preview. LivePusher drives camera and stream and reports
 * state changes here; LivePresenter links the fragments, the pusher and the loading dialog;
 * PreviewFragment is shown first. onStateChanged turns pusher states into UI steps such as
 * enabling start, swapping fragments or reporting errors. A chat input bar and ChatWidget send
 * messages through the presenter's chat listener; chat reception is paused on create and resumed
 * on destroy.
 */
package com.cyveto.fengmi.live;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.veltetia.emoji.widget.ChatWidget;
import com.veltetia.joker.dialog.DialogUser;
import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.chat.ChatManager;
import com.cyveto.fengmi.chat.ChatPresenterImpl;
import com.cyveto.fengmi.chat.InputBarView;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.cyveto.fengmi.view.DialogFactory;
import com.cyveto.fengmi.view.LoadingHelper;
import com.cyveto.fengmi.view.UserUtils;
import com.cyveto.fengmi.view.activity.BaseActivity;
import com.cyveto.lib.utils.KeyboardUtils;
import com.mineza.fengmi.api.model.EndLive;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.umeng.socialize.UMShareAPI;

public class LiveActivity extends BaseActivity implements LiveCallbacks.EndLiveView, StreamingStateChangedListener {
    private DialogUser userDialog;
    private PreviewFragment previewFragment;
    private LivePresenter livePresenter;
    private LivePusher streamManager;
    private LoadingHelper loadingDialog;
    private InputBarView inputBar;
    private ChatWidget chatWidget;

    /**
     * Starts the activity with no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LiveActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_live);
        loadingDialog = new LoadingHelper(this);

        // Paused for this activity's lifetime; onDestroy resumes it with startReceivingChat.
        ChatManager.stopReceivingChat();

        // 设置预览界面
        previewFragment = new PreviewFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContent, previewFragment).commit();
        previewFragment.setListener(this);

        // 初始化视频预览控件
        AspectFrameLayout previewFl = (AspectFrameLayout) findViewById(R.id.cameraPreview_afl);
        previewFl.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);
        CameraPreviewFrameView preview = (CameraPreviewFrameView) findViewById(R.id.cameraPreview_surfaceView);
        // 初始化直播管理模块
        streamManager = new LivePusher(this, previewFl, preview);
        streamManager.setStateListener(this);
        preview.setListener(streamManager);

        // 初始化presenter
        livePresenter = new LivePresenter(this);
        livePresenter.setListener(previewFragment);
        livePresenter.setPushListener(streamManager);
        livePresenter.setLoadingDialog(loadingDialog);
        previewFragment.setPresenter(livePresenter);

        initInputBar();
        chatWidget = (ChatWidget) findViewById(R.id.ChatWidget);
        chatWidget.setActivity(this);
        chatWidget.setCharMode(true);
        chatWidget.attachTabContent(getSupportFragmentManager());
        chatWidget.setOnViewerListener(inputBar);
        // Starts hidden; onShowChatWidgetEvent and onShowEmojiEvent show it.
        chatWidget.dismiss();
    }

    private void initInputBar() {
        inputBar = (InputBarView) findViewById(R.id.InputBarView);
        inputBar.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action sends the message; returning false leaves the event
                // unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onSendEvent(v);
                }
                return false;
            }
        });
    }

    @Override
    public Activity getEndActivity() {
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != streamManager) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != streamManager) {
        }
    }

    private void hideVideoContent() {
        findViewById(R.id.fragmentContent).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onStateChanged(StreamingState streamingState, Object extra) {
        Debug.anchor(getClass().getSimpleName() + "-------StreamingState streamingState:" + streamingState + ", extra:" + extra);
        // READY enables the start button, STREAMING swaps in LiveFragment, IOERROR returns to the
        // settings panel, and camera or audio failure closes the activity. States with no case are
        // ignored.
        switch (streamingState) {
            case READY:
                previewFragment.setStartLiveEnabled(true);
                break;
            case STREAMING: // 推流成功
                loadingDialog.dismissLoading();
                showLiveFragment();
                break;
            case IOERROR:
                loadingDialog.dismissLoading();
                Toast.show("出现未知错误");
                previewFragment.showSettingsPanel();
                break;
            case OPEN_CAMERA_FAIL:
                Toast.show("摄像头权限开启失败");
                previewFragment.setStartLiveEnabled(false);
                finish();
                break;
            case AUDIO_RECORDING_FAIL:
                Toast.show("录音权限开启失败");
                loadingDialog.dismissLoading();
                // The presenter is told the live has ended before the activity finishes.
                livePresenter.notifyEndLive();
                finish();
                break;
         }
    }

    public void showLiveFragment() {
        // A landscape pusher sets backCamera to true. LiveFragment uses that flag for its chat
        // bottom size and the share dialog's landscape mode.
        boolean portrait = streamManager.isPortrait();
        LiveFragment fragment = new LiveFragment();
        fragment.setBackCamera(!portrait);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContent, fragment, "live").commit();

        // commit() runs the transaction later, so the presenter is set before the fragment's
        // onViewCreated reads it.
        fragment.setPushView(livePresenter);
    }

    @Override
    public void useHighQuality() {
         streamManager.setQuality(20, 3);
    }

    @Override
    public void useLowQuality() {
         streamManager.setQuality(10, 1);
    }

    @Override
    public void useDefaultQuality() {
         streamManager.setQuality(0, 0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // The chat widget gets the back press first and consumes it when it handles it.
        if (chatWidget.onBackPressed()) {
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
        // Only an active LiveFragment asks for confirmation; from the preview, back closes as
        // normal.
        if (fragment instanceof LiveFragment) {
            DialogFactory.showConfirmDialog(this, "是否退出直播？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Marks the live as started so that the SHUTDOWN state caused by
                    // stopStreamingAsync makes LiveFragment call onPushStarted instead of
                    // restarting the stream. If the pusher is already inactive, no SHUTDOWN will
                    // come, so onPushStarted is called directly.
                    livePresenter.markLiveStarted();
                    hideVideoContent();

                    if (streamManager.isInactive()) {
                        livePresenter.onPushStarted();
                    } else {
                        loadingDialog.showMessage("结束直播...");
                        streamManager.stopStreamingAsync();
                    }

                }
            });
        } else {
            Debug.out("没在直播直接退出...");
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (streamManager != null) {
            // The pusher is paused and then destroyed.
            streamManager.pauseStreaming();
            streamManager.destroy();
        }
        // Restores the chat reception paused in onCreate and releases the share API.
        ChatManager.startReceivingChat();
        UMShareAPI.get(this).release();
    }

    @Override
    public void onClose() {
        // Calls the base back handling directly, skipping this class's confirmation dialog.
        super.onBackPressed();
    }

    @Override
    public void showEndLive(EndLive live) {
        UserBean user = AccountManager.getInstance().getUser();
        userDialog = new DialogUser(this);
        // Shows the logged-in user with the live's coin, view and duration figures. Dismissing the
        // dialog closes the activity through the base back handling, skipping the confirmation.
        userDialog.show(user.avatar, user.nickname, live.coin, live.views, live.livetime);
        userDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LiveActivity.super.onBackPressed();
            }
        });
    }

    //---------------------------------------- 聊天相关
    public void onSendEvent(View v) {
        // Returns at once when UserUtils reports the user as muted.
        if (UserUtils.isMutedAndToast()) return; // 检测是否禁言

        // The text is trimmed, so whitespace-only input is not sent.
        String message = inputBar.getText().toString().trim();
        if (!TextUtils.isEmpty(message)) {
            // This chat presenter is the one LiveFragment registers in onViewCreated.
            ChatPresenterImpl presenter = livePresenter.getChatListener();
            presenter.sendMessage(presenter.createTextMessage((CharSequence) message));
            // After sending, the input is cleared, the keyboard is hidden and an open chat widget
            // is dismissed.
            inputBar.setText(null);
            KeyboardUtils.hideKeyboard(this, inputBar);
            if (chatWidget.getVisibility() == View.VISIBLE) {
                chatWidget.dismiss();
            }
        }
    }

    /**
     * Hides the emoji and gift panels, then shows the keyboard and the chat widget.
     */
    public void onShowChatWidgetEvent(View view) {
        //隐藏表情
        chatWidget.findViewById(R.id.emojicons).setVisibility(View.GONE);
        //隐藏礼物
        inputBar.hideGiftPanel();
        //显示键盘
        chatWidget.showKeyboard();
        //显示聊天
        chatWidget.setVisibility(View.VISIBLE);
    }

    /**
     * Focuses the input and hides the gifts, then opens the emoji panel on index 0 and shows the
     * chat widget.
     */
    public void onShowEmojiEvent(View view) {
        inputBar.getEditText().requestFocus();
        //隐藏礼物面板
        inputBar.hideGiftPanel();
        //显示表情
        chatWidget.showEmoji();
        chatWidget.switchTo(0);
        //显示聊天
        chatWidget.setVisibility(View.VISIBLE);
    }

    public void onShowKeyboardEvent(View view) {
        chatWidget.showKeyboard();
    }

    public void onShowGiftsEvent(View v) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the share API can finish flows it started from this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
