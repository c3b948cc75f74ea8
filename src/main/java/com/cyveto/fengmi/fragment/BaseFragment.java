package com.cyveto.fengmi.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.cyveto.fengmi.activity.DrawerActivity;

/**
 * Base of the older line's fragments: the app's view.fragment.BaseFragment under the name they use.
 */
public class BaseFragment extends com.cyveto.fengmi.view.fragment.BaseFragment {

    /** A key the host passes on; true when the page used it. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // False leaves the key to the host. Subclasses return true when they use it.
        return false;
    }

    /** Back passed on by the host; true when the page used it. */
    public boolean onBackPressed() {
        return false;
    }

    /** Sets the listener of the main screen's bottom bar buttons and of its action bar's More button. */
    protected void setBarListeners(View.OnClickListener bottomBar, View.OnClickListener actionBar) {
        // Only a DrawerActivity host has these bars. Under any other host both listeners stay
        // unset.
        if (getActivity() instanceof DrawerActivity) {
            DrawerActivity activity = (DrawerActivity) getActivity();
            activity.getBottomBar().setOnButtonClickListener(bottomBar);
            activity.getAppActionBar().getBrowserBar().getMoreView().setOnClickListener(actionBar);
        }
    }
}
