/*
 * Shows a two-tab screen with a call log and contacts, switching fragments in one container
 * through TabManager and highlighting the selected tab icon. onCreate builds the tabs from NAMES,
 * history first and contacts second. That order makes tab indexes 0 and 1 line up with tabIcons,
 * normalIcons and selectedIcons. A NewUserEvent from ChatNavigator's bus shows or hides a badge
 * dot. Permission results for request code 6 go through MPermissions and either load phone
 * contacts or show a toast.
 */
package com.cyveto.fengmi.lib.webcom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.veltetia.joker.tab.Tab;
import com.veltetia.joker.tab.TabManager;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.navigator.ChatNavigator;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.lib.webcom.event.NewUserEvent;
import com.cyveto.fengmi.lib.webcom.fragment.WebcomCallLogFragment;
import com.cyveto.fengmi.lib.webcom.fragment.WebcomContactsFragment;
import com.cyveto.fengmi.lib.webcom.presenter.ContactsPresenter;
import com.cyveto.fengmi.view.activity.BaseActivity;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebcomActivity extends BaseActivity {

    /**
     * No extras are put on the intent, so the screen always starts with the history tab.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WebcomActivity.class);
        context.startActivity(intent);
    }


    private TabManager tabManager;
    private ImageView historyIcon, contactIcon;

    private ImageView[] tabIcons;
    private View tabPoint;

    private ContactsPresenter syncHelper;

    /**
     * Index 0 is history and index 1 is contacts, the same order as tabIcons and the tab list.
     */
    public int[] normalIcons = {
            R.drawable.ic_webcom_tab_history_nor,
            R.drawable.ic_webcom_tab_contact_nor,
    };
    public int[] selectedIcons = {
            R.drawable.ic_webcom_tab_history_sel,
            R.drawable.ic_webcom_tab_contact_sel,
    };

    private TabManager.OnSwitchListener switchListener = new TabManager.OnSwitchListener() {
        @Override
        public void onSwitched(Fragment from, Fragment to) {

        }
    };

    //TabContent名字
    enum NAMES {
        /**
         * Each constant pairs a tab label with the fragment class TabManager builds for that tab.
         */
        HISTORY("通话记录", WebcomCallLogFragment.class),
        CONTACT("通讯录", WebcomContactsFragment.class),;

        String name;
        Class<? extends Fragment> cls;

        private NAMES(String name, Class<? extends Fragment> cls) {
            this.name = name;
            this.cls = cls;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webcom_main);

        historyIcon = (ImageView) findViewById(R.id.menu_webcom_history);
        contactIcon = (ImageView) findViewById(R.id.menu_webcom_contact);
        tabPoint = findViewById(R.id.tab_point);

        // The array order must match the order the tabs are added, because updateTabIcons uses one
        // index for both.
        tabIcons = new ImageView[]{historyIcon, contactIcon};

        tabManager = new TabManager(this, getSupportFragmentManager(), R.id.TabContent);
        tabManager.setOnSwitchListener(switchListener);

        Tab call = tabManager.build(NAMES.HISTORY.name, NAMES.HISTORY.cls);
        Tab contact = tabManager.build(NAMES.CONTACT.name, NAMES.CONTACT.cls);

        // The add order fixes the getTabs() indexes that onClickTab uses: 0 for history and 1 for
        // contacts.
        tabManager.add(call).add(contact);
        // Clicking the history icon in code runs its click handling, so the first tab is shown at
        // start.
        historyIcon.performClick();

        // This presenter loads phone contacts once permission code 6 is granted.
        syncHelper = new ContactsPresenter(this, false);
        registerEventBus();
    }

    public void onClickTab(View v) {
        int id = v.getId();

        Fragment to = null;
        if (id == R.id.menu_webcom_history) {
            // instance returns the fragment for the tab, and switchTo swaps it into the container
            // in place of the current content.
            to = tabManager.instance(tabManager.getTabs().get(0));
            tabManager.switchTo(tabManager.content, to);
            updateTabIcons(0);
        } else if (id == R.id.layout_contacts) {
            to = tabManager.instance(tabManager.getTabs().get(1));
            tabManager.switchTo(tabManager.content, to);
            updateTabIcons(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * For example, index 1 sets the history icon to its normal drawable and the contacts icon to
     * its selected drawable.
     */
    private void updateTabIcons(int index) {
        for (int i = 0; i < tabIcons.length; i++) {
            if (i == index) {
                tabIcons[i].setImageResource(selectedIcons[i]);
            } else {
                tabIcons[i].setImageResource(normalIcons[i]);
            }
        }
    }

    private int unreadCount;

    /**
     * The count is stored either way. For example, 3 shows the dot, while 0 or a negative value
     * hides it.
     */
    public void setUnreadCount(int count) {
        this.unreadCount = count;
        if (count > 0) {
            tabPoint.setVisibility(View.VISIBLE);
            return;
        }
        tabPoint.setVisibility(View.GONE);
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * The handler runs on the main thread because it changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewUserEvent(NewUserEvent event) {
        // A null event is ignored, and the badge keeps its last state.
        if (event != null) {
            setUnreadCount(event.count);
        }
    }

    private void registerEventBus() {
        ChatNavigator.getInstance().register(this);
    }

    /**
     * MPermissions calls this through the proxy's grant method when request code 6 succeeds.
     */
    @PermissionGrant(6)
    public void onCallPermissionGranted() {
        syncHelper.loadPhoneContacts();
    }

    @PermissionDenied(6)
    public void onCallPermissionDenied() {
        Toast.show("请开启权限，以保证功能正常使用");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // This hands the result to MPermissions, which sends code 6 to one of the annotated
        // handlers above.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
