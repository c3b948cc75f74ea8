/*
 * Drives the playlist editor and the episode editor under Robolectric against the stub server, and
 * checks both the on-screen rows and what the server stores after a save. The first test chains
 * every edit on one screen, so each assertion depends on the order the previous step left: sort,
 * drag, remove through the long-press menu, rename through a returned result, then save. The
 * second test starts the episode editor through its static start helper and builds the screen from
 * the intent that helper launched, so the screen gets the same extras a real caller sends. The ids
 * helper reads the adapter's order, and drag replays a touch gesture on the list.
 */
package com.cyveto.fengmi.activity;

import static com.cyveto.fengmi.activity.PlaylistScreens.run;
import static com.cyveto.fengmi.activity.PlaylistScreens.tapMenuItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.cyveto.fengmi.library.bean.VideoSeries;
import com.cyveto.fengmi.publicwidget.dslv.DragSortListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Playlists;

/** Edit one of my playlists (sort, drag, remove an episode, rename, save) and one of its episodes. */
@RunWith(RobolectricTestRunner.class)
public class EditPiandanActivityTest {

    @Test
    public void sortDragRemoveRenameAndSave() throws Exception {
        SignIn.as("13800000001");
        VideoBean video = new VideoBean();
        video.vid = "P201";
        video.name = "周末片单";
        EditPiandanActivity screen = Robolectric.buildActivity(EditPiandanActivity.class, new Intent().putExtra("data", video)).setup().get();
        DragSortListView list = (DragSortListView) screen.findViewById(R.id.drag_sort_listview);
        // Waits until the adapter holds three episodes and three rows are laid out, because drag
        // and getChildAt work on laid-out child views, not on adapter items.
        assertTrue(run(() -> list.getAdapter().getCount() == 3 && list.getChildCount() == 3));

        // Two clicks on the title are expected to leave the episodes in descending id order. The
        // drag and removal below depend on that order.
        screen.findViewById(R.id.Title).performClick();
        screen.findViewById(R.id.Title).performClick();
        assertEquals("S2013 S2012 S2011", ids(list.getAdapter()));

        // Row 0 holds S2013 and row 2 holds S2012's successor S2011, so dropping S2013 over the
        // last row moves it to the end: S2012 S2011 S2013.
        drag(list, 0, 2);
        assertEquals("S2012 S2011 S2013", ids(list.getAdapter()));

        // Waits for three laid-out rows again before long-pressing row 2, which now holds S2013.
        assertTrue(run(() -> list.getChildCount() == 3));
        list.getChildAt(2).performLongClick();
        // Menu entry 1 removes the pressed episode, leaving S2012 S2011 as the next assertion
        // checks.
        tapMenuItem(1);
        assertEquals("S2012 S2011", ids(list.getAdapter()));

        screen.findViewById(R.id.layout_name).performClick();
        // The name row starts EditSecondActivity for a result. The test answers that request
        // itself with the new name under "data" instead of running the editor, and the name field
        // must show it at once.
        ShadowActivity.IntentForResult name = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(EditSecondActivity.class.getName(), name.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(name.intent, Activity.RESULT_OK, new Intent().putExtra("data", "周末精选"));
        assertEquals("周末精选", ((TextView) screen.findViewById(R.id.name)).getText().toString());

        // Next saves through the server. run waits for the screen to finish, because finishing
        // only happens after the save.
        screen.findViewById(R.id.Next).performClick();
        assertTrue(run(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result intent carries the renamed VideoBean under "key_result_room".
        assertEquals("周末精选", ((VideoBean) shadowOf(screen).getResultIntent().getSerializableExtra("key_result_room")).name);
        // Reads the stored playlist back from the stub server: its name is the new one, and its
        // series holds the two remaining episodes in their edited order.
        JsonObject saved = Playlists.list("P201");
        assertEquals("周末精选", saved.get("name").getAsString());
        JsonArray series = saved.getAsJsonArray("series");
        assertEquals(2, series.size());
        assertEquals("S2012", series.get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("S2011", series.get(1).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void episodeIsRenamedAndReturned() throws Exception {
        SignIn.as("13800000001");
        VideoSeries series = new VideoSeries();
        series.id = "S2011";
        series.num = "1";
        series.name = "城市夜景";
        series.desc = "夜色";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 1000. The intent that start launched is read from the caller's shadow, so
        // the test exercises the extras that start puts in.
        EditPiandanSeriesActivity.start(caller, series, 1000);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        EditPiandanSeriesActivity screen = Robolectric.buildActivity(EditPiandanSeriesActivity.class, started).setup().get();
        assertEquals("城市夜景", ((TextView) screen.findViewById(R.id.name)).getText().toString());

        screen.findViewById(R.id.layout_name).performClick();
        Intent name = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(name, Activity.RESULT_OK, new Intent().putExtra("data", "夜色第一集"));
        screen.findViewById(R.id.save).performClick();
        assertTrue(run(screen::isFinishing));
        // The episode screen returns the renamed VideoSeries under "list".
        assertEquals("夜色第一集", ((VideoSeries) shadowOf(screen).getResultIntent().getSerializableExtra("list")).name);
        // Checks that the server now stores the new name for episode S2011 inside playlist P201.
        for (com.google.gson.JsonElement e : Playlists.list("P201").getAsJsonArray("series")) {
            if ("S2011".equals(e.getAsJsonObject().get("id").getAsString())) {
                assertEquals("夜色第一集", e.getAsJsonObject().get("name").getAsString());
            }
        }
    }

    /**
     * Joins the ids of the adapter's items in adapter order with single spaces, so three items
     * give "S2013 S2012 S2011" and an empty adapter gives an empty string. Every item must be a
     * VideoSeries or the cast fails.
     */
    private static String ids(ListAdapter adapter) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.append(i > 0 ? " " : "").append(((VideoSeries) adapter.getItem(i)).id);
        }
        return ids.toString();
    }

    /** Presses row `from` and lets it go over row `to`. */
    private static void drag(DragSortListView list, int from, int to) {
        // Indexes are child positions, so both rows must be laid out. Every event uses x 10 and
        // the vertical middle of a row. All three events share down time t: the move comes 300 ms
        // later and the lift 400 ms later, at the same point.
        View a = list.getChildAt(from);
        View b = list.getChildAt(to);
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, a.getTop() + a.getHeight() / 2f, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 10, b.getTop() + b.getHeight() / 2f, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 10, b.getTop() + b.getHeight() / 2f, 0));
    }
}
