/*
 * Exercises edit mode in the favourites and history hosts against the stub library. Before each
 * test its records are reset and the same account is signed in. The title bar's edit button
 * toggles edit mode and the bottom bar, and the bottom bar's delete acts only on checked rows.
 * Each delete is checked both in the server's per-uid lists and in the adapter. Loading and
 * deleting finish asynchronously, so every change is awaited by polling a condition.
 */
package com.cyveto.fengmi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.bean.VideoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Library;

/** The older hosts of favourites and history: the title bar's edit button and the host's own bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class MyFavoriteActivityTest {

    @Before
    public void signIn() {
        // Reset first, so each test starts from the stub's stock favourites and history, not from
        // what an earlier test deleted.
        Library.reset();
        SignIn.as("13800000001");
    }

    @Test
    public void hostBarSelectsAllFavouritesAndDeletesThem() {
        MyFavoriteActivity activity = Robolectric.setupActivity(MyFavoriteActivity.class);
        ListView list = activity.findViewById(R.id.listview_favorite);
        SignIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        TextView edit = activity.findViewById(R.id.Next);
        edit.performClick();
        assertEquals("取消", edit.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_bottom).getVisibility());
        activity.findViewById(R.id.btn_delete).performClick(); // nothing checked: nothing goes
        assertEquals(4, list.getAdapter().getCount());
        activity.findViewById(R.id.btn_all).performClick();
        // The delete label counts the selection in brackets; with all selected it reads 3 here.
        assertEquals("删除(3)", ((TextView) activity.findViewById(R.id.btn_delete)).getText().toString());
        activity.findViewById(R.id.btn_delete).performClick();
        SignIn.await(() -> Library.FAVORITES.get("10001").isEmpty());
        SignIn.await(() -> activity.findViewById(R.id.MessageView_favorite).getVisibility() == View.VISIBLE);
        // Once the list is empty the edit button ends INVISIBLE, not GONE, so it keeps its place
        // in the title bar.
        assertEquals(View.INVISIBLE, edit.getVisibility());
    }

    @Test
    public void editButtonTogglesHistoryAndHostBarDeletesTheCheckedRow() {
        MyHistoryActivity activity = Robolectric.setupActivity(MyHistoryActivity.class);
        ListView list = activity.findViewById(R.id.listview_history);
        SignIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        TextView edit = activity.findViewById(R.id.Next);
        edit.performClick();
        // Two clicks bring back the normal state: the label returns to 编辑 and the bottom bar is
        // GONE. This shows the button toggles rather than only entering edit mode.
        edit.performClick();
        assertEquals("编辑", edit.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_bottom).getVisibility());
        edit.performClick();
        // Lets posted layout work run, so the list's rows exist before the row at position 0 is
        // clicked.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btn_delete).performClick(); // nothing checked: nothing goes
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The vid is read while the checked row is still in the list, so it can be compared with
        // what remains on the server.
        String first = ((VideoBean) list.getItemAtPosition(0)).vid;
        activity.findViewById(R.id.btn_delete).performClick();
        SignIn.await(() -> Library.HISTORY.get("10001").size() == 1);
        SignIn.await(() -> list.getAdapter().getCount() == 2);
        assertNotEquals(first, Library.HISTORY.get("10001").get(0).get("vid").getAsString());
    }
}
