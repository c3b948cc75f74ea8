/*
 * Checks the application's start path under Robolectric against a stub server. The application
 * object must build its settings and account singletons. On a first run with no guide flag, the
 * welcome screen hands on to the guide and sends an activation upload. The guide sets the flag and
 * opens the main screen by action, and with the flag set the welcome screen goes straight to the
 * main activity. Timed hand-overs are driven by advancing the main looper's clock, and the
 * statistics upload is awaited by polling the server's record.
 */
package com.cyveto.fengmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cyveto.fengmi.config.Settings2;
import com.cyveto.fengmi.guide.GuideActivity;
import com.cyveto.fengmi.lib.account.AccountManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The start: the application's initialisers, the welcome screen and where it hands on. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before any test in the class, so the server is up before the first activity
        // is built.
        StubServer.start();
    }

    @Test
    public void applicationCreatesItsManagers() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertSame(RuntimeEnvironment.getApplication(), MainApplication.getAppContext());
        assertTrue(Settings2.getInstance().getPrefs() != null);
        // Nobody is signed in at start, which is why the activation upload checked below reports
        // the user as a visitor.
        assertTrue(!AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void firstRunShowsTheGuideAndReportsActivation() throws Exception {
        StubServer server = StubServer.start();
        // Cleared first, so the first entry that awaitStatistics returns is this run's upload and
        // not an earlier one.
        server.statistics.clear();
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        assertEquals(View.GONE, welcome.findViewById(R.id.first_publish_logo).getVisibility());

        // Moves the main looper's clock three seconds ahead, running whatever the welcome screen
        // posted with a delay up to that point, including its hand-over.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        Map<String, String> upload = awaitStatistics(server);
        assertEquals("fmactive", upload.get("ltype"));
        assertTrue(upload.get("log"), upload.get("log").contains("\"utype\":\"visitor\""));
    }

    @Test
    public void guideMarksItselfShownAndOpensTheMainScreen() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        assertTrue(Settings2.getInstance().hasGuideShown());

        guide.findViewById(R.id.next_button).performClick();

        assertEquals("com.cyveto.fengmi.MAIN", shadowOf(guide).getNextStartedActivity().getAction());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterRunGoesStraightToTheMainScreen() {
        // Setting the guide flag before the screen is built is what sends the hand-over to
        // MainActivity instead of the guide.
        Settings2.getInstance().putBoolean(Settings2.KEY_GUIDE_SHOWN, true);
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    private static Map<String, String> awaitStatistics(StubServer server) throws InterruptedException {
        // Polls at most 100 times at 100 ms, so the upload has about ten seconds to arrive before
        // the assertion below fails.
        for (int i = 0; i < 100 && server.statistics.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue("no statistics upload", !server.statistics.isEmpty());
        return server.statistics.get(0);
    }
}
