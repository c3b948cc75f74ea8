/*
 * Starts the stub server, opens the page of user 10001 with the user passed as the "user" extra,
 * and waits until the now-playing label has text. It checks that label against the schedule worked
 * out from Carousels.now(). It then collapses the app bar without animation and lets the main
 * looper run for 100 ms. Finally it samples the title's animation to check that the nickname ends
 * fully opaque.
 */
package com.cyveto.fengmi.lib.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.lib.user.activity.UserInfoActivity;
import com.mineza.fengmi.api.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.Carousels;
import stubserver.StubServer;

/** A user's page opens on their carousel, with the programme it plays now. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Test
    public void carouselTabShowsWhatTheUsersCarouselPlaysNow() throws Exception {
        StubServer.start();
        User user = new User();
        user.uid = "10001";
        user.nickname = "蜂蜜小明";
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("user", user)).setup();
        TextView playing = controller.get().findViewById(R.id.playing_title);

        SignIn.await(() -> playing.getText().toString().startsWith("正在播放:"));
        // 小明的轮播 plays 周末骑行记录 (180 s) then 自制蛋糕教程 (240 s), round the clock
        String now = Carousels.now() % 420 < 180 ? "周末骑行记录" : "自制蛋糕教程";
        assertEquals("正在播放:" + now, playing.getText().toString());

        // Collapsing the header fades the nickname in on the title bar.
        TextView title = controller.get().findViewById(R.id.titlebar_layout).findViewById(R.id.Title);
        assertEquals("蜂蜜小明", title.getText().toString());
        ((AppBarLayout) controller.get().findViewById(R.id.main_abl_app_bar)).setExpanded(false, false);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Transformation fade = new Transformation();
        // The first call at time 0 fixes the animation's start if it has none, so the call at 1000
        // reads it one second in, by which point the assertion needs alpha 1.
        title.getAnimation().getTransformation(0, fade);
        title.getAnimation().getTransformation(1000, fade);
        assertEquals(1f, fade.getAlpha(), 0);
        // Drives the rest of the lifecycle so the page's pause, stop and destroy code also runs
        // inside this test.
        controller.pause().stop().destroy();
    }
}
