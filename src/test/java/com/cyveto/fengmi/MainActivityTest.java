/*
 * Robolectric tests of MainActivity against a stub HTTP server shared by the whole class. Each
 * test clears the offered update version and marks the home guide as already shown. Each test ends
 * by signing out and stopping chat, so tests do not leak state into one another. Because replies
 * arrive from the server on other threads, the checks go through await, which alternates real
 * sleeps with idling the main looper. settle drives the drawer's animation by drawing the window.
 */
package com.cyveto.fengmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.cyveto.fengmi.carousel.CarouselActivity;
import com.cyveto.fengmi.chat.ChatManager;
import com.cyveto.fengmi.chat.FMTextMessage;
import com.cyveto.fengmi.config.Settings2;
import com.cyveto.fengmi.guide.GuideHomeActivity;
import com.cyveto.fengmi.search.SearchFragment;
import com.cyveto.fengmi.search.adapter.SearchRecommendAdapter;
import com.cyveto.fengmi.usercenter.fragment.UserCenterFragment;
import com.cyveto.fengmi.view.adapter.HomeAdapter;
import com.cyveto.fengmi.view.fragment.HomeFragment;
import com.cyveto.fengmi.view.fragment.SubscriptionDynamicFragment;
import com.cyveto.fengmi.widget.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.Home;
import stubserver.StubServer;

