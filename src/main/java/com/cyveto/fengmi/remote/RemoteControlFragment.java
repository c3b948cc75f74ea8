/*
 * Turns touches on the remote-control keys into key codes sent through a RemoteAdapter.
 * onViewCreated wires the seven fixed key views and the keyboard view's keys to onTouch and
 * onLongClick. Those map each view id through keyCodeOf and call sendKey with status 0 on press
 * and 1 on release. A long press also sends a press and posts the key code to longClickHandler,
 * and longPressed records that state until the next touch event. Swipes on the touch view go to a
 * SweepEventListener instead, and toggleInputMode swaps which of the two input views is shown.
 */
package com.cyveto.fengmi.remote;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.view.fragment.BaseFragment;

public class RemoteControlFragment extends BaseFragment implements View.OnLongClickListener
        , View.OnTouchListener {

    private KeyboardView keyboardView;
    private TouchSweepView touchSweepView;
    /**
     * Must be set through setKeyListener before any key is touched, since onTouch and onLongClick
     * call it directly.
     */
    RemoteAdapter keyListener;
    private View powerKey;
    private View homeKey;
    private View backKey;
    private View menuKey;
    private View biuKey;
    private View volumeUpKey;
    private View volumeDownKey;
    /**
     * Receives the key code of each long-pressed key as the what value of an empty message.
     */
    Handler longClickHandler;
    /**
     * Set by onLongClick and cleared by every touch down, up and cancel, so it is true only
     * between a long-press and the next touch event.
     */
    boolean longPressed = false;

    public RemoteControlFragment() {
        this.longClickHandler = new LongClickHandler(this);
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tv_control, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        keyboardView = (KeyboardView) view.findViewById(R.id.Keyboard);
        touchSweepView = (TouchSweepView) view.findViewById(R.id.view_touch);
        // Both listeners are this fragment, so keyboard keys and the fixed keys share one key-code
        // table and one press and release path.
        keyboardView.setOnItemKeyLongClickListener(this);
        keyboardView.setOnItemKeyTouchListener(this);
        // Swipes and taps on the touch view reach the adapter through SweepEventListener, not
        // through onTouch.
        touchSweepView.setOnSweepEventListener(new SweepEventListener(this));
        bindKeys(view);
    }

    /**
     * Each of the seven keys gets both listeners: onTouch sends the press and release, and
     * onLongClick sends the long-press extra. The layout must contain all seven ids, or the
     * listener calls below have no view to act on.
     */
    private void bindKeys(View view) {
        powerKey = view.findViewById(R.id.power);
        homeKey = view.findViewById(R.id.home);
        backKey = view.findViewById(R.id.back);
        menuKey = view.findViewById(R.id.menu);
        biuKey = view.findViewById(R.id.biu);
        volumeUpKey = view.findViewById(R.id.volume_up);
        volumeDownKey = view.findViewById(R.id.volume_down);
        powerKey.setOnTouchListener(this);
        homeKey.setOnTouchListener(this);
        backKey.setOnTouchListener(this);
        menuKey.setOnTouchListener(this);
        biuKey.setOnTouchListener(this);
        volumeUpKey.setOnTouchListener(this);
        volumeDownKey.setOnTouchListener(this);
        powerKey.setOnLongClickListener(this);
        homeKey.setOnLongClickListener(this);
        backKey.setOnLongClickListener(this);
        menuKey.setOnLongClickListener(this);
        biuKey.setOnLongClickListener(this);
        volumeUpKey.setOnLongClickListener(this);
        volumeDownKey.setOnLongClickListener(this);
    }

    public void setKeyListener(RemoteAdapter keyListener) {
        this.keyListener = keyListener;
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Needs the views from onViewCreated. Any touch-view state other than VISIBLE counts as
     * hidden, so in that case the call shows the touch view and hides the keyboard.
     */
    public void toggleInputMode() {
        if (touchSweepView.getVisibility() == View.VISIBLE) {
            showKeyboard();
        } else {
            showTouchSweep();
        }
    }

    private void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
        touchSweepView.setVisibility(View.GONE);
    }

    private void showTouchSweep() {
        touchSweepView.setVisibility(View.VISIBLE);
        keyboardView.setVisibility(View.GONE);
    }

    /**
     * Maps a key view to the remote key code it sends; 0 for unknown views.
     */
    private int keyCodeOf(View v) {
        int keyCode = 0;
        // The table covers the seven fixed keys plus up, down, left, right and submit, which
        // bindKeys does not bind; e.g. the submit id gives 100, the same code TouchSweepView fires
        // for a tap.
        switch (v.getId()) {
            case R.id.power:
                keyCode = 99;
                break;
            case R.id.home:
                keyCode = 106;
                break;
            case R.id.back:
                keyCode = 107;
                break;
            case R.id.menu:
                keyCode = 108;
                break;
            case R.id.up:
                keyCode = 101;
                break;
            case R.id.down:
                keyCode = 103;
                break;
            case R.id.left:
                keyCode = 102;
                break;
            case R.id.right:
                keyCode = 104;
                break;
            case R.id.submit:
                keyCode = 100;
                break;
            case R.id.biu:
                keyCode = 109;
                break;
            case R.id.volume_up:
                keyCode = 111;
                break;
            case R.id.volume_down:
                keyCode = 112;
                break;
        }
        return keyCode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int keyCode = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                longPressed = false;
                keyCode = keyCodeOf(v);
                // Status 0 marks a press and 1 marks a release. Other actions, such as MOVE, send
                // nothing; a cancelled touch sends a release like UP.
                keyListener.sendKey(keyCode, 0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                longPressed = false;
                keyCode = keyCodeOf(v);
                keyListener.sendKey(keyCode, 1);
                break;
        }
        // Returning false leaves the event to the view itself, which is what lets it still detect
        // the long press that calls onLongClick.
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        // The press status 0 is sent again here for the same key, after the one onTouch sent on
        // ACTION_DOWN; the release still comes from onTouch on UP or CANCEL.
        longPressed = true;
        int keyCode = keyCodeOf(v);
        keyListener.sendKey(keyCode, 0);
        longClickHandler.sendEmptyMessage(keyCode);
        // Returning true consumes the long click, so no ordinary click follows it.
        return true;
    }
}
