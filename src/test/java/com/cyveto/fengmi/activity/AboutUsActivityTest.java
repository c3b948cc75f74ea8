/*
 * Drives the help-and-about screen under Robolectric against the stub server, which is started
 * once before either test runs. The first test clears NetManager's cached about data and waits
 * until the activity holds a bean again. It then clicks each row and reads the intent each click
 * started, and finally reads the toast from the update check. The second test taps the version
 * label repeatedly and checks that LogConfig.debug changes on the eighth tap and no other.
 */
package com.cyveto.fengmi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.library.net.fengmi.NetManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.util.debug.log.LogConfig;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Help and about: terms and privacy from the app config, the feature guide, the update check, the debug switch. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void rowsOpenTheGuideAndTheConfiguredTermsAndPrivacy() {
        // NetManager is a shared singleton, so a bean left by an earlier test is cleared first;
        // the await below then passes only once the screen holds a bean again.
        NetManager.getInstance().setAboutBean(null);
        AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
        SignIn.await(() -> about.aboutBean != null);
        about.findViewById(R.id.text_clause).performClick();
        Intent terms = shadowOf(about).getNextStartedActivity();
        assertEquals(AboutUsSecondActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("http://static.cdnhost.example/fengmi/terms.html", terms.getStringExtra("key_url"));
        about.findViewById(R.id.text_privacy).performClick();
        assertEquals("隐私政策", shadowOf(about).getNextStartedActivity().getStringExtra("key_title"));
        about.findViewById(R.id.text_function).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        about.findViewById(R.id.Next).performClick();
        // Idling runs the work the click posted to the main looper, so the toast exists before it
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eightQuickTapsOnTheVersionSwitchDebugLogging() {
        AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
        // LogConfig.debug is static and may carry over from other tests, so its starting value is
        // recorded rather than assumed.
        boolean before = LogConfig.debug;
        // Seven taps must leave the flag as it was.
        for (int i = 0; i < 7; i++) about.findViewById(R.id.version_code).performClick();
        assertEquals(before, LogConfig.debug);
        about.findViewById(R.id.version_code).performClick();
        assertEquals(!before, LogConfig.debug);
        // A ninth tap must not switch it back, so only the eighth tap in the run toggles it.
        about.findViewById(R.id.version_code).performClick();
        assertEquals(!before, LogConfig.debug);
    }
}
