package com.cyveto.fengmi.remoter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

/**
 * Key pad for the bound TV: each key sends a KeyEvent (keyevent 0 on press, 1 on release, keycode
 * from the button's tag) through SenderImpl.
 */
public class RemoteControlActivity extends Activity implements View.OnTouchListener {

    /** Message code of a key event (assumed: the TV's protocol is not in this tree). */
    static final int CODE_KEY = 207;

    private final SenderImpl sender = new SenderImpl();

    public static void launch(Context context) {
        Intent intent = new Intent(context, RemoteControlActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remoter_activity_remote_control);
        ViewGroup keys = (ViewGroup) findViewById(R.id.remoter_keys);
        for (int i = 0; i < keys.getChildCount(); i++) {
            keys.getChildAt(i).setOnTouchListener(this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            sendKey(Integer.parseInt((String) v.getTag()), action == MotionEvent.ACTION_DOWN ? 0 : 1);
        }
        return false;
    }

    void sendKey(int keyCode, int status) {
        KeyEvent keyEvent = new KeyEvent();
        keyEvent.code = CODE_KEY;
        keyEvent.info = keyEvent.new Info();
        keyEvent.info.keyevent = status;
        keyEvent.info.keycode = keyCode;
        sender.doSend(new Gson().toJson(keyEvent));
    }
}
