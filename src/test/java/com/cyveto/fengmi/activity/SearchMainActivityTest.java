/*
 * Tests the search screen's recommendation list, its live suggestions while typing, the tabbed
 * results with per-tab counts, and the follow button on a recommended user row. The stub server is
 * started once for the class. Every check after an action goes through `await`, which alternates
 * sleeping and running the main looper up to 100 times, then asserts the condition. The `list`
 * helper digs the RecyclerView out of a fragment whether the fragment's root is that list or
 * contains it.
 */
package com.cyveto.fengmi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.adapter.VideoListAdapter;
import com.cyveto.fengmi.fragment.PiandanFragment;
import com.cyveto.fengmi.lib.account.view.activity.LoginActivity;
import com.cyveto.fengmi.search.adapter.RecommendAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The older search of film lists and users: recommendations, suggestions, 片单/用户 results, follow. */
@RunWith(RobolectricTestRunner.class)
public class SearchMainActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void recommendThenSuggestionThenResultsWithCounts() throws Exception {
        SearchMainActivity activity = Robolectric.setupActivity(SearchMainActivity.class);
        RecommendAdapter recommend = (RecommendAdapter) list(activity, R.id.fragment_recommend).getAdapter();
        await(() -> recommend.getItemCount() > 0);
        assertEquals("推荐片单", recommend.getItem(0).getTitle());
        // Item 0 is a section header titled 推荐片单. Item 1 is the first recommended list, and the
        // most-viewed one comes first.
        assertEquals("小红的追剧单", recommend.getItem(1).getVideo().name); // most viewed first

        EditText edit = activity.findViewById(R.id.edit_search);
        // Typing alone brings up suggestions without submitting; for "片单" the stub returns two.
        edit.setText("片单");
        RecyclerView suggestions = list(activity, R.id.fragment_thinkkeys);
        await(() -> suggestions.getAdapter().getItemCount() == 2 && suggestions.findViewHolderForAdapterPosition(0) != null);
        // Tapping the first suggestion puts 周末片单 in the box and runs the search.
        suggestions.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals("周末片单", edit.getText().toString());
        Fragment result = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_result);
        VideoListAdapter lists = null;
        // The results fragment holds child pages, and the PiandanFragment page owns the
        // list-results adapter.
        for (Fragment page : result.getChildFragmentManager().getFragments()) {
            if (page instanceof PiandanFragment) lists = (VideoListAdapter) ((RecyclerView) page.getView().findViewById(R.id.RecyclerView)).getAdapter();
        }
        // The lambdas below need an effectively final variable, and `lists` is reassigned inside
        // the loop.
        VideoListAdapter found = lists;
        await(() -> found.getItemCount() == 1);
        assertEquals("周末片单", found.getItem(0).name);
        assertEquals(View.VISIBLE, result.getView().getVisibility());
        // No users match this query, so the user tab reads 0.
        assertEquals("用户（0）", ((TextView) result.getView().findViewById(R.id.radio_user)).getText().toString());

        edit.setText("小");
        // IME_ACTION_SEARCH submits the new query directly. The results become one list and four
        // users.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The item count is checked first so getItem is not called while the list still holds
        // other results.
        await(() -> "小红的追剧单".equals(found.getItemCount() == 1 ? found.getItem(0).name : null));
        assertEquals("片单（1）", ((TextView) result.getView().findViewById(R.id.radio_piandan)).getText().toString());
        assertEquals("用户（4）", ((TextView) result.getView().findViewById(R.id.radio_user)).getText().toString());
    }

    @Test
    public void recommendedUserFollowsAndGuestIsSentToSignIn() throws Exception {
        SignIn.as("13800000003");
        SearchMainActivity activity = Robolectric.setupActivity(SearchMainActivity.class);
        RecyclerView grid = list(activity, R.id.fragment_recommend);
        RecommendAdapter recommend = (RecommendAdapter) grid.getAdapter();
        await(() -> recommend.getItemCount() > 0);
        int row = 0;
        while (!recommend.getItem(row).isUser() || recommend.getItem(row).getUser().hasFocused()) row++;
        int user = row;
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the row is
        // scrolled into view and the wait covers its binding.
        grid.scrollToPosition(user);
        await(() -> grid.findViewHolderForAdapterPosition(user) != null);
        TextView follow = grid.findViewHolderForAdapterPosition(user).itemView.findViewById(R.id.more);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // Both the model flag and the rebound label 已关注 must update before the second click.
        await(() -> recommend.getItem(user).getUser().hasFocused() && grid.findViewHolderForAdapterPosition(user) != null
                && "已关注".equals(((TextView) grid.findViewHolderForAdapterPosition(user).itemView.findViewById(R.id.more)).getText().toString()));
        // A second click unfollows, which restores the stub's state for other tests.
        grid.findViewHolderForAdapterPosition(user).itemView.findViewById(R.id.more).performClick();
        await(() -> !recommend.getItem(user).getUser().hasFocused()); // unfollowed again

        SignIn.out();
        // The recorded calls are cleared so the check at 438 sees only calls caused by the guest's
        // click.
        StubServer.start().calls.clear();
        grid.findViewHolderForAdapterPosition(user).itemView.findViewById(R.id.more).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!StubServer.start().calls.contains("fm.user.follow"));
    }

    private static RecyclerView list(SearchMainActivity activity, int fragment) {
        View view = activity.getSupportFragmentManager().findFragmentById(fragment).getView();
        return view instanceof RecyclerView ? (RecyclerView) view : view.findViewById(R.id.RecyclerView);
    }

    /**
     * Sleeping lets background replies from the stub arrive, and idling then runs the callbacks
     * they posted. With 100 rounds of 50 ms the wait is about 5 s before the final assert fails.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }
}
