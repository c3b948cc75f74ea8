/*
 * Shows and edits the message-reminder settings held by the DndManager singleton: a master
 * notification toggle, sound and shake switches, and a row that opens the do-not-disturb screen.
 * Each change is written through DndManager with the current session user's uid. The status texts
 * are redrawn from DndManager, not from the views. Turning the master toggle off disables the
 * dependent options and also stores off for DND, sound and shake. The DND screen is started for a
 * result, and its result code tells this screen to redraw the DND status.
 */
package com.cyveto.fengmi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyveto.fengmi.DndManager;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.account.SessionManager;
import com.cyveto.fengmi.widget.Switch;
import com.cyveto.fengmi.widget.TitleBar;

/**
 * 消息提醒
 */
public class UserNoticeActivity extends BaseCompatActivity implements View.OnClickListener,
        Switch.OnCheckedChangeListener
{
    /**
     * Request code for the DND screen; onActivityResult refreshes only when this matches.
     */
    public static final int REQUEST_DND = 100;
    /**
     * Result code 20, set by UserNoticeDNDActivity on every exit it handles, whether or not
     * anything was saved; it differs from the platform's RESULT_OK (-1) and RESULT_CANCELED (0).
     */
    public static final int RESULT_CHANGED = 0x14;

    private static final String STATUS_ON_TEXT = "已开启";
    private static final String STATUS_OFF_TEXT = "未开启";

    /**
     * Kept as a field so setSubOptionsEnabled can disable the DND row together with the switches.
     */
    private View dndSetting;

    private TextView textDnd;
    private TextView textSound;
    private TextView textShake;
    private TextView textMsgInfo;
    private TextView textDndInfo;

    private Switch    switchSound;
    private Switch    switchShake;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_notice);
        initTitleBar();
        initViews();
    }

    private void initTitleBar()
    {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        // The view returned by setButtonText gets this activity as its listener, so a tap arrives
        // in onClick as R.id.Back.
        titleBar.setButtonText(R.id.Back, null).setOnClickListener(this);
        titleBar.setTitle("消息提醒");
    }

    private void initViews()
    {
        // 新消息通知
        findViewById(R.id.new_message_notify).setOnClickListener(this);
        // 勿扰时间设置
        dndSetting = findViewById(R.id.dnd_setting);
        dndSetting.setOnClickListener(this);
        // 文字
        textDnd = (TextView) findViewById(R.id.text_dnd);
        textSound = (TextView) findViewById(R.id.text_sound);
        textShake = (TextView) findViewById(R.id.text_shake);
        // 信息
        textMsgInfo = (TextView) findViewById(R.id.msg_info);
        textDndInfo = (TextView) findViewById(R.id.dnd_info);
        // 开关
        switchSound = (Switch) findViewById(R.id.switch_sound);
        switchSound.setOnCheckedChangeListener(this);
        switchShake = (Switch) findViewById(R.id.switch_shake);
        switchShake.setOnCheckedChangeListener(this);

        // The refreshes run only after every field above is assigned, because setSubOptionsEnabled
        // reads dndSetting, the texts and both switches.
        refreshMessageInfo();
        refreshDndInfo();

        // The initial switch states come from DndManager, not from the layout.
        switchSound.setChecked(DndManager.getInstance().isSoundEnabled());
        switchShake.setChecked(DndManager.getInstance().isShakeEnabled());
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.Back:
                finish();
                break;
            case R.id.new_message_notify:
                // Flips the stored master flag. refreshMessageInfo then redraws it from DndManager
                // and, when it is now off, cascades the switch-off to DND, sound and shake.
                boolean msgNotifyEnabled = DndManager.getInstance().isNotifyEnabled();
                DndManager.getInstance().setNotifyEnabled(this, SessionManager.getInstance().getUser().uid, !msgNotifyEnabled);
                refreshMessageInfo();
                break;

            case R.id.dnd_setting:
                // Started for a result so that returning with RESULT_CHANGED redraws the DND
                // status.
                startActivityForResult(new Intent(this, UserNoticeDNDActivity.class),
                        REQUEST_DND);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(View buttonView, boolean isChecked)
    {
        switch (buttonView.getId())
        {
            case R.id.switch_sound:
                DndManager.getInstance().setSoundEnabled(this, SessionManager.getInstance().getUser().uid, isChecked);
                break;
            case R.id.switch_shake:
                DndManager.getInstance().setShakeEnabled(this, SessionManager.getInstance().getUser().uid, isChecked);
                break;
            default:
                break;
        }
    }

    /**
     * Redraws the master status from DndManager: on shows the 'on' text in dark orange, off shows
     * the 'off' text in light gray. It then enables or disables the dependent options to match.
     */
    private void refreshMessageInfo()
    {
        boolean enabled = DndManager.getInstance().isNotifyEnabled();
        if (enabled)
        {
            textMsgInfo.setText(STATUS_ON_TEXT);
            textMsgInfo.setTextColor(getResources().getColor(R.color.default_text_orange_dark));
        }
        else
        {
            textMsgInfo.setText(STATUS_OFF_TEXT);
            textMsgInfo.setTextColor(Color.LTGRAY);
        }
        setSubOptionsEnabled(enabled);
    }

    /**
     * Enables or disables the dependent rows, and when disabling also stores off. E.g. with DND on
     * and only sound checked, turning notifications off stores DND false, ends an active DND
     * period, stops the schedule, unchecks sound and stores sound false, while shake is left
     * unchanged.
     */
    private void setSubOptionsEnabled(boolean enabled)
    {
        dndSetting.setEnabled(enabled);
        textDnd.setEnabled(enabled);
        textSound.setEnabled(enabled);
        textShake.setEnabled(enabled);
        switchSound.setEnabled(enabled);
        switchShake.setEnabled(enabled);

        // 关闭新消息通知时，同时关闭勿扰、声音和震动
        if (!enabled)
        {
            // The DND teardown runs only when DND is enabled, so an already-off DND is not
            // rewritten.
            if (DndManager.getInstance().isDndEnabled())
            {
                DndManager.getInstance().setDndEnabled(this, SessionManager.getInstance().getUser().uid, false);
                refreshDndInfo();
                // Beyond the enabled flag, the active state is cleared and the schedule stopped,
                // so a DND period already in progress ends now.
                if (DndManager.getInstance().isDndActive())
                {
                    DndManager.getInstance().setDndActive(false);
                }
                DndManager.getInstance().stopDndSchedule(getApplicationContext());
            }

            // Sound and shake are judged by the switch state, not by DndManager; each one is
            // written only if its switch is checked.
            if (switchSound.isChecked())
            {
                switchSound.setChecked(false);
                DndManager.getInstance().setSoundEnabled(this, SessionManager.getInstance().getUser().uid, false);
            }

            if (switchShake.isChecked())
            {
                switchShake.setChecked(false);
                DndManager.getInstance().setShakeEnabled(this, SessionManager.getInstance().getUser().uid, false);
            }
        }
    }

    private void refreshDndInfo()
    {
        if (DndManager.getInstance().isDndEnabled())
        {
            textDndInfo.setText(STATUS_ON_TEXT);
            textDndInfo
                    .setTextColor(getResources().getColor(R.color.default_text_orange_dark));
        }
        else
        {
            textDndInfo.setText(STATUS_OFF_TEXT);
            textDndInfo.setTextColor(Color.LTGRAY);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any other request or result code is passed on unchanged to the superclass.
        if (requestCode == REQUEST_DND && resultCode == RESULT_CHANGED)
        {
            refreshDndInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
