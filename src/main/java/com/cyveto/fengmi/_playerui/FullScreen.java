/*
 * Full-screen player overlay built on UIHider. It inflates one layout holding a detail header, a
 * bottom menu and a chat list as the view that touch toggles, and hands those three parts to the
 * owner. It listens to the bottom menu itself for gift, face-beauty, camera and share taps. The
 * owner can take over close and share, watch seek-bar and camera changes, and show a retry
 * message. While that retry message is visible, touches do not hide the overlay.
 */
package com.cyveto.fengmi._playerui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veltetia.joker.dialog.DialogFaceBeauty;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.live.LiveCallbacks;
import com.cyveto.lib.utils.SystemUtils;

public class FullScreen extends UIHider implements View.OnClickListener {

    private SeekBar.OnSeekBarChangeListener seekBarListener;
    private LiveCallbacks.BeautyListener cameraListener;
    private DialogFaceBeauty beautyDialog;
    /**
     * Camera index passed on to cameraListener; setData seeds it and each camera tap flips it.
     */
    private int cameraFacing = 0;
    private int beautyLevel = 100;

    private TextView retryText;

    private DetailHeaderView detailView;
    private BottomMenu bottomMenu;
    private ChatRoomView chatRoomView;

    public FullScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The inflated layout becomes child 0, which UIHider treats as the view to show and hide.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.player_controller_fullscreen, this, false));
        retryText = (TextView) findViewById(R.id.ReConnect);
        detailView = (DetailHeaderView) findViewById(R.id.DetailHeaderView);
        bottomMenu = (BottomMenu) findViewById(R.id.LiveBottomBar);
        chatRoomView = (ChatRoomView) findViewById(R.id.ChatRoomView);
        bottomMenu.setOnItemClickListener(this);
    }

    public FullScreen(Context context) {
        this(context, null);
    }

    public FullScreen(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setData(int cameraFacing, int beautyLevel) {
        this.cameraFacing = cameraFacing;
        this.beautyLevel = beautyLevel;
    }

    @Override
    public boolean isHideEnabled() {
        // While the retry text is visible, UIHider's touch handling leaves the overlay as it is.
        return retryText.getVisibility() != VISIBLE;
    }

    public DetailHeaderView getDetailView() {
        return detailView;
    }

    public BottomMenu getBottomMenu() {
        return bottomMenu;
    }

    public ChatRoomView getChatRoomView() {
        return chatRoomView;
    }

    public void setRetryMessage(String message) {
        enableRetry();
        retryText.setVisibility(VISIBLE);
        retryText.setText(message);
    }

    public void setRetryListener(OnClickListener listener) {
        retryText.setOnClickListener(listener);
    }

    public void hideRetry() {
        retryText.setVisibility(GONE);
    }

    public void enableRetry() {
        retryText.setEnabled(true);
    }

    public void disableRetry() {
        retryText.setEnabled(false);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBarListener = listener;
    }

    /**
     * Replaces the listener set by bottomMenu.setOnItemClickListener(this) on the close button;
     * setOnShareListener does the same for share, after which onClick no longer sees share taps.
     */
    public void setOnCloseListener(OnClickListener listener) {
        bottomMenu.findViewById(R.id.close).setOnClickListener(listener);
    }

    public void setOnShareListener(OnClickListener listener) {
        bottomMenu.findViewById(R.id.share).setOnClickListener(listener);
    }

    public void setOnCameraChangedListener(LiveCallbacks.BeautyListener listener) {
        cameraListener = listener;
    }

    public void setRemoteVisible(boolean visible) {
        if (visible) {
            bottomMenu.showRemote();
        } else {
            bottomMenu.hideRemote();
        }
    }

    public void setGiftVisible(boolean visible) {
        if (visible) {
            bottomMenu.showGift();
        } else {
            bottomMenu.hideGift();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gift:
                Toast.show("礼物");
                break;
            case R.id.face_beauty:
                showFaceBeautyDialog();
                break;
            case R.id.camera:
                // toggles between camera 0 and camera 1
                cameraFacing = cameraFacing == 0 ? 1 : 0;
                // Any value other than 0 becomes 0 (0 to 1, 1 to 0, 2 to 0); the listener, if set,
                // then receives the new index.
                if (cameraListener != null)
                    cameraListener.onBeautyChanged(cameraFacing);
                break;
            case R.id.share:
                Toast.show("分享");
                break;
        }
    }

    private void showFaceBeautyDialog() {
        // The dialog is built once and keeps whatever seek-bar listener was set at that moment, so
        // setOnSeekBarChangeListener must be called before the first face-beauty tap to take
        // effect.
        if (beautyDialog == null) {
            beautyDialog = new DialogFaceBeauty(getContext());
            beautyDialog.setOnSeekBarChangeListener(seekBarListener);
        }
        // Each showing starts from beautyLevel, which is the value from setData or 100 by default.
        beautyDialog.show(beautyLevel);
    }

    public void setChatBottomSize(boolean isTrue) {
        FrameLayout.LayoutParams chatRoomViewLayoutParams = (FrameLayout.LayoutParams) chatRoomView.getLayoutParams();
        // 13 dp when the flag is true, 46 dp otherwise; only the margin value inside the existing
        // layout params is changed.
        chatRoomViewLayoutParams.bottomMargin = isTrue ? SystemUtils.dipToPx(getContext(), 13)
                : SystemUtils.dipToPx(getContext(), 46);
    }

}
