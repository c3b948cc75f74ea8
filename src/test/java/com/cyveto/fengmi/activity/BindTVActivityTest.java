/*
 * Runs the bind screen against the stub TV that TvOnNetwork puts on the network. In the first test
 * the scan finds the TV, and picking its row binds it. A second press of the same button unbinds
 * it, and each step is checked on the button text and on the TV's bindings list. In the second
 * test the TV is taken off the network, so the scan finds nothing and the binding arrives as a
 * result from the code screen. The private run helper moves the looper's clock forward, so the
 * screen's timers and animations progress while the test waits.
 */
package com.cyveto.fengmi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.TvOnNetwork;
import com.cyveto.fengmi.library.bean.BindInfoBean;
import com.cyveto.fengmi.vr.VrManager;
import com.veltetia.airplay.AirPlayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.Tv;

/** Bind the phone to a TV found on the network, show the binding, unbind; or go to the code. */
@RunWith(RobolectricTestRunner.class)
public class BindTVActivityTest {

    @Test
    public void scanFindsTheTvAndPickingItBindsUntilUnbound() throws Exception {
        Tv tv = TvOnNetwork.start("3.0");
        ActivityController<BindTVActivity> controller = Robolectric.buildActivity(BindTVActivity.class).setup();
        BindTVActivity screen = controller.get();
        TextView button = (TextView) screen.findViewById(R.id.btn_bind);
        // The start label appears only after the screen's start-up work has run, so the test waits
        // for it before clicking.
        assertTrue(run(() -> "开始绑定".contentEquals(button.getText())));

        button.performClick();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_device);
        assertTrue(run(() -> screen.findViewById(R.id.layout_device).getVisibility() == View.VISIBLE));
        // Exactly one device is found, the stub TV, because TvOnNetwork.start emptied the registry
        // of remote devices before putting the TV on the network.
        assertEquals("1", ((TextView) screen.findViewById(R.id.device_count)).getText().toString());
        assertTrue(run(() -> list.findViewHolderForAdapterPosition(0) != null));
        // The view holder exists only once the list has been laid out, which is why the await
        // above comes before the row is clicked.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertTrue(run(() -> "解除绑定".contentEquals(button.getText())));
        assertEquals("当前绑定：" + tv.name, ((TextView) screen.findViewById(R.id.device_name)).getText().toString());
        // Binding also stores the TV's address in VrManager, a shared singleton.
        assertEquals(Tv.ip, VrManager.getInstance().getDeviceIp());
        assertEquals(1, tv.bindings.size());

        button.performClick();
        assertTrue(run(() -> "开始绑定".contentEquals(button.getText())));
        assertTrue(tv.bindings.isEmpty());
        // Destroying the activity and releasing AirPlayManager keep state from this test out of
        // the tests that follow.
        controller.destroy();
        AirPlayManager.getInstance().release();
    }

    @Test
    public void noTvFoundOffersTheCodeWhoseBindingIsShown() throws Exception {
        // The TV is started and the registry emptied first, then the TV is taken off the network,
        // so the scan that follows gets no answer.
        TvOnNetwork.start("3.0").onNetwork = false;
        ActivityController<BindTVActivity> controller = Robolectric.buildActivity(BindTVActivity.class).setup();
        BindTVActivity screen = controller.get();
        TextView button = (TextView) screen.findViewById(R.id.btn_bind);
        assertTrue(run(() -> "开始绑定".contentEquals(button.getText())));

        button.performClick();
        assertTrue(run(() -> "重新扫描".contentEquals(button.getText())));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.text_nodevice).getVisibility());
        screen.findViewById(R.id.btn_bind_tvcode).performClick();

        Intent code = shadowOf(screen).getNextStartedActivity();
        assertEquals(BindTVCodeActivity.class.getName(), code.getComponent().getClassName());
        BindInfoBean bound = new BindInfoBean();
        bound.devicename = "卧室的电视";
        // The code screen's result is delivered straight to this activity, carrying a BindInfoBean
        // whose device name the label must then show.
        shadowOf(screen).receiveResult(code, Activity.RESULT_OK, new Intent().putExtra("data", bound));
        assertEquals("解除绑定", button.getText().toString());
        assertEquals("当前绑定：卧室的电视", ((TextView) screen.findViewById(R.id.device_name)).getText().toString());
        controller.destroy();
    }

    /** Lets the screen run (animations, timers, replies) until the condition holds, at most 10 s. */
    private static boolean run(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 100 rounds, each moving the main looper 100 ms forward and sleeping 20 ms of
        // real time so background replies can land: at most about 10 s of looper time and 2 s of
        // wall time.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }
}
