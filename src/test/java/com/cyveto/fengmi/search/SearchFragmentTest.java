/*
 * Runs the search tab inside MainActivity against StubServer: recommended carousels and hot users,
 * keyword results in separate carousel and user child fragments, follow and unfollow, and the
 * signed-out path. openTab clicks menu_search, drains the started-activity queue and finds the
 * fragment by its tag 搜索. search feeds a keyword through the editor's search action. Results load
 * asynchronously, so every adapter read goes through await, which sleeps and then idles the main
 * looper, up to 100 times. The first test signs out at its end and the third at its start, because
 * following depends on the signed-in state.
 */
package com.cyveto.fengmi.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cyveto.fengmi.MainActivity;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.search.adapter.SearchCarouselAdapter;
import com.cyveto.fengmi.search.adapter.SearchHotUserAdapter;
import com.cyveto.fengmi.search.adapter.SearchRecommendAdapter;
import com.cyveto.fengmi.search.adapter.SearchUserAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The 搜索 tab: recommended carousels and hot users, keyword search of carousels and users, follow. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void searchFindsCarouselsAndUsersAndFollows() throws Exception {
        SignIn.as("13800000001");
        Fragment tab = openTab();
        SearchRecommendAdapter recommended = (SearchRecommendAdapter) ((RecyclerView) tab.getView().findViewById(R.id.RecyclerView)).getAdapter();
        await(() -> recommended.getCount() > 0);
        assertEquals("游戏实况", recommended.getChannel(1).carname); // most subscribed first

        search(tab, "音乐");
        RecyclerView carousels = results(tab, R.id.search_carousel_result);
        RecyclerView users = results(tab, R.id.search_user_result);
        // 音乐 is expected to match two carousels and one user; both counts are awaited together
        // because the two lists load separately.
        await(() -> ((SearchCarouselAdapter) carousels.getAdapter()).getCount() == 2 && ((SearchUserAdapter) users.getAdapter()).getCount() == 1);
        assertEquals("流行音乐台", ((SearchCarouselAdapter) carousels.getAdapter()).getItem(0).carname);
        // The plays label is the count followed by 次播放, here 1260.
        assertEquals("1260次播放", ((TextView) carousels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.plays)).getText().toString());
        SearchUserAdapter found = (SearchUserAdapter) users.getAdapter();
        assertEquals("音乐老李", found.getItem(0).nickname);
        assertFalse(found.getItem(0).isFocus());

        // The focus button toggles following; each click is followed by a wait for isFocus to
        // change after the server replies.
        users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.focus).performClick();
        await(() -> found.getItem(0).isFocus());
        users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.focus).performClick();
        await(() -> !found.getItem(0).isFocus()); // unfollowed again
        SignIn.out();
    }

    @Test
    public void hotUsersOpenFromTheHeaderMostFollowedFirst() throws Exception {
        Fragment tab = openTab();
        RecyclerView list = tab.getView().findViewById(R.id.RecyclerView);
        // The header row at position 0 holds layout_hot_user, so its holder must be bound before
        // the click.
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_hot_user).performClick();
        // The click only records the start of SearchHotUserActivity, so the test builds its own
        // instance next.
        assertEquals(SearchHotUserActivity.class.getName(), shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());

        SearchHotUserActivity hot = Robolectric.setupActivity(SearchHotUserActivity.class);
        SearchHotUserAdapter adapter = (SearchHotUserAdapter) ((RecyclerView) hot.findViewById(R.id.RecyclerView)).getAdapter();
        await(() -> adapter.getCount() > 0);
        assertEquals("影迷小王", adapter.getItem(0).nickname);
    }

    @Test
    public void guestFollowAsksToSignInAndNoMatchingCarouselSaysSo() throws Exception {
        SignIn.out();
        Fragment tab = openTab();
        // Signed out, 小王 is expected to match one user and no carousel.
        search(tab, "小王");
        RecyclerView users = results(tab, R.id.search_user_result);
        await(() -> ((SearchUserAdapter) users.getAdapter()).getCount() == 1);
        // start returns the running server; clearing its calls means the check below sees only
        // requests from the follow click.
        StubServer.start().calls.clear();
        users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.focus).performClick();
        assertEquals("com.cyveto.fengmi.LOGIN", shadowOf(tab.getActivity()).getNextStartedActivity().getAction());
        assertFalse(StubServer.start().calls.contains("fm.user.follow"));

        RecyclerView carousels = results(tab, R.id.search_carousel_result);
        // The empty message sits in the MessageView of the carousel list's parent, and findText
        // searches that whole tree for it.
        await(() -> findText(((View) carousels.getParent()).findViewById(R.id.MessageView), "咦 木有搜到结果"));
        assertEquals(0, ((SearchCarouselAdapter) carousels.getAdapter()).getCount());
    }

    private static Fragment openTab() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(com.cyveto.fengmi.R.id.menu_search).performClick();
        ShadowLooper.idleMainLooper();
        while (shadowOf(main).getNextStartedActivity() != null) ; // the main screen's own first-run guide
        return main.getSupportFragmentManager().findFragmentByTag("搜索");
    }

    private static void search(Fragment tab, String keyword) {
        EditText input = tab.getView().findViewById(R.id.search_input);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
    }

    private static RecyclerView results(Fragment tab, int container) {
        // container is the id of a child fragment's container, and the RecyclerView is looked up
        // inside that fragment's view.
        return tab.getChildFragmentManager().findFragmentById(container).getView().findViewById(R.id.RecyclerView);
    }

    private static boolean findText(View view, String text) {
        // A depth-first search for an exact text match, returning true at the first TextView that
        // matches.
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (findText(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Sleeping before each idle lets results posted during the sleep be delivered in the same
        // round; after 100 rounds, about 5 s, the final assert fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }
}
