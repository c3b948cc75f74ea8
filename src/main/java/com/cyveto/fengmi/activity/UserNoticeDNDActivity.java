/*
 * Edits the do-not-disturb setting: an on/off switch plus a from-hour and a to-hour picked on two
 * cyclic 0–23 wheels. loadSettings first copies the stored values from DndManager into fields. The
 * switch and wheels change only those fields, and nothing is persisted until the title bar's save
 * button is pressed. Saving stops any running schedule, writes only the values that differ, and
 * then starts or stops the schedule to match. Every exit it handles sets RESULT_CHANGED, so the
 * calling notice screen redraws its DND status.
 */
package com.cyveto.fengmi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyveto.fengmi.DndManager;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.account.SessionManager;
import com.cyveto.fengmi.widget.Switch;
import com.cyveto.fengmi.widget.TitleBar;
import com.cyveto.wheelview.adapter.NumericWheelAdapter;
import com.cyveto.wheelview.widget.OnWheelChangedListener;
import com.cyveto.wheelview.widget.WheelView;

public class UserNoticeDNDActivity extends BaseCompatActivity implements View.OnClickListener,
        Switch.OnCheckedChangeListener, OnWheelChangedListener
{
    /**
     * Opaque dark gray in ARGB, used for the wheel item text.
     */
    private static final int COLOR_WHEEL_TEXT = 0xff333333;
    private WheelView wheelFrom;
    private WheelView wheelTo;

    private TextView textTime;
    private TextView timeInfo;

    /**
     * String.format pattern for one hour: a two-digit zero-padded number followed by the
     * R.string.time_formate text, e.g. 7 becomes "07" plus that suffix.
     */
    private String timeFormat;

    /**
     * Working copies of the stored settings; edits change only these until save.
     */
    private int     fromHour;
    private int     toHour;
    private boolean dndEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_notice_dnd);
        initTitleBar();
        // loadSettings must run before initViews, because setupWheel needs timeFormat and
        // initViews needs the loaded hours and flag.
        loadSettings();
        initViews();
    }

    private void initTitleBar()
    {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setButtonText(R.id.Back, null).setOnClickListener(this);
        titleBar.setButtonText(R.id.Next, "保存").setOnClickListener(this);
        titleBar.setTitle("消息提醒");
    }

    private void loadSettings()
    {
        timeFormat = "%02d" + getString(R.string.time_formate);
        dndEnabled = DndManager.getInstance().isDndEnabled();
        fromHour = DndManager.getInstance().getDndStartHour();
        toHour = DndManager.getInstance().getDndEndHour();
    }

    private void initViews()
    {
        Switch switchDnd = (Switch) findViewById(R.id.switch_dnd_time);
        switchDnd.setOnCheckedChangeListener(this);
        timeInfo = (TextView) findViewById(R.id.time_info);
        textTime = (TextView) findViewById(R.id.text_time);

        wheelFrom = (WheelView) findViewById(R.id.wheel_from);
        setupWheel(wheelFrom);

        wheelTo = (WheelView) findViewById(R.id.wheel_to);
        setupWheel(wheelTo);

        // The switch is set after both wheels are looked up, so if it reports the change,
        // updateVisibility already has the wheels.
        switchDnd.setChecked(dndEnabled);
        showRange(fromHour, toHour);
        // The item index equals the hour because the adapter range starts at 0, so stored hours
        // 0–23 map straight onto items.
        wheelFrom.setCurrentItem(fromHour);
        wheelTo.setCurrentItem(toHour);
        updateVisibility(dndEnabled);
    }

    private void setupWheel(WheelView wheelView)
    {
        // Hours 0 to 23 inclusive; the wheel is cyclic, so scrolling past 23 continues at 0.
        NumericWheelAdapter wheelAdapter = new NumericWheelAdapter(this, 0, 23, timeFormat);
        wheelAdapter.setTextColor(COLOR_WHEEL_TEXT);
        wheelView.setViewAdapter(wheelAdapter);
        wheelView.setCyclic(true);
        wheelView.addChangingListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.Back:
                // Back sets the result code but writes nothing, so unsaved switch and wheel edits
                // are dropped.
                saveResult();
                finish();
                break;
            case R.id.Next:
                // A schedule running under the old settings is stopped, and any active DND period
                // ended, before the new values are stored.
                if (DndManager.getInstance().isDndEnabled())
                {
                    DndManager.getInstance().stopDndSchedule(getApplicationContext());
                    if (DndManager.getInstance().isDndActive())
                    {
                        DndManager.getInstance().setDndActive(false);
                    }
                }

                // Only changed values are written, each with the session user's uid.
                if (DndManager.getInstance().isDndEnabled() != dndEnabled)
                {
                    DndManager.getInstance()
                            .setDndEnabled(this, SessionManager.getInstance().getUser().uid, dndEnabled);
                }

                if (DndManager.getInstance().getDndStartHour() != fromHour)
                {
                    DndManager.getInstance().setDndStartHour(this, SessionManager.getInstance().getUser().uid, fromHour);
                }

                if (DndManager.getInstance().getDndEndHour() != toHour)
                {
                    DndManager.getInstance().setDndEndHour(this, SessionManager.getInstance().getUser().uid, toHour);
                }

                // The schedule is started after the new hours are stored, so it uses them. When
                // DND is off, the schedule is stopped and the active state cleared.
                if (dndEnabled)
                {
                    DndManager.getInstance().startDndSchedule(getApplicationContext());

                }
                else
                {
                    DndManager.getInstance().stopDndSchedule(getApplicationContext());
                    if (DndManager.getInstance().isDndActive())
                    {
                        DndManager.getInstance().setDndActive(false);
                    }
                }

                saveResult();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(View buttonView, boolean isChecked)
    {
        dndEnabled = isChecked;
        updateVisibility(isChecked);
    }

    /**
     * INVISIBLE rather than GONE keeps the wheels' space, so the layout does not shift when DND is
     * toggled.
     */
    private void updateVisibility(boolean visible)
    {
        if (visible)
        {
            wheelFrom.setVisibility(View.VISIBLE);
            wheelTo.setVisibility(View.VISIBLE);
        }
        else
        {
            wheelFrom.setVisibility(View.INVISIBLE);
            wheelTo.setVisibility(View.INVISIBLE);
        }
        textTime.setEnabled(visible);
        timeInfo.setEnabled(visible);
    }

    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue)
    {
        // newValue is the item index, which equals the hour; the range label updates on every
        // change.
        switch (wheel.getId())
        {
            case R.id.wheel_from:
                fromHour = newValue;
                break;
            case R.id.wheel_to:
                toHour = newValue;
                break;
            default:
                break;
        }
        showRange(fromHour, toHour);
    }

    private String formatTime(int time)
    {
        return String.format(timeFormat, time);
    }

    /**
     * E.g. from 22 to 7 gives "22" plus suffix, then '-', then "07" plus suffix; a range where
     * from exceeds to is shown as is.
     */
    private void showRange(int from, int to)
    {
        timeInfo.setText(formatTime(from) + '-' + formatTime(to));
    }

    @Override
    public void onBackPressed()
    {
        saveResult();
        super.onBackPressed();
    }

    /**
     * Empty intent; the caller checks only the result code.
     */
    private void saveResult()
    {
        setResult(UserNoticeActivity.RESULT_CHANGED, new Intent());
    }
}
