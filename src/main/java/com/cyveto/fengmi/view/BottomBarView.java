package com.cyveto.fengmi.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyveto.fengmi.R;

/**
 * The main screen's bottom bar: in app mode the five section tabs (with their unread badges), in
 * browser mode the browser's buttons (back, forward, apps, refresh, home).
 */
public class BottomBarView {
    private final View appRow;
    private final RadioGroup appGroup;
    private final ViewGroup badges;
    private final ViewGroup browserGroup;
    private boolean appMode = true;
    /** The last app tab shown: where the apps button returns to. */
    public int lastIndex;

    /**
     * Inflates the bar into container and labels the tabs from drawermenu_items_titles by
     * position, so the array needs at least as many entries as the app group has buttons.
     */
    public BottomBarView(Activity activity, ViewGroup container) {
        LayoutInflater.from(activity).inflate(R.layout.bottom_bar, container, true);
        appRow = container.findViewById(R.id.BottomBarAppRow);
        appGroup = (RadioGroup) container.findViewById(R.id.BottomBarApp);
        badges = (ViewGroup) container.findViewById(R.id.BottomBarBadges);
        browserGroup = (ViewGroup) container.findViewById(R.id.BottomBarBrowser);
        String[] titles = activity.getResources().getStringArray(R.array.drawermenu_items_titles);
        for (int i = 0; i < appGroup.getChildCount(); i++) {
            ((RadioButton) appGroup.getChildAt(i)).setText(titles[i]);
        }
    }

    /** Shows the row of group id (app or browser) and presses its button at index. */
    public void select(int id, int index) {
        // A request for the other group first flips the mode, so the button pressed is the one on
        // screen.
        if ((id == R.id.BottomBarApp) != appMode) {
            switchMode();
        }
        ((ViewGroup) appRow.getRootView().findViewById(id)).getChildAt(index).performClick();
    }

    public void switchMode() {
        // Only one row shows at a time: the app tabs in app mode, the browser buttons otherwise.
        appMode = !appMode;
        appRow.setVisibility(appMode ? View.VISIBLE : View.GONE);
        browserGroup.setVisibility(appMode ? View.GONE : View.VISIBLE);
    }

    public boolean isAppMode() {
        return appMode;
    }

    /** Whether the section tabs are on screen. */
    public boolean isShowing() {
        return appRow.getVisibility() == View.VISIBLE;
    }

    public int getCheckedIndex() {
        // Position of the checked tab in the group; -1 when no tab is checked.
        return appGroup.indexOfChild(appGroup.findViewById(appGroup.getCheckedRadioButtonId()));
    }

    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener l) {
        appGroup.setOnCheckedChangeListener(l);
    }

    /** The apps button: back from the browser to the section tabs. */
    public void setOnClickListener(View.OnClickListener l) {
        browserGroup.findViewById(R.id.Apps).setOnClickListener(l);
    }

    /** The browser's own buttons. */
    public void setOnButtonClickListener(View.OnClickListener l) {
        // GoBack, Forward, Refresh and Home share one listener, which must tell them apart by the
        // clicked view's id.
        for (int id : new int[]{R.id.GoBack, R.id.Forward, R.id.Refresh, R.id.Home}) {
            browserGroup.findViewById(id).setOnClickListener(l);
        }
    }

    public View getButton(int id) {
        return browserGroup.findViewById(id);
    }

    /** The unread count over tab index; none shown at 0. */
    public void setBadge(int index, int count) {
        // Badges are matched to tabs by their child position in the badge row.
        TextView badge = (TextView) badges.getChildAt(index);
        badge.setText(String.valueOf(count));
        // INVISIBLE, not GONE, so a hidden badge keeps its place and the others stay over their
        // tabs.
        badge.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
