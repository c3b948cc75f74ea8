/*
 * Bottom control bar of the player. It inflates its own row of buttons and looks them up once
 * inflation finishes. The owner then wires one click listener to them and switches which buttons
 * show. setMode swaps two groups of buttons between the compact and full layouts, while the remote
 * and gift buttons are shown or hidden by separate calls. The button fields are filled in
 * onFinishInflate, so every other method needs that to have run first.
 */
package com.cyveto.fengmi._playerui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyveto.fengmi.R;

public class BottomMenu extends FrameLayout {

    /**
     * Button references, null until onFinishInflate runs.
     */
    private ImageView shareButton, closeButton, smallScreenButton, remoteButton;
    private ImageView moreButton, playlistButton, faceBeautyButton, cameraButton;
    private ImageView giftButton;

    public static final int MODE_MINI = 0;
    public static final int MODE_MINI_REMOTE = 1;
    public static final int MODE_FULL = 2;

    public BottomMenu(Context context) {
        this(context, null);
    }

    public BottomMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the bar layout straight to this view (attach = true), so its buttons become
        // children of this frame and findViewById can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.player_bottombar, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        faceBeautyButton = (ImageView) findViewById(R.id.face_beauty);
        playlistButton = (ImageView) findViewById(R.id.playlist);
        shareButton = (ImageView) findViewById(R.id.share);
        cameraButton = (ImageView) findViewById(R.id.camera);
        smallScreenButton = (ImageView) findViewById(R.id.smallscreen);
        closeButton = (ImageView) findViewById(R.id.close);
        moreButton = (ImageView) findViewById(R.id.more);
        remoteButton = (ImageView) findViewById(R.id.remote);

        giftButton = (ImageView) findViewById(R.id.gift);
    }

    /**
     * Gives the same listener to eight buttons, so the listener must tell them apart by view id;
     * the gift button is not included.
     */
    public void setOnItemClickListener(OnClickListener listener) {
        faceBeautyButton.setOnClickListener(listener);
        cameraButton.setOnClickListener(listener);
        shareButton.setOnClickListener(listener);
        closeButton.setOnClickListener(listener);
        playlistButton.setOnClickListener(listener);
        moreButton.setOnClickListener(listener);
        smallScreenButton.setOnClickListener(listener);
        remoteButton.setOnClickListener(listener);
    }

    public void showRemote() {
        remoteButton.setVisibility(VISIBLE);
    }

    public void hideRemote() {
        remoteButton.setVisibility(GONE);
    }

    public void showGift() {
        giftButton.setVisibility(VISIBLE);
    }

    public void hideGift() {
        giftButton.setVisibility(GONE);
    }

    /**
     * Both mini modes show playlist, more and small-screen and hide face-beauty, camera, share and
     * close; full mode does the reverse; remote and gift keep their state, and any other mode
     * value changes nothing.
     */
    public void setMode(int mode) {
        switch (mode) {
            case MODE_MINI:
                faceBeautyButton.setVisibility(GONE);
                cameraButton.setVisibility(GONE);
                shareButton.setVisibility(GONE);
                closeButton.setVisibility(GONE);

                playlistButton.setVisibility(VISIBLE);
                moreButton.setVisibility(VISIBLE);
                smallScreenButton.setVisibility(VISIBLE);
                break;
            case MODE_MINI_REMOTE:
                faceBeautyButton.setVisibility(GONE);
                cameraButton.setVisibility(GONE);
                shareButton.setVisibility(GONE);
                closeButton.setVisibility(GONE);

                playlistButton.setVisibility(VISIBLE);
                moreButton.setVisibility(VISIBLE);
                smallScreenButton.setVisibility(VISIBLE);
                break;
            case MODE_FULL:
                faceBeautyButton.setVisibility(VISIBLE);
                cameraButton.setVisibility(VISIBLE);
                shareButton.setVisibility(VISIBLE);
                closeButton.setVisibility(VISIBLE);

                playlistButton.setVisibility(GONE);
                moreButton.setVisibility(GONE);
                smallScreenButton.setVisibility(GONE);

                break;
        }
    }


}
