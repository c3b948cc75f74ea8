/*
 * Checks the two actor screens against the stub server, which each test starts for itself. The
 * first test builds the tabbed actor activity from an intent carrying the app's ActorBean and
 * waits for the profile text. It then moves to the last page and clicks the only related actor,
 * reading that actor from the intent the click started. The second test uses the library's
 * ActorBean type instead, opens the info page directly, and checks that back steps from info to
 * photo and only then finishes the screen.
 */
package com.cyveto.fengmi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.bean.ActorBean;
import com.cyveto.fengmi.fragment.RelatedActorsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** An actor's pages: the tabbed page (profile, films, related actors) and the two-page details. */
@RunWith(RobolectricTestRunner.class)
public class ActorTest {

    @Test
    public void actorPageShowsProfileFilmsAndRelatedActors() throws Exception {
        StubServer.start();
        ActorBean actor = new ActorBean();
        actor.vid = "A1";
        actor.name = "周星驰";
        ActorMainActivity screen = Robolectric.buildActivity(ActorMainActivity.class,
                new Intent().putExtra("actorBean", actor)).setup().get();
        ViewPager pager = screen.findViewById(R.id.ViewPager);
        // With three pages, index 2 used below is the last one, the related actors.
        assertEquals(3, pager.getAdapter().getCount());
        SignIn.await(() -> "1962-06-22  中国香港".equals(((TextView) pager.findViewById(R.id.info)).getText().toString()));

        pager.setCurrentItem(2);
        // The related fragment may only get a view after the page change, so each poll searches
        // the fragment manager again rather than holding a reference.
        SignIn.await(() -> related(screen) != null && related(screen).getListAdapter().getCount() == 1);
        related(screen).getListView().performItemClick(null, 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("吴孟达", ((ActorBean) next.getParcelableExtra("actorBean")).name);
    }

    /**
     * Returns the related-actors fragment once its view exists, or null while it has none, so
     * callers must check for null before using it.
     */
    private static ListFragment related(ActorMainActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof RelatedActorsFragment && f.getView() != null) return (ListFragment) f;
        }
        return null;
    }

    @Test
    public void detailsBackGoesFromInfoToPhotoThenOut() throws Exception {
        StubServer.start();
        // This screen takes the library's ActorBean, a different class from the one used in the
        // first test, passed under the extra key data.
        com.cyveto.fengmi.library.bean.ActorBean actor = new com.cyveto.fengmi.library.bean.ActorBean();
        actor.id = "A2";
        actor.name = "吴孟达";
        ActorDetailActivity screen = Robolectric.buildActivity(ActorDetailActivity.class,
                new Intent().putExtra("data", actor)).setup().get();
        // Jumping straight to page 1, the info page, leaves back with two steps to take: first to
        // the photo page, then out of the screen.
        screen.showPage(1);
        View info = screen.findViewById(R.id.content_actor_info);
        assertEquals(View.VISIBLE, info.getVisibility());
        SignIn.await(() -> "著名配角".equals(((TextView) info.findViewById(R.id.desc)).getText().toString()));
        screen.findViewById(R.id.back).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.content_actor_photo).getVisibility());
        screen.findViewById(R.id.back).performClick();
        assertEquals(true, screen.isFinishing());
    }
}
