/*
 * Robolectric tests for the older line's people screens: another user's profile with its follow
 * bar, 更多 menu and report flow, sharing that profile, the follows-and-fans pager, full-screen
 * fragments with key forwarding, and the contacts and address-book lists. Most tests sign in with
 * SignIn.as first and then poll with SignIn.await, because profile data, follows and reports
 * arrive asynchronously from the test server. Popup menus are reached through the latest dialog's
 * decor view, and list() digs out the ListView inside it so items can be clicked by position.
 * FakeContacts is registered under the contacts authority so both contact screens read the same
 * three fixed rows.
 */
package com.cyveto.fengmi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.fragment.FansFragment;
import com.cyveto.fengmi.fragment.KeyEventFragment;
import com.cyveto.fengmi.library.bean.User;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import stubserver.Carousels;
import stubserver.Circles;

/** Other people of the older line: a profile with follow and report, follows and fans, a fragment shown full-screen. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    /**
     * Depth-first search that returns the view itself when it is a ListView, otherwise the first
     * ListView found among its children in child order, or null when there is none. Because the
     * loop condition re-checks instanceof ViewGroup on every pass, a leaf view never enters the
     * loop.
     */
    static ListView list(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The signed-in account here is uid 10003, which the follow checks use below. The profile
     * shown is uid 10002, passed as a User under KEY_USER.
     */
    @Test
    public void profileFollowsAndReports() {
        SignIn.as("13800000003");
        User user = new User();
        user.uid = "10002";
        OthersInformationActivity screen = Robolectric.buildActivity(OthersInformationActivity.class,
                new Intent().putExtra(OthersInformationActivity.KEY_USER, user)).setup().get();
        RecyclerView list = screen.findViewById(R.id.RecyclerView);
        // Waits for both the title and the one-item list, so the follow-bar assertion runs against
        // loaded data rather than the empty layout.
        SignIn.await(() -> "追剧小红".equals(((TextView) screen.findViewById(R.id.Title)).getText().toString())
                && list.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_add_focus).getVisibility());

        // Clicking add_focus follows. The bar is expected to hide only once the server records the
        // follow, so the test waits for both.
        screen.findViewById(R.id.add_focus).performClick();
        SignIn.await(() -> Circles.follows("10003", "10002") && screen.findViewById(R.id.layout_add_focus).getVisibility() == View.GONE);

        // The report count is taken first so that exactly one new report can be checked now and
        // again at the end.
        int reports = Carousels.REPORTS.size();
        // Next opens the 更多 menu. Position 1 is neither a report reason nor position 0, so
        // ReportMenuItemClickListener dismisses the menu and shows the reason list.
        screen.findViewById(R.id.Next).performClick();
        ListView menu = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        menu.performItemClick(null, 1, 1);
        // The latest dialog is now the reason list, whose first entry must be 垃圾广告.
        ListView reasons = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("垃圾广告", reasons.getAdapter().getItem(0));
        // The picked item is found in reportReasons, so the listener calls reportUser(0) instead
        // of treating position 0 as follow.
        reasons.performItemClick(null, 0, 0);
        SignIn.await(() -> Carousels.REPORTS.size() > reports);
        Map<String, String> report = Carousels.REPORTS.get(Carousels.REPORTS.size() - 1);
        // The last report stored on the server must name the profile's uid, source 1 and the
        // reason text.
        assertEquals("10002", report.get("liveuid"));
        assertEquals("1", report.get("source"));
        assertEquals("垃圾广告", report.get("msg"));

        // the reasons are closed without a pick: the next menu's first item unfollows, reporting nothing
        screen.findViewById(R.id.Next).performClick();
        // The reason list is opened and then cancelled with no pick. Because the listener tells
        // the menus apart by list contents, the next 更多 menu must still behave as the 更多 menu.
        list(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().cancel();
        screen.findViewById(R.id.Next).performClick();
        // Item 0 of a fresh 更多 menu triggers the add_focus click. Since the user is followed, this
        // unfollows.
        list(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
        SignIn.await(() -> !Circles.follows("10003", "10002"));
        // The count is still reports + 1, which shows the cancelled reason list sent no second
        // report.
        assertEquals(reports + 1, Carousels.REPORTS.size());
    }

    @Test
    public void profileIsSharedToThePlatformPicked() {
        SignIn.as("13800000003");
        User user = new User();
        user.uid = "10002";
        OthersInformationActivity screen = Robolectric.buildActivity(OthersInformationActivity.class,
                new Intent().putExtra(OthersInformationActivity.KEY_USER, user)).setup().get();
        // Next2 opens the share-target dialog. Idling the main looper lets its RecyclerView bind,
        // so view holders exist for lookup.
        screen.findViewById(R.id.Next2).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView targets = ShadowDialog.getLatestDialog().findViewById(R.id.RecyclerView);
        // a person's page has no in-app friends target, so QQ好友 is the fourth
        assertEquals("QQ好友", ((TextView) targets.findViewHolderForAdapterPosition(3).itemView).getText().toString());
        targets.findViewHolderForAdapterPosition(3).itemView.performClick();

        // The test reads the share service's last platform and content. The QQ content's target
        // URL must end with the profile's uid path, and the dialog must close after the pick.
        UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
        assertEquals(SHARE_MEDIA.QQ, service.lastPosted);
        assertTrue(((QQShareContent) service.shareMedia).targetUrl.endsWith("usershare/uid/10002"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * EXTRA_INDEX 1 must open the pager on its second page, the fans tab, for uid 10001.
     */
    @Test
    public void focusAndFansOpensOnTheFansTab() {
        SignIn.as("13800000001");
        FocusAndFansActivity screen = Robolectric.buildActivity(FocusAndFansActivity.class,
                new Intent().putExtra(FocusAndFansActivity.EXTRA_UID, "10001").putExtra(FocusAndFansActivity.EXTRA_INDEX, 1)).setup().get();
        ViewPager pager = screen.findViewById(R.id.ViewPager);
        assertEquals(1, pager.getCurrentItem());
        ListFragment fans = null;
        // Scans the attached fragments for the FansFragment. tab is a second, effectively-final
        // copy so the lambda below can capture it.
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof FansFragment) fans = (ListFragment) f;
        }
        ListFragment tab = fans;
        // Three fans must load before an item is clicked. The click must start an activity whose
        // class name ends with InformationActivity.
        SignIn.await(() -> tab.getListAdapter().getCount() == 3);
        tab.getListView().performItemClick(null, 0, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertTrue(opened.getComponent().getClassName().endsWith("InformationActivity"));
    }

    /**
     * Counts every onKeyDown it receives and returns true, so a test can tell whether a key
     * reached the fragment and was reported as handled.
     */
    public static class KeyFragment extends KeyEventFragment {
        int keys;

        @Override
        public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
            keys++;
            return true;
        }
    }

    @Test
    public void fragmentShownFullScreenAndKeysReachTheFocusedFragment() {
        // FragmentActivity is given a fragment class in the "fragment" extra and must host an
        // instance of it in R.id.content.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class,
                new Intent().putExtra("fragment", KeyFragment.class)).setup().get();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.content) instanceof KeyFragment);

        FragmentKeyEventActivity keys = Robolectric.buildActivity(FragmentKeyEventActivity.class).setup().get();
        KeyFragment fragment = new KeyFragment();
        // The fragment is added with no container and committed at once with commitNow. It is
        // therefore attached before the key is sent, and FragmentKeyEventActivity must pass the
        // key on and return true, leaving keys at 1.
        keys.getSupportFragmentManager().beginTransaction().add(fragment, "keys").commitNow();
        assertTrue(keys.onKeyDown(android.view.KeyEvent.KEYCODE_DPAD_CENTER, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_DPAD_CENTER)));
        assertEquals(1, fragment.keys);
    }

    /** The phone's contacts: 李四 (not an app user), 王五 and 张三 (app users 10003, 10002). */
    public static class FakeContacts extends ContentProvider {
        /**
         * Each row holds a display name, a phone number and a sort key. The fourth value answers
         * any column query() does not name.
         */
        static final Object[][] ROWS = {
                {"李四", "13900000009", "li si", 3},
                {"王五", "13800000003", "wang wu", 2},
                {"张三", "13800000002", "zhang san", 1}};

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String column = projection[i];
                    values[i] = column.equals("display_name") ? row[0] : column.equals("data1") ? row[1]
                            : column.equals("sort_key") ? row[2] : column.equals("photo_id") ? (Object) 0L : row[3];
                }
                cursor.addRow(values);
            }
            return cursor;
        }
    }

    @Test
    public void contactsShowFriendsSearchByPinyinAndInviteBySms() {
        SignIn.as("13800000001");
        // Registers FakeContacts under ContactsContract.AUTHORITY, so contact queries from both
        // activities are answered by it.
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        ContactsActivity screen = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listView_address_book);
        // Waits until the adapter exists and holds six entries, even though the provider returns
        // three contacts. The first entry carries the section title L.
        SignIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        assertEquals("L", ((com.cyveto.fengmi.bean.ContactBean) list.getAdapter().getItem(0)).getSelectionTitle());
        // Entry 5 is for an app user, so its invite button reads 查看 and opens
        // UserInformationActivity instead of an SMS.
        View zhang = list.getAdapter().getView(5, null, list);
        assertEquals("查看", ((TextView) zhang.findViewById(R.id.invite)).getText().toString());
        zhang.findViewById(R.id.invite).performClick();
        assertEquals(UserInformationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        EditText search = screen.findViewById(R.id.edit_search);
        // A pinyin search narrows the list to two entries, the second being 张三's contact, which
        // shows matching on sort keys. A Chinese search then puts the non-user at entry 1, and
        // clicking it starts an ACTION_SENDTO intent to that number.
        search.setText("zhang");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("张三", ((com.cyveto.fengmi.bean.ContactBean) list.getAdapter().getItem(1)).getDesplayName());
        search.setText("李");
        list.performItemClick(null, 1, 1);
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000009", sms.getDataString());
        // Clearing the search restores all six entries.
        search.setText("");
        assertEquals(6, list.getAdapter().getCount());

        // AddressBookActivity lists the three contacts with its fast scroller shown. Entry 1 has
        // the alpha header W, and clicking it starts an SMS to that contact's number.
        AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
        ListView contacts = book.findViewById(R.id.listView_address_book);
        SignIn.await(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, book.findViewById(R.id.fast_scroller).getVisibility());
        assertEquals("W", ((TextView) contacts.getAdapter().getView(1, null, contacts).findViewById(R.id.alpha)).getText().toString());
        contacts.performItemClick(null, 1, 1);
        assertEquals("smsto:13800000003", shadowOf(book).getNextStartedActivity().getDataString());
    }
}
