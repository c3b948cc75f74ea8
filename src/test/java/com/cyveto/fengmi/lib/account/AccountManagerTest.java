/*
 * Robolectric tests of the account manager's sign-out, statistics tagging and fans refresh, run
 * against the stub server. Before each test, setUp starts the server, signs in the account the
 * tests check as uid 10001, and registers an Events subscriber on the default EventBus. tearDown
 * unregisters that subscriber and signs out. Work finishes asynchronously, so each test polls with
 * SignIn.await before asserting on the saved session, the recorded events or the stub's data.
 */
package com.cyveto.fengmi.lib.account;

import static com.cyveto.fengmi.SignIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.lib.account.event.LogoutEvent;
import com.cyveto.fengmi.lib.account.event.NewFansEvent;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.statistics.BFTVStatisticsManager;
import com.cyveto.fengmi.statistics.StatisticsModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Accounts;
import stubserver.StubServer;

/** Signing out, by the user or forced by the server's expired-token error; the new-fans count. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    /**
     * Records each LogoutEvent and NewFansEvent in arrival order. A test that expects exactly one
     * entry fails if a second event of either kind arrives.
     */
    public static class Events {
        public final List<Object> seen = new ArrayList<>();

        @Subscribe
        public void on(LogoutEvent event) {
            seen.add(event);
        }

        @Subscribe
        public void on(NewFansEvent event) {
            seen.add(event);
        }
    }

    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        SignIn.as("13800000001");
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // Unregistering before SignIn.out means a LogoutEvent posted while signing out is not
        // added to this instance's list.
        EventBus.getDefault().unregister(events);
        SignIn.out();
    }

    @Test
    public void signOutClearsTheSessionAndClosesTheImClient() {
        // Holds whichever callback fires. The await below stops on the first entry, and that entry
        // tells success from error.
        final List<String> done = new ArrayList<>();
        AccountManager.getInstance().logout(new RegisterCallback() {
            @Override
            public void onSuccess() {
                done.add("closed");
            }

            @Override
            public void onError(ErrorMessage error) {
                done.add("error");
            }
        });

        await(() -> !done.isEmpty());
        assertEquals("closed", done.get(0));
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertNull(AccountManager.getInstance().getUser());
        assertNull(AccountSettingManager.getInstance(RuntimeEnvironment.getApplication()).getToken());
        // Exactly one recorded event, the logout; a duplicate or any NewFansEvent during logout
        // would make the size larger.
        assertEquals(1, events.seen.size());
    }

    @Test
    public void statisticsUploadsCarryTheSignedInUser() throws Exception {
        // setUp already started the server, but this test needs the returned instance to read its
        // statistics uploads.
        StubServer server = StubServer.start();
        StatisticsModel model = new StatisticsModel();
        model.setAction("fmclick");
        BFTVStatisticsManager.getInstance().sendMsg(model);

        // Waits on the uploads' text form, then streams over a copy of the list. The assertion
        // needs a single upload that has both ltype fmclick and userid 10001 in its log JSON, and
        // its failure message prints every upload.
        await(() -> server.statistics.toString().contains("ltype=fmclick"));
        assertTrue(server.statistics.toString(), new ArrayList<>(server.statistics).stream().anyMatch(upload -> "fmclick".equals(upload.get("ltype"))
                && upload.get("log").contains("\"userid\":\"10001\"")));
    }

    @Test
    public void anExpiredTokenAtStartSignsOut() {
        // Marks the 10001 token as expired on the stub, so the next server check answers with the
        // expired-token error.
        Accounts.expire("10001");

        // restoreLogin returns true at once; the forced sign-out follows the server's answer
        // later, hence the await.
        assertTrue(AccountManager.getInstance().restoreLogin());

        await(() -> !AccountManager.getInstance().isLoggedIn());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(AccountSettingManager.getInstance(RuntimeEnvironment.getApplication()).getToken());
        assertEquals(1, events.seen.size());
    }

    @Test
    public void aRefreshReportsTheFansGainedSinceTheLastSeenCount() {
        // Setting follow to "0" and saving that as the baseline makes the next refresh report the
        // server's whole count; for example, a server follow of "3" should give a NewFansEvent
        // with count 3.
        AccountManager.getInstance().getUser().follow = "0";
        AccountManager.getInstance().updateFansBaseline();

        AccountManager.getInstance().restoreLogin();

        await(() -> !events.seen.isEmpty());
        int fans = Integer.parseInt(Accounts.user("10001").get("follow"));
        assertTrue(fans > 0);
        assertEquals(fans, ((NewFansEvent) events.seen.get(0)).count);
    }
}
