/*
 * Small-screen player overlay built on UIHider. It inflates a title bar with close, fullscreen,
 * more and remote buttons and a live badge as the view that touch toggles. The owner routes all
 * four button clicks through one listener. It can also hide the three action buttons while the
 * close button and title stay.
 */
package com.cyveto.fengmi._playerui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveto.fengmi.R;

public class HalfScreen extends UIHider implements LiveMarkView {

    private ImageView liveMark;
    private ImageView closeButton, fullscreenButton;
    private ImageView moreButton, remoteButton;
    private TextView titleText;

    public HalfScreen(Context context) {
        this(context, null);
    }

    public HalfScreen(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HalfScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Added as child 0, so UIHider shows and hides this whole bar on touch.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.player_controller_smallscreen, this, false));
        closeButton = (ImageView) findViewById(R.id.close);
        titleText = (TextView) findViewById(R.id.title);
        liveMark = (ImageView) findViewById(R.id.live_mark);
        fullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        moreButton = (ImageView) findViewById(R.id.more);
        remoteButton = (ImageView) findViewById(R.id.remote);
    }

    public void showControls() {
        fullscreenButton.setVisibility(VISIBLE);
        moreButton.setVisibility(VISIBLE);
        remoteButton.setVisibility(VISIBLE);
    }

    public void hideControls() {
        // INVISIBLE keeps the three buttons' layout space, whereas the live badge below is removed
        // with GONE.
        fullscreenButton.setVisibility(INVISIBLE);
        moreButton.setVisibility(INVISIBLE);
        remoteButton.setVisibility(INVISIBLE);
    }

    public void setOnItemClickListener(OnClickListener listener) {
        // One listener serves all four buttons, so it must tell them apart by view id.
        closeButton.setOnClickListener(listener);
        fullscreenButton.setOnClickListener(listener);
        moreButton.setOnClickListener(listener);
        remoteButton.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void showLiveMark() {
        liveMark.setVisibility(VISIBLE);
    }

    @Override
    public void hideLiveMark() {
        liveMark.setVisibility(GONE);
    }

    @Override
    public void setLiveMarkVisible(boolean visible) {
        // Routes through the show and hide methods, so a subclass overriding those still takes
        // effect.
        if (visible) {
            showLiveMark();
        } else {
            hideLiveMark();
        }
    }
}
