/*
 * Shows the message board screen with its title and, while the settings flag says the guide hasn't
 * been shown, opens the guide on top.
 */
package com.cyveto.fengmi.messageboard.activity;

import android.os.Bundle;

import com.cyveto.fengmi.config.Settings2;
import com.cyveto.fengmi.guide.GuideMessageBoardActivity;
import com.cyveto.fengmi.messageboard.R;
import com.cyveto.fengmi.view.activity.BaseActivity;
import com.cyveto.fengmi.widget.TitleBar;

/**
 * 留言板 (action com.cyveto.fengmi.LeaveMessage): hosts MessageBoardFragment; shows the message
 * board guide the first time.
 */
public class LeaveMessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_message);
        ((TitleBar) findViewById(R.id.titlebar)).setTitle("留言板");
        // The flag is checked on every onCreate, so a recreated activity opens the guide again
        // until the flag is set.
        if (!Settings2.getInstance().hasGuideMessageShown()) {
            GuideMessageBoardActivity.start(this);
        }
    }
}
