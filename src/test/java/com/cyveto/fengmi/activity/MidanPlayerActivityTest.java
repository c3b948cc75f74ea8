package com.cyveto.fengmi.activity;

import static com.cyveto.fengmi.activity.PlaylistScreens.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.bean.VideoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Playlists;
import stubserver.StubServer;

/** Watch a playlist video: the detail pane lists the episodes and circles, a like reaches the server, rotating fills the screen; a deleted list says so. */
@RunWith(RobolectricTestRunner.class)
public class MidanPlayerActivityTest {

    @Test
    public void detailPaneLikeAndFullscreen() throws Exception {
        SignIn.as("13800000001");
        ActivityController<MidanPlayerActivity> controller = Robolectric.buildActivity(MidanPlayerActivity.class, intent("P203")).setup();
        MidanPlayerActivity screen = controller.get();
        ListView series = (ListView) screen.findViewById(R.id.detail_series);
        assertTrue(run(() -> series.getAdapter() != null && series.getAdapter().getCount() == 2));
        assertTrue(run(() -> ((TextView) screen.findViewById(R.id.detail_circles)).getText().toString().contains("周末影院")));
        TextView praise = (TextView) screen.findViewById(R.id.detail_praise);
        assertTrue(run(praise::isEnabled));
        int likes = Integer.parseInt(Playlists.list("P203").get("praise").getAsString());

        praise.performClick();
        assertTrue(run(() -> Playlists.list("P203").get("praise").getAsString().equals(String.valueOf(likes + 1))));
        assertEquals("已赞 " + (likes + 1), praise.getText().toString());

        Configuration land = new Configuration(screen.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(land);
        MidanPlayerActivity turned = controller.get();
        assertTrue(run(() -> turned.findViewById(R.id.detail_contentView).getVisibility() == View.GONE));
    }

    @Test
    public void deletedListSaysSoAndCloses() throws Exception {
        StubServer.start();
        MidanPlayerActivity screen = Robolectric.buildActivity(MidanPlayerActivity.class, intent("P404")).setup().get();
        assertTrue(run(() -> ShadowDialog.getLatestDialog() != null));
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(com.cyveto.lib.widget.R.id.MessageText);
        assertEquals("片单已被作者删除", message.getText().toString());
        PlaylistScreens.confirm();
        assertTrue(screen.isFinishing());
    }

    private static Intent intent(String vid) {
        VideoBean video = new VideoBean();
        video.vid = vid;
        video.vtype = "3";
        return new Intent().putExtra(MidanPlayerActivity.EXTRA_VIDEO, video);
    }
}
