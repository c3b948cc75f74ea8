package com.cyveto.fengmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.mineza.fengmi.api.model.User;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The fengmi:// deep link: the main screen first, the linked channel or user on top. */
@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /** The screens the link started, bottom first. */
    private static List<Intent> open(String link) {
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        assertTrue(scheme.isFinishing());
        List<Intent> started = new ArrayList<>();
        // getNextStartedActivity returns the most recent start first, so inserting at index 0
        // restores start order, e.g. main then carousel gives [main, carousel].
        for (Intent i = shadowOf(scheme).getNextStartedActivity(); i != null; i = shadowOf(scheme).getNextStartedActivity()) {
            started.add(0, i);
        }
        assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
        return started;
    }

    @Test
    public void channelLinkOpensTheCarouselOverTheMainScreen() {
        Intent top = open("fengmi://open?channel_id=7").get(1);
        assertEquals("com.cyveto.fengmi.CAROUSEL", top.getAction());
        // The carousel receives the channel as JSON text in the data extra with the id as the
        // string "7"; on failure the message shows the extra.
        assertTrue(top.getStringExtra("data"), top.getStringExtra("data").contains("\"id\":\"7\""));
    }

    @Test
    public void userLinkOpensTheUserAndOtherLinksOnlyTheMainScreen() {
        Intent top = open("fengmi://open?uid=10002").get(1);
        assertEquals("com.cyveto.fengmi.USER", top.getAction());
        assertEquals("10002", ((User) top.getParcelableExtra("user")).uid);

        // With both parameters, the channel wins over the user.
        assertEquals("com.cyveto.fengmi.CAROUSEL", open("fengmi://open?uid=10002&channel_id=7").get(1).getAction());
        // A video_id link and an empty channel_id both start only the main screen.
        assertEquals(1, open("fengmi://open?video_id=3").size());
        assertEquals(1, open("fengmi://open?channel_id=").size());
    }
}
