/*
 * Checks notice and do-not-disturb settings through `UserNoticeActivity`, `UserNoticeDNDActivity`
 * and the `DndManager` singleton they write to. Switch changes are saved per user and read back by
 * a fresh screen. Turning notices off also turns off sound, shake and DND. The DND screen hands
 * its result back to the notice screen. Saving DND hours schedules two alarms, and the `FROM`
 * broadcast sets DND active.
 */
package com.cyveto.fengmi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.cyveto.fengmi.DndManager;
import com.cyveto.fengmi.InMiApplication;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.receiver.AlarmDNDTimeReceiver;
import com.cyveto.fengmi.widget.Switch;
import com.cyveto.wheelview.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The older line's message-notice settings and do-not-disturb hours. */
@RunWith(RobolectricTestRunner.class)
public class UserNoticeActivityTest {

    /**
     * `DndManager` is a singleton, so the DND-active flag is cleared before each test. Otherwise a
     * window opened by an earlier test could carry into the next one.
     */
    @Before
    public void signIn() {
        SignIn.as("13800000001");
        DndManager.getInstance().setDndActive(false);
    }

    @Test
    public void switchesAreSavedForTheUser() {
        UserNoticeActivity notice = Robolectric.setupActivity(UserNoticeActivity.class);
        Switch sound = notice.findViewById(R.id.switch_sound);
        assertTrue(sound.isChecked());

        // One click flips sound off. A second `UserNoticeActivity` reads the saved setting, which
        // proves it was stored rather than only shown. Shake is untouched.
        sound.performClick();

        assertFalse(DndManager.getInstance().isSoundEnabled());
        assertTrue(DndManager.getInstance().isShakeEnabled());
        assertFalse(Robolectric.setupActivity(UserNoticeActivity.class).<Switch>findViewById(R.id.switch_sound).isChecked());
    }

    @Test
    public void turningNoticesOffTurnsOffSoundShakeAndDnd() {
        // DND is enabled for the signed-in uid before the screen opens, so the screen starts with
        // "已开启". That lets the cascade below be seen turning it off.
        DndManager.getInstance().setDndEnabled(RuntimeEnvironment.getApplication(), InMiApplication.getUid(), true);
        UserNoticeActivity notice = Robolectric.setupActivity(UserNoticeActivity.class);
        assertEquals("已开启", ((TextView) notice.findViewById(R.id.dnd_info)).getText().toString());

        // The master notice switch turns sound, shake and DND off together and disables their
        // controls.
        notice.findViewById(R.id.new_message_notify).performClick();

        assertEquals("未开启", ((TextView) notice.findViewById(R.id.msg_info)).getText().toString());
        assertEquals("未开启", ((TextView) notice.findViewById(R.id.dnd_info)).getText().toString());
        assertFalse(notice.findViewById(R.id.switch_sound).isEnabled());
        assertFalse(notice.findViewById(R.id.dnd_setting).isEnabled());
        DndManager dnd = DndManager.getInstance();
        assertFalse(dnd.isNotifyEnabled() || dnd.isSoundEnabled() || dnd.isShakeEnabled() || dnd.isDndEnabled());
    }

    @Test
    public void dndHoursAreSavedAndTheAlarmOpensTheWindow() {
        UserNoticeActivity notice = Robolectric.setupActivity(UserNoticeActivity.class);
        notice.findViewById(R.id.dnd_setting).performClick();
        // The settings row starts the DND screen for a result. The test builds that screen from
        // the captured intent instead of letting Robolectric launch it.
        Intent next = shadowOf(notice).getNextStartedActivityForResult().intent;
        UserNoticeDNDActivity dnd = Robolectric.buildActivity(UserNoticeDNDActivity.class, next).setup().get();

        // The switch is turned on before the hours are set. The label pads single-digit hours, so
        // 6 shows as "06".
        dnd.findViewById(R.id.switch_dnd_time).performClick();
        ((WheelView) dnd.findViewById(R.id.wheel_from)).setCurrentItem(23);
        ((WheelView) dnd.findViewById(R.id.wheel_to)).setCurrentItem(6);
        assertEquals("23时-06时", ((TextView) dnd.findViewById(R.id.time_info)).getText().toString());
        // `Next` saves the hours, finishes the screen and returns `RESULT_CHANGED`.
        dnd.findViewById(R.id.Next).performClick();

        assertTrue(dnd.isFinishing());
        assertEquals(UserNoticeActivity.RESULT_CHANGED, shadowOf(dnd).getResultCode());
        assertTrue(DndManager.getInstance().isDndEnabled());
        assertEquals(23, DndManager.getInstance().getDndStartHour());
        assertEquals(6, DndManager.getInstance().getDndEndHour());
        // The result is fed back by hand so the notice screen refreshes its DND label.
        shadowOf(notice).receiveResult(next, UserNoticeActivity.RESULT_CHANGED, null);
        assertEquals("已开启", ((TextView) notice.findViewById(R.id.dnd_info)).getText().toString());

        Context app = RuntimeEnvironment.getApplication();
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // Saving schedules two alarms. Only the one whose action is `action.DND.ALARM.FROM` is
        // fired here.
        assertEquals(2, alarms.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            if ("action.DND.ALARM.FROM".equals(fired.getAction())) app.sendBroadcast(fired);
        }
        // Idling runs the receiver, which sets DND active.
        ShadowLooper.idleMainLooper();
        assertTrue(DndManager.getInstance().isDndActive());
    }

    @Test
    public void dndOnWithTheDefaultHoursOpensTheWindow() {
        UserNoticeDNDActivity dnd = Robolectric.setupActivity(UserNoticeDNDActivity.class);
        // Before any change the screen shows the default window of 22 to 08.
        assertEquals("22时-08时", ((TextView) dnd.findViewById(R.id.time_info)).getText().toString());
        dnd.findViewById(R.id.switch_dnd_time).performClick();
        dnd.findViewById(R.id.Next).performClick();

        Context app = RuntimeEnvironment.getApplication();
        // The `FROM` broadcast is sent straight to `AlarmDNDTimeReceiver` instead of going through
        // the scheduled alarms.
        app.sendBroadcast(new Intent("action.DND.ALARM.FROM").setClass(app, AlarmDNDTimeReceiver.class));
        ShadowLooper.idleMainLooper();
        assertTrue(DndManager.getInstance().isDndActive());
    }
}
