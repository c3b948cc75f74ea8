/*
 * Checks two developer screens under Robolectric. The first is the TV list in TestFragment, which
 * is fed by a simulated TV found on the network through TvOnNetwork. The second is the tabs pager,
 * whose back press opens a dialog instead of finishing.
 */
package com.cyveto.fengmi.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.TvOnNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Tv;

/** The developers' test screens: the TV list and the pager whose back shows a dialog. */
@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {

    @Test
    public void theTestListShowsTheTvsOnTheNetwork() throws Exception {
        Tv tv = TvOnNetwork.start("1.0");
        // The TV is found before the fragment is added, so the list is expected to hold exactly
        // that one TV.
        TvOnNetwork.find();
        TestActivity host = Robolectric.setupActivity(TestActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TestFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.RecyclerView);
        // measure(0, 0) passes UNSPECIFIED specs. The layout that follows creates the child row,
        // which is then read as a TextView whose text starts with the TV's name.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().startsWith(tv.name));
    }

    @Test
    public void backOnThePagerShowsADialogAndStays() {
        ActionBarTabsPagerAcvitity pager = Robolectric.setupActivity(ActionBarTabsPagerAcvitity.class);
        pager.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A back press must leave the pager running with the dialog showing.
        assertFalse(pager.isFinishing());
    }
}
