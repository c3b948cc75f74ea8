/*
 * Walks from the category grid to one category's video library and then into a video's details,
 * with the stub server started before each test. The names helper joins the adapter's video names
 * with spaces, so one assertion checks both the content and the order of a list. After a type
 * filter and then a sort are picked, the test waits until the list's count or order changes. The
 * detail screen is built from the intent the library started. A second test opens the library for
 * a category with no videos and expects the empty message.
 */
package com.cyveto.fengmi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.adapter.VideoAdapter;
import com.cyveto.fengmi.library.bean.VideoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Categories → the video library of one category, filtered, → a video's details. */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * Reads the names from the adapter rather than the child views, so items that are not laid out
     * still count; an empty adapter gives an empty string once trimmed.
     */
    private static String names(RecyclerView list) {
        StringBuilder names = new StringBuilder();
        VideoAdapter adapter = (VideoAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.append(((VideoBean) adapter.getItem(i)).name).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void browsesACategoryFiltersItAndOpensAVideo() {
        CategoryActivity categories = Robolectric.setupActivity(CategoryActivity.class);
        RecyclerView grid = categories.findViewById(R.id.RecyclerView);
        // Both counts are checked because the adapter can hold its items before the grid has laid
        // out its children, and the click below needs a view holder.
        SignIn.await(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent intent = shadowOf(categories).getNextStartedActivity();
        VideoStorageActivity library = Robolectric.buildActivity(VideoStorageActivity.class, intent).setup().get();
        RecyclerView videos = library.findViewById(R.id.recyclerview_videostorage);
        // Opening the library from the grid's intent shows the first category's three videos, in
        // the server's order.
        SignIn.await(() -> videos.getAdapter().getItemCount() == 3);
        assertEquals("城市夜景 海边日出 山间溪流", names(videos));

        // The filter rows are nested: the first child of filter_type holds the option views.
        ViewGroup types = (ViewGroup) ((ViewGroup) library.findViewById(R.id.filter_type)).getChildAt(0);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the filters are asked for 300 ms after start
        // The row holds three type options, and the one at index 2 is picked below.
        SignIn.await(() -> types.getChildCount() == 3);
        types.getChildAt(2).performClick();
        // Picking the type reloads the list, which drops from three videos to two.
        SignIn.await(() -> videos.getAdapter().getItemCount() == 2);
        assertEquals("海边日出 山间溪流", names(videos));
        assertEquals("最新榜 · 自然", ((TextView) library.findViewById(R.id.text_filter)).getText().toString());

        ViewGroup sorts = (ViewGroup) ((ViewGroup) library.findViewById(R.id.filter_sort)).getChildAt(0);
        // This sort only reorders the same two videos, so the wait compares their order rather
        // than the count.
        sorts.getChildAt(2).performClick();
        SignIn.await(() -> "山间溪流 海边日出".equals(names(videos)));

        // After the reorder the first position may not have a view holder yet, so it is awaited
        // before the click.
        SignIn.await(() -> videos.findViewHolderForAdapterPosition(0) != null);
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(library).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        VideoDetailActivity video = Robolectric.buildActivity(VideoDetailActivity.class, detail).setup().get();
        assertEquals("山间溪流", ((TextView) video.findViewById(R.id.name)).getText().toString());
        assertEquals("8.6", ((TextView) video.findViewById(R.id.score)).getText().toString());
    }

    @Test
    public void aFilterWithNoVideosShowsTheEmptyMessage() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), VideoStorageActivity.class)
                .putExtra("category", "{\"name\":\"电视剧\",\"category\":\"tv\"}");
        VideoStorageActivity library = Robolectric.buildActivity(VideoStorageActivity.class, intent).setup().get();
        TextView message = library.findViewById(R.id.RetryText);
        // contentEquals is used because getText returns a CharSequence that need not be a String.
        SignIn.await(() -> "暂无影片".contentEquals(message.getText()));
        assertEquals(View.VISIBLE, library.findViewById(R.id.MessageView).getVisibility());
        RecyclerView videos = library.findViewById(R.id.recyclerview_videostorage);
        // The adapter stays empty while the message view is shown.
        assertEquals(0, videos.getAdapter().getItemCount());
    }
}
