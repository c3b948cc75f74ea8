/*
 * Covers three screens that list playlists. MyPiandanActivity lists the signed-in user's playlists
 * and deletes one through the row menu and a confirmation. OthersPiandanFragment, hosted in a
 * plain AppCompatActivity whose intent carries the user id "10002" under "data", lists another
 * user's playlists and opens one in the player. A category picked from the TypeFragment grid opens
 * TypeListActivity, whose ranking tabs are also left before they load. In that last case the test
 * holds the lock on the server's call list, so the ranking replies arrive only after the screen is
 * destroyed. The test passes if handling those late replies throws nothing.
 */
package com.cyveto.fengmi.activity;

import static com.cyveto.fengmi.activity.PlaylistScreens.confirm;
import static com.cyveto.fengmi.activity.PlaylistScreens.run;
import static com.cyveto.fengmi.activity.PlaylistScreens.tapMenuItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.adapter.VideoListAdapter;
import com.cyveto.fengmi.fragment.OthersPiandanFragment;
import com.cyveto.fengmi.home.TypeFragment;
import com.cyveto.fengmi.home.TypeListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Playlists;
import stubserver.StubServer;

/**
 * My playlists (list, delete one), another user's playlists (open one in the player) and a category's
 * rankings from the category grid.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPiandanActivityTest {

    @Test
    public void myListsAreShownAndOneIsDeleted() throws Exception {
        SignIn.as("13800000001");
        MyPiandanActivity screen = Robolectric.buildActivity(MyPiandanActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.RecyclerView);
        // Waits until the row is in the adapter and its view holder is bound, so its more button
        // can be clicked.
        assertTrue(run(() -> row(list, "风景合集") >= 0 && list.findViewHolderForAdapterPosition(row(list, "风景合集")) != null));
        // Either name of the weekend playlist is accepted: the one it starts with, or the one the
        // rename test saves.
        assertTrue(row(list, "周末片单") >= 0 || row(list, "周末精选") >= 0);

        list.findViewHolderForAdapterPosition(row(list, "风景合集")).itemView.findViewById(R.id.more).performClick();
        // Menu entry 1 asks to delete, and confirm accepts. The row then leaves the list and the
        // server no longer has P202.
        tapMenuItem(1);
        confirm();
        assertTrue(run(() -> row(list, "风景合集") < 0));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(Playlists.list("P202"));
    }

    @Test
    public void anotherUsersListOpensInThePlayer() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class, new Intent().putExtra("data", "10002")).setup().get();
        // commitNow attaches the fragment synchronously, so its RecyclerView can be looked up
        // right away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OthersPiandanFragment()).commitNow();
        RecyclerView list = (RecyclerView) host.findViewById(R.id.RecyclerView);
        assertTrue(run(() -> row(list, "小红的追剧单") >= 0 && list.findViewHolderForAdapterPosition(0) != null));
        assertEquals(1, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent player = shadowOf(host).getNextStartedActivity();
        assertEquals("com.cyveto.fengmi.activity.MidanPlayerActivity", player.getComponent().getClassName());
        // The player intent carries the playlist as a parcelable VideoBean under "video".
        assertEquals("P203", ((com.cyveto.fengmi.bean.VideoBean) player.getParcelableExtra("video")).vid);
    }

    @Test
    public void aCategoryOfTheGridOpensItsRankingWhichMayBeLeftBeforeItLoads() throws Exception {
        // start returns the server. calls records the method name of each request it receives, and
        // the same list is used as a lock below.
        java.util.List<String> calls = StubServer.start().calls;
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        // FragmentActivity here is the class from this package, with a static start that takes the
        // fragment class to show. The launched intent is then used to build it.
        FragmentActivity.start(from.get(), TypeFragment.class);
        FragmentActivity grid = Robolectric.buildActivity(FragmentActivity.class, shadowOf(from.get()).getNextStartedActivity()).setup().get();
        RecyclerView types = (RecyclerView) grid.findViewById(R.id.RecyclerView);
        assertTrue(run(() -> types.findViewHolderForAdapterPosition(0) != null));
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent ranking = shadowOf(grid).getNextStartedActivity();

        TypeListActivity loaded = Robolectric.buildActivity(TypeListActivity.class, ranking).setup().get();
        ListFragment latest = (ListFragment) loaded.getSupportFragmentManager().getFragments().get(0);
        // Waits for the first fragment's list to hold three entries. Clicking entry 0 then opens
        // P205 in the player.
        assertTrue(run(() -> latest.getListAdapter().getCount() == 3));
        latest.getListView().performItemClick(null, 0, 0);
        assertEquals("P205", ((com.cyveto.fengmi.bean.VideoBean) shadowOf(loaded).getNextStartedActivity().getParcelableExtra("video")).vid);

        // Counts the ranking calls made so far, so the check after leaving looks only for new
        // ones.
        long asked = rankings(calls);
        synchronized (calls) {  // the server waits to record (and answer) the calls until Back has been pressed
            ActivityController<TypeListActivity> screen = Robolectric.buildActivity(TypeListActivity.class, ranking).setup();
            screen.get().onBackPressed();
            screen.pause().stop().destroy();
        }
        // Leaving the screen before its replies still leaves two new ranking calls, one per tab.
        assertTrue(run(() -> rankings(calls) == asked + 2));
        // The sleep lets the delayed replies reach the main looper, and idling it then delivers
        // them to a destroyed screen.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();  // the late replies of both tabs, with the pages' views gone
    }

    /**
     * Counts the recorded calls whose method is "fm.piandan.ranklist".
     */
    private static long rankings(java.util.List<String> calls) {
        return calls.stream().filter("fm.piandan.ranklist"::equals).count();
    }

    /**
     * Walks the data items, counted by getDataCount, and returns the first index whose name
     * matches, or -1.
     */
    private static int row(RecyclerView list, String name) {
        VideoListAdapter adapter = (VideoListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getDataCount(); i++) {
            if (name.equals(adapter.getItem(i).name)) return i;
        }
        return -1;
    }

}
