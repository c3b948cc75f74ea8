/*
 * Tests the friends-from-address-book screen with a contacts provider that always returns two
 * entries, of which only one number belongs to a user on the stub server. The test waits for the
 * list to hold that one user, then taps its add button to follow and taps it again to unfollow,
 * checking the server's follow records each time.
 */
package com.cyveto.fengmi.lib.webcom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.lib.webcom.adapter.PhonebookAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubserver.Lives;

/** Friends from the address book: numbers that belong to users are listed, and can be followed. */
@RunWith(RobolectricTestRunner.class)
public class WebcomPhonebookActivityTest {

    /** The phone's address book: one friend who uses the app, one who does not. */
    public static class AddressBook extends ContentProvider {
        /**
         * Ignores the URI, projection, selection and sort: every query returns the same two rows
         * with contact id, display name and number.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[] {Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER});
            cursor.addRow(new Object[] {1, "王叔", "13800000003"});
            cursor.addRow(new Object[] {2, "快递", "13999999999"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void listsFriendsWhoUseTheAppAndFollowsOne() {
        SignIn.as("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registered under the contacts authority, so the activity's address-book queries reach
        // this provider.
        Robolectric.buildContentProvider(AddressBook.class).create("com.android.contacts");
        WebcomPhonebookActivity phonebook = Robolectric.setupActivity(WebcomPhonebookActivity.class);
        RecyclerView list = (RecyclerView) phonebook.findViewById(R.id.RecyclerView);
        PhonebookAdapter adapter = (PhonebookAdapter) list.getAdapter();
        // Only 13800000003 is known to the server, so one row appears: uid 10003, shown with the
        // address-book name 王叔 rather than 13999999999's 快递.
        await(() -> adapter.getCount() == 1);
        assertEquals("10003", adapter.getItem(0).uid);
        assertEquals("王叔", adapter.getItem(0).mobilename);

        // The list has to be measured and laid out before it binds rows; otherwise
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add_button).performClick();
        // A follow is complete only when the server records 10001 following 10003 and the
        // adapter's relationship for the row has turned to "1".
        await(() -> Lives.follows("10001", "10003") && "1".equals(adapter.getItem(0).relationship));

        // The same button toggles: a second tap on a followed row removes the follow.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add_button).performClick();
        await(() -> !Lives.follows("10001", "10003"));
    }

    /**
     * Up to 100 rounds of running the main looper and sleeping 50 ms, about 5 seconds, then one
     * last assert so a timeout fails.
     */
    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
