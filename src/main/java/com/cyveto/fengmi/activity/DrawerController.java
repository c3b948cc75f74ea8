/*
 * Wires the main screen's drawer. The constructor finds the drawer, the menu list and the user
 * label in DrawerActivity's layout, fills the list from drawermenu_items_titles, and makes the
 * title bar's back item open the drawer. A menu tap selects the same position in the bottom bar's
 * BottomBarApp group and closes the drawer. The activity calls selectPage, refresh and close to
 * keep the drawer in step with it.
 */
package com.cyveto.fengmi.activity;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.account.SessionManager;
import com.cyveto.fengmi.bean.User;
import com.cyveto.fengmi.widget.SwitchTitleBar;

/**
 * The main screen's side drawer: the signed-in user's name over the list of sections; the title
 * bar's menu button opens it, a section picked there is shown through the bottom bar.
 */
class DrawerController implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final DrawerActivity activity;
    private final SwitchTitleBar titleBar;
    private final DrawerLayout drawerLayout;
    private final ListView menu;
    private final TextView userName;

    DrawerController(DrawerActivity activity, SwitchTitleBar titleBar) {
        this.activity = activity;
        this.titleBar = titleBar;
        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        menu = (ListView) activity.findViewById(R.id.drawer_menu);
        userName = (TextView) activity.findViewById(R.id.drawer_user);
        // Single choice lets setItemChecked mark one row, and the activated_1 row layout then
        // highlights it.
        menu.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        menu.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_activated_1,
                activity.getResources().getStringArray(R.array.drawermenu_items_titles)));
        menu.setOnItemClickListener(this);
        titleBar.setItemClickListener(SwitchTitleBar.backId, this);
    }

    /**
     * index is unused; only the title bar changes.
     */
    void setTitle(int index, String title) {
        titleBar.setTitle(title);
    }

    void selectPage(int index) {
        menu.setItemChecked(index, true);
    }

    void refresh() {
        User user = SessionManager.getInstance().getUser();
        // This shows drawer_not_logged_in when there is no session user. Call it again after
        // sign-in or sign-out, because nothing here updates the label on its own.
        userName.setText(user != null ? user.username : activity.getString(R.string.drawer_not_logged_in));
    }

    void close() {
        drawerLayout.closeDrawers();
    }

    @Override
    public void onClick(View v) {
        // This listener is only registered for the back item, so any click here opens the drawer.
        drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.getBottomBar().select(R.id.BottomBarApp, position);
        close();
    }
}
