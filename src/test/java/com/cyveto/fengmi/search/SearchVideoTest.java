/*
 * Drives SearchVideoActivity under Robolectric against a stub server that is started once for the
 * class, checking the hot-key list, suggestions while typing, keyword results, the refusal of
 * blank input, the no-match message and a repeated search after clearing. Each test builds the
 * activity, reaches each fragment's list through the list helper, and uses await to poll, because
 * the results appear asynchronously and are applied only when the main looper is idled. All tests
 * read the same stub data, so the expected counts and names depend on it.
 */
package com.cyveto.fengmi.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.search.adapter.HotKeysAdapter;
import com.cyveto.fengmi.search.adapter.VideoResultAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The video search: hot keys, suggestions while typing, results by keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchVideoTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test in the class, and every search below depends on it answering.
        StubServer.start();
    }

    @Test
    public void hotKeysThenSuggestionThenResults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher only fires an intent on the application, and Robolectric records it instead
        // of opening a screen. The next line picks that intent up and builds the activity from it,
        // so the screen is reached the way the app reaches it.
        IntentLauncher.startSearch(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        SearchVideoActivity activity = Robolectric.buildActivity(SearchVideoActivity.class, intent).setup().get();

        HotKeysAdapter hot = (HotKeysAdapter) list(activity, R.id.fragment_hotkeys).getAdapter();
        // Hot keys load asynchronously. Three is the count the stub data is expected to give, with
        // the most played first.
        await(() -> hot.getItemCount() == 3);
        assertEquals("山间溪流", hot.getItem(0).name); // most played first

        ((EditText) activity.findViewById(R.id.edit_search)).setText("日");
        // Setting one character is expected to start a suggestion request, which shows its results
        // in this fragment's list.
        RecyclerView suggestions = list(activity, R.id.fragment_thinkkeys);
        // Waits for the row's view holder as well as the count, because the click below needs a
        // laid-out row and the count can change before layout runs.
        await(() -> suggestions.getAdapter().getItemCount() == 1 && suggestions.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        // Clicking the suggestion should search its full text, which the asserts check on both the
        // result list and the search box.
        suggestions.findViewHolderForAdapterPosition(0).itemView.performClick();

        VideoResultAdapter results = (VideoResultAdapter) list(activity, R.id.fragment_result).getAdapter();
        await(() -> results.getItemCount() == 1);
        assertEquals("海边日出", results.getItem(0).name);
        assertEquals("海边日出", ((EditText) activity.findViewById(R.id.edit_search)).getText().toString());
        // Once a result arrives, both the suggestions and the hot-key fragment are hidden as
        // INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, suggestions.getVisibility());
        assertEquals(View.INVISIBLE, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_hotkeys).getView().getVisibility());
    }

    @Test
    public void emptyWordIsRefusedAndNoMatchClearsResults() throws Exception {
        SearchVideoActivity activity = Robolectric.setupActivity(SearchVideoActivity.class);
        EditText edit = activity.findViewById(R.id.edit_search);
        // Whitespace-only input counts as empty, so the search action is refused with a toast
        // instead of running a search.
        edit.setText("  ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        VideoResultAdapter results = (VideoResultAdapter) list(activity, R.id.fragment_result).getAdapter();
        // A matching search fills the list first. The later count of zero then proves that the
        // no-match search cleared the list, not that it was never filled.
        edit.setText("城市");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> results.getItemCount() == 1);
        edit.setText("无此视频");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> results.getItemCount() == 0);
        // The message view sits in the result list's parent view, beside the RecyclerView and not
        // inside it.
        View message = ((View) list(activity, R.id.fragment_result).getParent()).findViewById(R.id.MessageView);
        assertEquals(View.VISIBLE, message.getVisibility());
    }

    @Test
    public void clearingTheBoxLetsTheSameWordBeSearchedAgain() throws Exception {
        SearchVideoActivity activity = Robolectric.setupActivity(SearchVideoActivity.class);
        EditText edit = activity.findViewById(R.id.edit_search);
        VideoResultAdapter results = (VideoResultAdapter) list(activity, R.id.fragment_result).getAdapter();
        edit.setText("城市");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> results.getItemCount() == 1);
        // Cancel empties the results synchronously, since the assert runs with no await. The
        // repeated search afterwards checks that the same keyword is not skipped as unchanged.
        activity.findViewById(R.id.cancel).performClick();
        assertEquals(0, results.getItemCount());
        edit.setText("城市");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> results.getItemCount() == 1);
    }

    /**
     * Returns the fragment's list whether its root view is the RecyclerView itself or a layout
     * holding a child with id RecyclerView. A missing fragment or view throws
     * NullPointerException.
     */
    private static RecyclerView list(SearchVideoActivity activity, int fragment) {
        View view = activity.getSupportFragmentManager().findFragmentById(fragment).getView();
        return view instanceof RecyclerView ? (RecyclerView) view : view.findViewById(R.id.RecyclerView);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times with 50 ms sleeps, about five seconds, idling the main looper
        // after each sleep so that posted callbacks run. The final assertTrue fails the test if
        // the condition still does not hold.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }
}
