/*
 * Drives the older app shell under Robolectric against a stub server that is started once for the
 * class. It covers the launcher screen handing its data URI on to the main screen after a delay,
 * the main screen's tabs, drawer menu and double-back exit, and a push broadcast that sets a tab
 * badge which outlives the activity. It also covers the user-center page's account figures, the
 * daily coin offer and the four-page intro. Before each test a real download service is created
 * and wired in for binding. After each test the session is signed out, so no sign-in leaks into
 * the next test.
 */
package com.cyveto.fengmi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyveto.bftv.download.core.service.DownloadService;
import com.cyveto.fengmi.AppPreferences;
import com.cyveto.fengmi.AppSettings;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.fragment.UserCenterFragment;
import com.cyveto.fengmi.pay.billing.Claim;
import com.cyveto.fengmi.widget.PointIndicator;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.Coins;
import stubserver.StubServer;

/** The older line's shell: splash, the drawer/bottom-bar main screen, push badges, the four-page intro. */
@RunWith(RobolectricTestRunner.class)
public class OldMainTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Later tests call start() again, as at 184, to read the server's recorded calls.
        StubServer.start();
    }

    @Before
    public void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not bind services by itself. Registering this instance's binder for the
        // component makes any bindService to DownloadService receive it.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
    }

    @After
    public void signOut() {
        // Tests that need an account call SignIn.as themselves, so every test starts from a
        // signed-out state.
        SignIn.out();
    }

    @Test
    public void splashOpensTheMainScreenAfterThreeSecondsPassingItsUri() {
        // The test checks that this data URI reaches the main screen unchanged.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).setData(Uri.parse("fengmi://open?uid=10002"));
        HomeActivity splash = Robolectric.buildActivity(HomeActivity.class, start).setup().get();
        // Two seconds of main-looper time must start nothing, and the extra second at 76 must
        // start the main screen. The hand-off therefore falls after 2 s and by 3 s.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("fengmi://open?uid=10002", main.getDataString());
        // The launcher finishes itself, so Back from the main screen does not land on it again.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tabsDrawerAndBackTwiceToExit() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.ViewPager);
        RadioGroup tabs = main.findViewById(R.id.BottomBarApp);
        TextView title = main.findViewById(R.id.Title);
        assertEquals("首页", title.getText().toString());

        // Bottom-bar children map by index to pager pages: child 3 selects page 3, titled 我的.
        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals("我的", title.getText().toString());

        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // Only page 2 shows the browser bottom bar. Back from it returns to page 3, the tab shown
        // before, and hides that bar again.
        assertEquals(View.VISIBLE, main.findViewById(R.id.BottomBarBrowser).getVisibility());
        main.onBackPressed();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.GONE, main.findViewById(R.id.BottomBarBrowser).getVisibility());

        ListView menu = main.findViewById(R.id.drawer_menu);
        // The Back view opens the drawer, and menu position 1 selects page 1, titled 频道.
        main.findViewById(R.id.Back).performClick();
        menu.performItemClick(null, 1, 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("频道", title.getText().toString());

        // From any page other than 0, Back returns to page 0. On page 0 the first press only shows
        // the toast.
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // After 3 s the earlier press no longer counts, so the press at 113 is treated as a first
        // press again. Only the quick second press at 115 finishes the activity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        main.onBackPressed();  // too late: asks again
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushSetsTheBadgeAndItsActionOpensTheTab() {
        SignIn.as("13800000001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Child 3 of the badge row sits over tab 3. It starts hidden because no push has arrived
        // yet.
        TextView badge = (TextView) ((ViewGroup) main.findViewById(R.id.BottomBarBadges)).getChildAt(3);
        assertEquals(View.INVISIBLE, badge.getVisibility());
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue
        // before the push is checked.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the founder guide, not yet seen, opened over the screen
        }

        // The two payload entries carry v values 2 and 3, and the badge is expected to read 5
        // afterwards.
        Intent push = new Intent("com.igexin.sdk.action.fengmi").setPackage(main.getPackageName())
                .putExtra("action", 10001)
                .putExtra("payload", "[{\"a\":1,\"b\":{\"u\":1,\"v\":2}},{\"a\":2,\"b\":{\"u\":1,\"v\":3}}]".getBytes());
        main.sendBroadcast(push);
        // Broadcasts are delivered on the main looper, so it must run before the badge is read.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("5", badge.getText().toString());
        // The push also starts MainActivity through the application context, so that intent is
        // queued on the application's shadow rather than the activity's.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        ViewPager pager = main.findViewById(R.id.ViewPager);
        ((RadioGroup) main.findViewById(R.id.BottomBarApp)).getChildAt(2).performClick();
        // Page 2 is selected first so the check can show that the notification intent, delivered
        // to the existing activity, moves the pager to tab 3 and hides the browser bar.
        controller.newIntent(new Intent(MainActivity.ACTION_NOTIFICATION));
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.GONE, main.findViewById(R.id.BottomBarBrowser).getVisibility());

        // A fresh activity still shows 5, so the count is kept outside the first instance.
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        TextView stored = (TextView) ((ViewGroup) again.findViewById(R.id.BottomBarBadges)).getChildAt(3);
        assertEquals("5", stored.getText().toString());
    }

    @Test
    public void minePageShowsTheSignedInUserWithItsCoinsAndItsFavouritesRowOpensThem() {
        SignIn.as("13800000001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((RadioGroup) main.findViewById(R.id.BottomBarApp)).getChildAt(3).performClick();
        // Running the looper lets the user-center page load the signed-in account's data before
        // the fragment is looked up.
        ShadowLooper.idleMainLooper();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the founder guide, not yet seen, opened over the screen
        }
        // get() throws if no UserCenterFragment was created, which fails the test.
        Fragment mine = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UserCenterFragment).findFirst().get();
        View page = mine.getView();
        assertEquals("蜂蜜小明", ((TextView) page.findViewById(R.id.nickname)).getText().toString());
        assertEquals("关注：2", ((TextView) page.findViewById(R.id.follow_count)).getText().toString());
        assertEquals("3", ((TextView) page.findViewById(R.id.text_favorite)).getText().toString());
        // The coin text is compared with the stub's balance for uid 10001, the account behind the
        // number signed in at 153.
        assertEquals(Coins.balance("10001") + "金币", ((TextView) page.findViewById(R.id.text_account)).getText().toString());

        page.findViewById(R.id.usercenter_favorite).performClick();
        assertEquals(MyFavoriteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The controller is taken through pause, stop and destroy so this activity ends before the
        // next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void signedInMainScreenOffersTodaysCoinsOnceTheGuideWasSeen() throws Exception {
        SignIn.as("13800000003");
        // The guide is marked as seen so it does not cover the screen, and the settings
        // preferences are cleared so no state left there decides whether the offer appears.
        AppPreferences.getInstance().setFounderGuideShown(RuntimeEnvironment.getApplication(), true);
        AppSettings.getInstance().getPreferences().edit().clear().commit();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        SignIn.await(() -> {
            // peekNextStartedActivity leaves the intent queued while waiting for the Claim screen
            // to be started.
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && Claim.class.getName().equals(next.getComponent().getClassName());
        });
        assertTrue(StubServer.start().calls.contains("fm.pay.claim"));
    }

    @Test
    public void introShowsFourPagesAndOnlyTheLastOneOpensMain() {
        SplashActivity intro = Robolectric.setupActivity(SplashActivity.class);
        ViewPager pager = intro.findViewById(R.id.viewpager_splash);
        // The adapter has four pages, and the indicator has one point for each page.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, ((PointIndicator) intro.findViewById(R.id.point_indicator)).getChildCount());

        // While page 0 is current, clicking every page view starts nothing.
        clickPages(pager);
        assertNull(shadowOf(intro).getNextStartedActivity());

        pager.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        // Once page 3, the last one, is current, a click starts the main screen and closes the
        // intro.
        clickPages(pager);
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    /**
     * Clicks every page view the pager currently holds. The checks rely on only the last page's
     * view reacting.
     */
    private static void clickPages(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
    }
}
