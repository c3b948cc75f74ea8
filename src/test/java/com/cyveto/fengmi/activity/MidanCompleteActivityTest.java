/*
 * Walks the create-playlist screen from a video. The title is prefilled from the video's name, and
 * the cover is chosen through a dialog, the system picker and a crop step. Only once a cropped
 * file exists does the complete button become active. Robolectric starts no picker or crop app, so
 * the test feeds each result back by hand and writes the cropped file itself at the path the crop
 * intent names. Completion is checked on the stub server by searching its playlists for the new
 * title.
 */
package com.cyveto.fengmi.activity;

import static com.cyveto.fengmi.activity.PlaylistScreens.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Playlists;

/** Create a playlist from a video, with a cover from the album cropped to 1.7:1. */
@RunWith(RobolectricTestRunner.class)
public class MidanCompleteActivityTest {

    @Test
    public void albumCoverAndTitleCreateTheList() throws Exception {
        SignIn.as("13800000001");
        // Set before the screen is built, so the file-based cover steps run as they would with
        // storage present.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        VideoBean video = new VideoBean();
        video.vid = "1002";
        video.name = "山间溪流";
        MidanCompleteActivity screen = Robolectric.buildActivity(MidanCompleteActivity.class,
                new Intent().putExtra(MidanCompleteActivity.EXTRA_VIDEO, video).putExtra("key_from", MidanCompleteActivity.FROM_VID)).setup().get();
        assertEquals("山间溪流", ((EditText) screen.findViewById(R.id.edit_title)).getText().toString());
        // No cover yet, so completing is not allowed even though the title is already filled.
        assertFalse(screen.findViewById(R.id.text_complete).isEnabled());

        screen.findViewById(R.id.image_cover).performClick();
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        // Position 1 of the dialog's list leads to a chooser whose EXTRA_INTENT carries the
        // ACTION_PICK request.
        items.performItemClick(null, 1, 1);
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, ((Intent) album.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File picked = File.createTempFile("album", ".jpg");
        // Hands back the empty temp file as the picked image, which moves the screen on to the
        // crop request.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Compares the ratio as floats with a tolerance of 0.001, so any pair of extras whose
        // quotient is 1.7 passes; the test does not fix their separate values.
        assertEquals(1.7f, crop.getIntExtra("aspectX", 0) / (float) crop.getIntExtra("aspectY", 0), 0.001f);
        Uri cropped = crop.getParcelableExtra("output");
        // The empty file must exist at the crop's output path before the result arrives, and the
        // enabled check below depends on it.
        new FileOutputStream(cropped.getPath()).close();
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(screen.findViewById(R.id.text_complete).isEnabled());

        ((EditText) screen.findViewById(R.id.edit_title)).setText("溪水片单");
        screen.findViewById(R.id.text_complete).performClick();
        assertTrue(run(screen::isFinishing));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("创建成功"));
        JsonObject created = null;
        // The new list's id is not returned to the test, so ids P901 to P999 are scanned for the
        // title. If none match, created stays null and the next line fails with a
        // NullPointerException.
        for (int i = 901; i < 1000 && created == null; i++) {
            JsonObject list = Playlists.list("P" + i);
            if (list != null && "溪水片单".equals(list.get("name").getAsString())) created = list;
        }
        assertEquals("10001", created.get("uid").getAsString());
        // The cover stored on the server ends with the cropped file's name, which ties the upload
        // to the crop output.
        assertTrue(created.get("cover").getAsString().endsWith(new File(cropped.getPath()).getName()));
        assertEquals("1002", created.getAsJsonArray("series").get(0).getAsJsonObject().get("video").getAsString());
    }
}
