package com.cyveto.fengmi.lib.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.functionmenu.model.FunctionBean;
import com.cyveto.fengmi.lib.user.activity.OtherUserInfoActivity;
import com.cyveto.fengmi.lib.user.activity.UserInfoActivity;
import com.cyveto.fengmi.lib.user.fragment.UserCarouselFragment;
import com.cyveto.fengmi.lib.user.adapter.UserDynamicAdapter;
import com.cyveto.fengmi.usercenter.activity.FansActivity;
import com.cyveto.fengmi.usercenter.adapter.UserAdapter;
import com.veltetia.joker.adapter.recyclerview.BaseRecyclerAdapter;
import com.cyveto.fengmi.widget.ListDialog;
import com.mineza.fengmi.api.model.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.Carousels;
import stubserver.StubServer;

/** Another user's profile (action com.cyveto.fengmi.USER): its activity tab, follow from the header, unfollow and report from the menu; the carousel tab of UserInfoActivity. */
@RunWith(RobolectricTestRunner.class)
public class OtherUserProfileTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void opensAFanSeesTheirActivityFollowsUnfollowsAndReports() {
        SignIn.as("13800000002");
        FansActivity fans = Robolectric.setupActivity(FansActivity.class);
        RecyclerView list = fans.findViewById(R.id.RecyclerView);
        await(() -> list.getAdapter() != null && ((UserAdapter) list.getAdapter()).getCount() >= 4);
        UserAdapter adapter = (UserAdapter) list.getAdapter();
        int row = 0;
        while (!"9001".equals(adapter.getItem(row).uid)) row++;
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent open = shadowOf(fans).getNextStartedActivity();
        assertEquals("com.cyveto.fengmi.USER", open.getAction());

        OtherUserInfoActivity profile = Robolectric.buildActivity(OtherUserInfoActivity.class, open).setup().get();
        await(() -> profile.findViewById(R.id.user_info_layout).getVisibility() == View.VISIBLE);
        assertEquals("影迷小王", ((TextView) profile.findViewById(R.id.nickname)).getText().toString());
        ViewPager pager = profile.findViewById(R.id.user_info_tab_viewPager);
        pager.setCurrentItem(1); // 动态
        ShadowLooper.idleMainLooper();
        RecyclerView feed = profile.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":1").getView().findViewById(R.id.RecyclerView);
        await(() -> ((UserDynamicAdapter) feed.getAdapter()).getCount() > 0);
        assertTrue(((UserDynamicAdapter) feed.getAdapter()).getItem(0).content.startsWith("更新了《"));

        View focus = profile.findViewById(R.id.focus_button);
        assertEquals(View.VISIBLE, focus.getVisibility());
        focus.performClick();
        await(() -> focus.getVisibility() == View.GONE);

        menu(profile, 12); // 取消关注
        await(() -> focus.getVisibility() == View.VISIBLE);

        int reports = Carousels.REPORTS.size();
        menu(profile, 9); // 举报
        ((ListDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        await(() -> Carousels.REPORTS.size() > reports);
        Map<String, String> report = Carousels.REPORTS.get(reports);
        assertEquals("9001", report.get("liveuid"));
        assertEquals("1", report.get("source"));
        assertEquals("1", report.get("type"));
    }

    @Test
    public void carouselTabListsTheVideosWhenNoneIsOnNow() {
        SignIn.as("13800000002");
        User owner = new User();
        owner.uid = "10001";
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra("user", owner)).setup();
        Fragment tab = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof UserCarouselFragment) tab = f;
        }
        RecyclerView videos = tab.getView().findViewById(R.id.RecyclerView);
        await(() -> videos.getAdapter().getItemCount() == 2);
        controller.pause().stop().destroy();
    }

    /** Opens the profile's menu and picks the item with this function id. */
    private static void menu(OtherUserInfoActivity profile, int function) {
        profile.findViewById(R.id.Next).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.RecyclerView);
        items.measure(0, 0);
        items.layout(0, 0, 1000, 1000);
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) items.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.<FunctionBean>getItem(i).id == function) {
                items.findViewHolderForAdapterPosition(i).itemView.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no menu item " + function);
    }

    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
