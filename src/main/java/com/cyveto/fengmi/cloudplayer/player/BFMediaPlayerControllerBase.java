package com.cyveto.fengmi.cloudplayer.player;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import bf.cloud.android.playutils.BasePlayer;

/**
 * Base of the video controllers: tells the play-end listener when the player reaches the end (event
 * 4000) and shows the text of a player error.
 */
public abstract class BFMediaPlayerControllerBase extends FrameLayout implements BasePlayer.PlayEventListener, BasePlayer.PlayErrorListener {

    public interface PlayEndListener {
        void onPlayEnd();
    }

    public interface OnBackClickListener {
        void onBackClick();
    }

    protected PlayEndListener playEndListener;
    protected OnBackClickListener backClickListener;
    protected View.OnClickListener buttonClickListener;
    private final ErrorMessageProvider errorMessages = new ErrorMessageProvider();

    public BFMediaPlayerControllerBase(Context context) {
        super(context);
    }

    public abstract BasePlayer getPlayer();

    @Override
    public void onEvent(int eventCode) {
        if (eventCode == 4000 && playEndListener != null) {
            playEndListener.onPlayEnd();
        }
    }

    @Override
    public void onError(int errorCode) {
        errorMessages.setErrorCode(errorCode);
        Toast.makeText(getContext(), errorMessages.getMessage(getPlayer().getPlayTaskType()), Toast.LENGTH_SHORT).show();
    }

    public void setOnPlayEndListener(PlayEndListener listener) {
        this.playEndListener = listener;
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        this.backClickListener = listener;
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        this.buttonClickListener = listener;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
