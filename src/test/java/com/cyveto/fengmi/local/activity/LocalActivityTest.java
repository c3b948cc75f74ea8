/*
 * Tests the 本地 screen against FakeMediaStore: it writes videos, music and a photo with their rows,
 * opens the screen from the 个人 tab, and checks that each tab groups files into one folder row with
 * a file count. Videos come from the video table plus .rmvb files found in the files table, and a
 * row whose file has been deleted is left out. Opening the video folder shows its three files,
 * with a known duration formatted as minutes and seconds. The list and assertRow helpers run the
 * looper and lay lists out so row views exist before they are read.
 */
package com.cyveto.fengmi.local.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.MainActivity;
import com.cyveto.fengmi.local.FakeMediaStore;
import com.cyveto.fengmi.local.LocalCache;
import com.cyveto.fengmi.local.fragment.LocalImageFragment;
import com.cyveto.fengmi.local.fragment.LocalMusicFragment;
import com.cyveto.fengmi.local.fragment.LocalVideoFragment;
import com.cyveto.fengmi.local.model.Folder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** 本地: the device's videos, music and photos, by folder. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeMediaStore.FileDecoder.class)
public class LocalActivityTest {

    /**
     * Resolves the intent started by the main screen to an activity name.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every file the test writes sits under this directory, so folder names come from its
     * subfolders.
     */
    private final File root = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() {
        // Each test starts from an empty store.
        FakeMediaStore.install();
    }

    @Test
    public void browsesVideosMusicAndPhotosByFolder() throws Exception {
        File trip = new File(root, "Movies/trip.mp4");
        // First row in the video table, so tripId is 1. Its 65000 ms duration is 65 s, which shows
        // as 01:05 later.
        long tripId = FakeMediaStore.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, trip, "title", "trip",
                "_size", 64, "duration", 65000, "mime_type", "video/mp4", "_display_name", "trip.mp4");
        // Party's duration of 0 stands for an unknown duration in this test.
        FakeMediaStore.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new File(root, "Movies/party.mp4"), "title", "party",
                "_size", 64, "duration", 0, "mime_type", "video/mp4", "_display_name", "party.mp4");
        // Thumbnails for video ids 1 and 2, the ids of trip and party.
        for (long id = 1; id <= 2; id++) {
            FakeMediaStore.add(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, new File(root, "thumbs/" + id + ".png"), "video_id", id);
        }
        // .rmvb files, which the video table leaves out, are found by name among all files.
        FakeMediaStore.add(MediaStore.Files.getContentUri("external"), new File(root, "Movies/old.rmvb"),
                "_size", 64, "media_type", 0, "_display_name", "old.rmvb");
        // A row whose file is gone is left out.
        FakeMediaStore.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new File(root, "Old/gone.mp4"), "title", "gone",
                "_size", 64, "duration", 0, "mime_type", "video/mp4", "_display_name", "gone.mp4");
        // The file is deleted after its row is inserted, so the row remains but must not be
        // listed.
        new File(root, "Old/gone.mp4").delete();
        for (String name : new String[]{"a.mp3", "b.mp3"}) {
            FakeMediaStore.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new File(root, "Music/" + name), "_display_name", name,
                    "_size", 64, "duration", 180000, "date_modified", 1, "title", name, "artist", "<unknown>",
                    "album", "Music", "album_id", 1, "mime_type", "audio/mpeg");
        }
        FakeMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(root, "DCIM/Camera/p1.jpg"), "title", "p1",
                "_size", 64, "mime_type", "image/jpeg", "date_modified", 1, "_display_name", "p1.jpg");

        // The 个人 tab's 本地 entry
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.menu_account).performClick();
        ShadowLooper.idleMainLooper();
        main.getSupportFragmentManager().findFragmentByTag("个人").getView().findViewById(R.id.usercenter_local).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LocalActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        LocalActivity local = Robolectric.buildActivity(LocalActivity.class, intent).setup().get();

        RecyclerView videos = list(local, LocalVideoFragment.class);
        // Movies holds three files, trip, party and old.rmvb, while gone.mp4 is dropped, so there
        // is one folder.
        SignIn.await(() -> videos.getAdapter().getItemCount() == 1 && ((Folder) ((com.cyveto.fengmi.local.adapter.FolderAdapter) videos.getAdapter()).getItem(0)).getList().size() == 3);
        assertRow(videos, "Movies", "3个文件");
        // Loading videos also caches each video's path under "VideoItem-" followed by its id.
        assertEquals(trip.getAbsolutePath(), LocalCache.getInstance().get("VideoItem-" + tripId));

        RecyclerView music = list(local, LocalMusicFragment.class);
        SignIn.await(() -> music.getAdapter().getItemCount() == 1);
        assertRow(music, "Music", "2个文件");

        ((ViewPager) local.findViewById(R.id.ViewPager)).setCurrentItem(2);
        // The photo tab's fragment is looked up only after the pager moves to its third page and
        // the looper runs.
        ShadowLooper.idleMainLooper();
        RecyclerView photos = list(local, LocalImageFragment.class);
        SignIn.await(() -> photos.getAdapter().getItemCount() == 1);
        // The folder is named after the file's parent directory, Camera from DCIM/Camera.
        assertRow(photos, "Camera", "1个文件");

        // A folder opens its own list: the videos, named, with the duration when it is known.
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the folder row starts LocalListActivity with the folder passed as the
        // "args_title" extra.
        Intent open = shadowOf(local).getNextStartedActivity();
        LocalListActivity list = Robolectric.buildActivity(LocalListActivity.class, open).setup().get();
        assertEquals("Movies", list.getTitle().toString());
        RecyclerView files = (RecyclerView) list.findViewById(R.id.RecyclerView);
        ShadowLooper.idleMainLooper();
        assertEquals(3, files.getAdapter().getItemCount());
        // Row 0 is trip.mp4, the first video inserted, with its 65000 ms shown as 01:05.
        assertRow(files, "trip.mp4", "01:05");
        assertEquals(3, ((Folder) open.getSerializableExtra("args_title")).getList().size());
    }

    /**
     * Runs the looper first so pending fragment work is done, then returns the list of the first
     * fragment of the given type; fails when there is none.
     */
    static RecyclerView list(LocalActivity activity, Class<? extends Fragment> type) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (RecyclerView) f.getView().findViewById(R.id.RecyclerView);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Measures with unspecified sizes and lays out at 480x800 so row 0 is bound, then checks its
     * name text, its detail text and that the row is shown.
     */
    static void assertRow(RecyclerView list, String name, String detail) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        assertEquals(name, ((TextView) holder.itemView.findViewById(R.id.name)).getText().toString());
        assertEquals(detail, ((TextView) holder.itemView.findViewById(R.id.path)).getText().toString());
        assertTrue(holder.itemView.isShown());
    }
}
