/*
 * Checks the favourites and watch-history lists against the stub server's seeded data, and the
 * shared multi-delete flow on both screens. A signed-in user deletes on the server: the list
 * reloads once `Library` drops the id. A guest deletes ids kept in shared preferences and leaves
 * the server's lists alone. Each test polls with `SignIn.await` because loading and deleting
 * finish off the test thread. Because `Library` keeps its lists between tests, it is reset before
 * each one.
 */
package com.cyveto.fengmi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import stubserver.Library;

/** Favourites and watch history of the older line, with multi-delete. */
@RunWith(RobolectricTestRunner.class)
public class UserFavoriteActivityTest {

    @Before
    public void resetServer() {
        // Puts the stub `Library` back to its seeded favourites and history, so a delete in one
        // test cannot change the counts another test expects.
        Library.reset();
    }

    /**
     * Enters edit mode with the `Next` button, then ticks row 0. The label "删除(1)" proves exactly
     * one row is selected before delete is clicked. The looper is idled between the two clicks so
     * the edit-mode switch is applied before the item click arrives.
     */
    private static void deleteFirstRow(android.app.Activity activity, ListView list) {
        activity.findViewById(R.id.Next).performClick();
        ShadowLooper.idleMainLooper();
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("删除(1)", ((TextView) activity.findViewById(R.id.btn_delete)).getText().toString());
        activity.findViewById(R.id.btn_delete).performClick();
    }

    @Test
    public void signedInUserDeletesAFavourite() {
        SignIn.as("13800000001");
        UserFavoriteActivity activity = Robolectric.setupActivity(UserFavoriteActivity.class);
        ListView list = activity.findViewById(R.id.listview_favorite);
        SignIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4); // 3 rows + footer
        assertEquals("城市夜景", ((VideoBean) list.getItemAtPosition(0)).name);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Next).getVisibility());

        deleteFirstRow(activity, list);

        // Waits in two steps: first for the server to drop "1001", then for the adapter to reload.
        // Asserting right after the click would race both.
        SignIn.await(() -> !Library.FAVORITES.get("10001").contains("1001"));
        SignIn.await(() -> list.getAdapter().getCount() == 3);
        // The remaining ids keep their order, and the new first row is the one with id 1002.
        assertEquals(Arrays.asList("1002", "1003"), Library.FAVORITES.get("10001"));
        assertEquals("山间溪流", ((VideoBean) list.getItemAtPosition(0)).name);
    }

    @Test
    public void signedInUserDeletesWatchHistoryUntilEmpty() {
        SignIn.as("13800000001");
        UserHistoryActivity activity = Robolectric.setupActivity(UserHistoryActivity.class);
        ListView list = activity.findViewById(R.id.listview_history);
        // This history list shows three adapter items, while select-all below reports two
        // selected.
        SignIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("海边日出", ((VideoBean) list.getItemAtPosition(0)).name);

        activity.findViewById(R.id.Next).performClick();
        ShadowLooper.idleMainLooper();
        // Select-all ticks every history entry, so the delete label counts 2 instead of a single
        // tapped row.
        activity.findViewById(R.id.btn_all).performClick();
        assertEquals("删除(2)", ((TextView) activity.findViewById(R.id.btn_delete)).getText().toString());
        activity.findViewById(R.id.btn_delete).performClick();

        SignIn.await(() -> Library.HISTORY.get("10001").isEmpty());
        // After the last entry is deleted, the empty message appears and the edit button is hidden
        // with `INVISIBLE`.
        SignIn.await(() -> activity.findViewById(R.id.MessageView_history).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.Next).getVisibility());
    }

    @Test
    public void guestFavouritesComeFromLocalIdsAndDeleteLocally() {
        SignIn.out();
        // Guest favourites are a comma-separated id list in `app_preferences`. Rows follow that
        // order, so 1003 is listed before 1001. `commit` writes synchronously, before the activity
        // starts and reads the list.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
                .edit().putString("favorite_ids", "1003,1001").commit();
        UserFavoriteActivity activity = Robolectric.setupActivity(UserFavoriteActivity.class);
        ListView list = activity.findViewById(R.id.listview_favorite);
        SignIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("海边日出", ((VideoBean) list.getItemAtPosition(0)).name);

        deleteFirstRow(activity, list);

        // Lets the local delete post its list update before the preference and the rows are
        // checked.
        ShadowLooper.idleMainLooper();
        // Deleting row 0 (id 1003) leaves only "1001" in the stored list.
        assertEquals("1001", RuntimeEnvironment.getApplication().getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
                .getString("favorite_ids", null));
        assertEquals("城市夜景", ((VideoBean) list.getItemAtPosition(0)).name);
        // A guest delete never calls the server, so user 10001's server favourites are still
        // there.
        assertFalse(Library.FAVORITES.get("10001").isEmpty());
        assertTrue(list.getAdapter().getCount() == 2);
    }
}
