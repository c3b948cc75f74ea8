/*
 * Opens FullDetailsActivity through its static start from a host activity, then checks which pages
 * it builds from the video. In the cases tested, the info page is always present, an actors page
 * is added when hasActor is "1", and a stills page is added when picNum is nonzero. The tabs
 * switch the ViewPager. Clicking a still starts ImagePreviewActivity with the clicked position and
 * the full image addresses, each built from the cdn prefix and a file name.
 */
package com.cyveto.fengmi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.bean.ActorBean;
import com.cyveto.fengmi.bean.VideoBean;
import com.cyveto.fengmi.bean.VideoPicBean;
import com.cyveto.fengmi.imagepreview.ImagePreviewActivity;
import com.cyveto.fengmi.widget.RadioGroupIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** Full video details: info, actors and stills pages. */
@RunWith(RobolectricTestRunner.class)
public class FullDetailsActivityTest {

    /**
     * Takes the intent that start launched from the host's shadow and builds the screen from it.
     * The main looper is then idled so work posted during setup finishes before the test reads the
     * views.
     */
    private FullDetailsActivity open(VideoBean video, ArrayList<ActorBean> actors, VideoPicBean pic, int index) {
        Activity host = Robolectric.setupActivity(Activity.class);
        FullDetailsActivity.start(host, video, actors, pic, index);
        Intent intent = shadowOf(host).getNextStartedActivity();
        FullDetailsActivity activity = Robolectric.buildActivity(FullDetailsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * hasActor is a string flag ("1" or "0") and picNum a count of stills. Together they decide
     * which pages exist.
     */
    private static VideoBean video(String hasActor, int picNum) {
        VideoBean video = new VideoBean();
        video.name = "大话西游";
        video.desc = "至尊宝与紫霞仙子";
        video.hasActor = hasActor;
        video.picNum = picNum;
        return video;
    }

    @Test
    public void showsInfoActorsAndStillsAndOpensAStill() {
        ActorBean actor = new ActorBean();
        actor.name = "周星驰";
        ArrayList<ActorBean> actors = new ArrayList<>();
        actors.add(actor);
        VideoPicBean pic = new VideoPicBean();
        pic.cdn = "http://img.fengmi.tv/";
        pic.list = new String[]{"a.jpg", "b.jpg"};
        FullDetailsActivity activity = open(video("1", 2), actors, pic, 0);

        assertEquals("大话西游", ((TextView) activity.findViewById(R.id.media_name)).getText().toString());
        // The description is shown after two ideographic spaces (U+3000), as an indent.
        assertEquals("\u3000\u3000至尊宝与紫霞仙子", ((TextView) activity.findViewById(R.id.desc)).getText().toString());
        // The tab RadioGroup is the indicator's second child. With actors and two stills there are
        // three tabs: info, actors, stills.
        RadioGroup tabs = (RadioGroup) ((RadioGroupIndicator) activity.findViewById(R.id.radiogroup_indicator)).getChildAt(1);
        assertEquals(3, tabs.getChildCount());
        assertEquals("演员", ((TextView) tabs.getChildAt(1)).getText().toString());

        tabs.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        // The actors page is read as pager child 1. Row 0 is then built straight from the grid's
        // adapter, so the test does not depend on the grid being laid out.
        GridView actorGrid = pager.getChildAt(1).findViewById(R.id.GridView);
        assertEquals("周星驰", ((TextView) actorGrid.getAdapter().getView(0, null, actorGrid).findViewById(R.id.name)).getText().toString());

        tabs.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        // The stills page is found by its StillsFrame type rather than by a child index.
        GridView stills = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof com.cyveto.fengmi.view.StillsFrame) {
                stills = pager.getChildAt(i).findViewById(R.id.GridView);
            }
        }
        // Clicking position 1 must pass position 1 and an address array whose entry 1 is the cdn
        // prefix followed by "b.jpg".
        stills.performItemClick(null, 1, 1);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra(ImagePreviewActivity.ARG_POSITION_KEY, -1));
        assertEquals("http://img.fengmi.tv/b.jpg", preview.getStringArrayExtra(ImagePreviewActivity.ARG_ARRAY_KEY)[1]);
    }

    @Test
    public void pagesFollowWhatTheVideoHas() {
        // No actors: the stills page is index 1, and the caller's index counts only added pages.
        FullDetailsActivity noActors = open(video("0", 3), null, null, 1);
        ViewPager pager = noActors.findViewById(R.id.viewpager);
        // No actors and three stills give two pages: info and stills.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("剧照", pager.getAdapter().getPageTitle(pager.getCurrentItem()));

        // Only the info page: the tabs stay hidden; the close button finishes.
        FullDetailsActivity infoOnly = open(video("0", 0), null, null, 0);
        // With a single page the indicator is INVISIBLE rather than GONE, so it still takes its
        // space.
        assertEquals(android.view.View.INVISIBLE, infoOnly.findViewById(R.id.radiogroup_indicator).getVisibility());
        infoOnly.findViewById(R.id.close_button).performClick();
        assertTrue(infoOnly.isFinishing());
    }
}