/** The main screen: its tabs, the home tab's channels by category, Back, update check, hints. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() {
        // Clears any update version an earlier test set for Home to offer.
        Home.offeredVersion = null;
        // Without this, MainActivity would start the home guide in every test.
        // homeGuideShowsUntilTouched turns it back off.
        Settings2.getInstance().putBoolean("has.guide.home.shown", true);
    }

    @After
    public void tearDown() {
        // Signing out and stopping chat leave the next test with no account and no chat receiver.
        SignIn.out();
        ChatManager.stopReceivingChat();
    }

    @Test
    public void tabsSwitchAndTheChosenTabSurvivesRecreation() {
        // The controller is kept so the activity can be recreated later in the test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertTrue(shownTab(main) instanceof HomeFragment);

        click(main, R.id.menu_found);
        assertTrue(shownTab(main) instanceof SubscriptionDynamicFragment);
        // The keep-screen-on flag is set while the found tab shows and cleared again on the search
        // tab.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        click(main, R.id.menu_account);
        assertTrue(shownTab(main) instanceof UserCenterFragment);
        // The drawer is locked closed on the account tab and unlocked once home is shown again.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer(main).getDrawerLockMode(Gravity.START));
        click(main, R.id.menu_search);
        assertTrue(shownTab(main) instanceof SearchFragment);
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0);

        // the tab's recommend replies land before it is torn down (its presenters keep no view after that)
        SearchRecommendAdapter recommended = (SearchRecommendAdapter) ((RecyclerView) shownTab(main).getView().findViewById(R.id.RecyclerView)).getAdapter();
        // field reads the adapter's private "users" by reflection.
        await(() -> recommended.getCount() > 0 && field(recommended, "users") != null);
        // recreate returns a new activity. The next check shows that the chosen tab is restored
        // from saved state.
        main = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        assertTrue(shownTab(main) instanceof SearchFragment);
        click(main, R.id.menu_home);
        assertTrue(shownTab(main) instanceof HomeFragment);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer(main).getDrawerLockMode(Gravity.START));
    }

    @Test
    public void homeListsTheChannelsOfTheCategoryPickedInTheDrawer() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView nav = main.findViewById(R.id.RecyclerView_nav);
        RecyclerView list = main.findViewById(R.id.RecyclerView);
        HomeAdapter channels = (HomeAdapter) list.getAdapter();
        // Waits for the stub's five categories and the first page of 40 channels.
        await(() -> nav.getAdapter().getItemCount() == 5 && channels.getCount() == 40);
        assertEquals("推荐", title(main));
        assertEquals("电影快报", channels.getItem(0).carname);

        // Scrolling to the last item loads the next page. The stub then serves six more channels,
        // for 46 in total.
        list.scrollToPosition(channels.getItemCount() - 1);
        await(() -> channels.getCount() == 46);
        assertEquals("游戏精选13", channels.getItem(45).carname);

        // Back on the home title opens the drawer rather than leaving. settle lets the slide
        // finish before isDrawerOpen is checked.
        main.findViewById(R.id.Back).performClick();
        settle(main);
        assertTrue(drawer(main).isDrawerOpen(Gravity.START));
        // Picking the category at position 2 swaps the list to its 15 channels and closes the
        // drawer.
        nav.findViewHolderForAdapterPosition(2).itemView.performClick();
        settle(main);
        await(() -> channels.getCount() == 15);
        assertEquals("音乐", title(main));
        assertEquals("流行音乐台", channels.getItem(0).carname);
        assertFalse(drawer(main).isDrawerOpen(Gravity.START));

        // a category without channels shows the empty notice
        nav.findViewHolderForAdapterPosition(4).itemView.performClick();
        await(() -> "暂无数据".equals(message(main)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.MessageView).getVisibility());
        assertEquals("体育", title(main));
    }

    @Test
    public void updateDialogOnlyWhenTheServerOffersANewerVersion() {
        Home.offeredVersion = 822;
        // The check list is shared across tests, so only entries after this count belong to this
        // launch.
        int checks = Home.updateChecks.size();
        Robolectric.setupActivity(MainActivity.class);
        await(() -> Home.updateChecks.size() > checks);
        // The request reports 822 as its version, so an offer of 822 is not newer.
        assertEquals("822", Home.updateChecks.get(checks).get("version"));
        // Real time for the reply to arrive before idling. Without it, a missing dialog could
        // simply mean the reply had not come yet.
        sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Home.offeredVersion = 900;
        Robolectric.setupActivity(MainActivity.class);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本 900", shadowOf(dialog).getTitle().toString());
        // Confirming starts an activity whose data is the download link for the offered version.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://update.iflytek.example/fengmi-900.apk", download.getDataString());
    }

    @Test
    public void homeGuideShowsUntilTouched() {
        Settings2.getInstance().putBoolean("has.guide.home.shown", false);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(GuideHomeActivity.class.getName(), guide.getComponent().getClassName());

        GuideHomeActivity overlay = Robolectric.buildActivity(GuideHomeActivity.class, guide).setup().get();
        // A single touch down is enough to finish the overlay and record the guide as shown.
        overlay.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(overlay.isFinishing());
        assertTrue(Settings2.getInstance().hasGuideHomeShown());
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        // With the flag recorded, a new launch starts no guide.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void backTwiceLeavesAndBackClosesTheDrawerFirst() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        sleep(1100); // out of the exit window of an earlier Back (ClickGuard: 1 s of real time)
        drawer(main).openDrawer(Gravity.START, false);
        assertTrue(drawer(main).isDrawerOpen(Gravity.START));
        // With the drawer open, Back only closes the drawer.
        main.onBackPressed();
        settle(main);
        assertFalse(drawer(main).isDrawerOpen(Gravity.START));
        assertFalse(main.isFinishing());

        // The first Back with the drawer closed only shows the exit toast. A second one within the
        // window finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // Runs the rest of the lifecycle so the finished activity is torn down.
        controller.pause().stop().destroy();
    }

    @Test
    public void losingTheNetworkShowsAHint() {
        Robolectric.setupActivity(MainActivity.class);
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the connectivity broadcast that follows looks like a lost
        // connection to the receiver.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();

        assertEquals("网络连接异常，请检查您的网络状态", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatInTheOwnChannelWhileAwayShowsTheBadgeOnTheAccountTab() {
        // Resetting the counter makes the badge start hidden no matter what earlier tests
        // received.
        ChatManager.getCounter().reset();
        SignIn.as("13800000001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View badge = main.findViewById(R.id.menu_account_number);
        assertEquals(View.INVISIBLE, badge.getVisibility());

        // open a channel from the home tab, then come back
        RecyclerView list = main.findViewById(R.id.RecyclerView);
        await(() -> ((HomeAdapter) list.getAdapter()).getCount() > 0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("com.cyveto.fengmi.CAROUSEL", open.getAction());
        // Pausing and stopping main while the carousel is open models the user being away.
        controller.pause().stop();
        ActivityController<CarouselActivity> carousel = Robolectric.buildActivity(CarouselActivity.class, open).setup();
        View detail = carousel.get().getSupportFragmentManager().findFragmentById(R.id.fragment_carousel_detail).getView();
        await(() -> "电影快报".equals(((TextView) detail.findViewById(R.id.name)).getText().toString()));
        carousel.pause().stop().destroy();
        // Real time for background work from the carousel to finish before its posted results run
        // on the looper.
        sleep(300);
        ShadowLooper.idleMainLooper();

        // someone chats in my own channel while I am away
        AVIMClient other = AVIMClient.getInstance("10002");
        // A second user's client opens and joins conversation "10001" to send the chat as that
        // user.
        other.open(null);
        AVIMConversation room = other.getConversation("10001");
        room.join(null);
        FMTextMessage chat = new FMTextMessage();
        chat.setText("在吗");
        chat.setUid("10002");
        room.sendMessage(chat, null);
        ShadowLooper.idleMainLooper();

        // Bringing main back to the front is when the badge shows the chat that arrived while
        // away.
        controller.restart().resume();
        await(() -> badge.getVisibility() == View.VISIBLE);

        // signing out on the account tab clears it
        click(main, R.id.menu_account);
        // Signing out must hide the badge again.
        main.findViewById(R.id.usercenter_logout).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    private static Fragment shownTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The shown tab is the added, unhidden fragment in the TabContent container. The
            // helper returns null when there is none.
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.TabContent) return f;
        }
        return null;
    }

    private static void click(MainActivity main, int id) {
        // Idling after the click runs the fragment transactions and other work the click posted.
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static DrawerLayout drawer(MainActivity main) {
        return main.findViewById(R.id.drawer_layout);
    }

    private static String title(MainActivity main) {
        TitleBar bar = main.findViewById(R.id.titlebar);
        return ((TextView) bar.findViewById(R.id.Title)).getText().toString();
    }

    private static String message(MainActivity main) {
        ViewGroup view = main.findViewById(R.id.MessageView);
        // Returns the text of the first TextView child, or null when there is none.
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof TextView) return ((TextView) view.getChildAt(i)).getText().toString();
        }
        return null;
    }

    /** Lets the drawer's slide finish: its animation moves on as the window draws. */
    private static void settle(MainActivity main) {
        // The bitmap is only a surface to draw into. Each of the three rounds advances the looper
        // by a second and draws the window once.
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            main.getWindow().getDecorView().draw(new Canvas(bitmap));
        }
        ShadowLooper.idleMainLooper();
    }

    private static Object field(Object owner, String name) {
        try {
            // Only fields declared on the object's own runtime class are found, not inherited
            // ones.
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            // Reflection errors become AssertionError, so a wrong name fails the test and callers
            // need no throws clause.
            throw new AssertionError(e);
        }
    }

    private static void await(BooleanSupplier condition) {
        // Up to 100 rounds of 50 ms real sleep plus 50 ms of looper time, about 5 s in total,
        // before the final check fails with "timed out".
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Interruption is rethrown unchecked, so the lambdas and tests that sleep need no
            // throws clause.
            throw new IllegalStateException(e);
        }
    }
}
