package com.cyveto.fengmi.fragment;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;

/**
 * A main-screen page that may take a touch before the screen handles it.
 */
public abstract class TouchableFragment extends Fragment {

    /**
     * The page implements this; returning false lets the screen handle the event itself.
     */
    public interface TouchInterceptor {
        /** true: the page consumed the down event. */
        boolean onInterceptTouch(MotionEvent ev);
    }
}
