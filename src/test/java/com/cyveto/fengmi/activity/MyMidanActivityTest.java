/*
 * Runs the older my-playlists screen and its editor as one flow. It opens "待清理片单" (P204) from its
 * row menu, removes its only episode and saves. It then confirms the dialog shown for the emptied
 * list and hands the editor's result back to the list screen. Afterwards the row is gone and the
 * server no longer holds the playlist.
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
import android.widget.ListView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.adapter.MyMidanAdapter;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.cyveto.fengmi.widget.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Playlists;

/** My playlists (older screen): edit one, remove its only episode, save, and delete the emptied list. */
@RunWith(RobolectricTestRunner.class)
public class MyMidanActivityTest {

    @Test
    public void emptiedListIsDeletedAfterItsEdit() throws Exception {
        SignIn.as("13800000001");
        MyMidanActivity lists = Robolectric.buildActivity(MyMidanActivity.class).setup().get();
        ListView list = (ListView) lists.findViewById(R.id.listview_my_midan);
        // The ListView wraps the app's adapter in a HeaderViewListAdapter. Rows are looked up in
        // the wrapped MyMidanAdapter.
        MyMidanAdapter adapter = (MyMidanAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Waits until the playlist is in the adapter and enough child views are laid out to reach
        // its row.
        assertTrue(run(() -> row(adapter, "待清理片单") >= 0 && list.getChildCount() > row(adapter, "待清理片单")));

        list.getChildAt(row(adapter, "待清理片单")).findViewById(R.id.more).performClick();
        tapMenuItem(0);
        // Menu entry 0 opens the editor for a result, with the playlist's VideoBean under "data".
        ShadowActivity.IntentForResult edit = shadowOf(lists).getNextStartedActivityForResult();
        assertEquals("P204", ((VideoBean) edit.intent.getSerializableExtra("data")).vid);

        EditMidanActivity editor = Robolectric.buildActivity(EditMidanActivity.class, edit.intent).setup().get();
        ListView series = (ListView) editor.findViewById(R.id.drag_sort_listview);
        assertTrue(run(() -> series.getAdapter().getCount() == 1 && series.getChildCount() == 1));
        series.getChildAt(0).findViewById(R.id.more).performClick();
        // Menu entry 2 of the episode row removes that episode. The series stored after saving is
        // then empty.
        tapMenuItem(2);
        editor.findViewById(R.id.Next).performClick();
        assertTrue(run(() -> Playlists.list("P204").getAsJsonArray("series").size() == 0));
        // Saving stores the empty series first, and only then shows a ConfirmDialog for the
        // emptied list.
        assertTrue(run(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing()));
        confirm();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // Passes the editor's own result intent back to the list screen, as the framework would on
        // return.
        shadowOf(lists).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertTrue(run(() -> row(adapter, "待清理片单") < 0));
        // A null from Playlists.list means the server no longer has P204.
        assertNull(Playlists.list("P204"));
    }

    /**
     * Returns the first index whose name matches, or -1 if no item does.
     */
    private static int row(MyMidanAdapter adapter, String name) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(adapter.getItem(i).name)) return i;
        }
        return -1;
    }
}
