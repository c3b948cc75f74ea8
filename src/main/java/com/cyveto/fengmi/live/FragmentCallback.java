/*
 * Lets a fragment hand itself to its host, tagged with an integer id.
 */
package com.cyveto.fengmi.live;

import android.support.v4.app.Fragment;

public interface FragmentCallback {
    void onCall(int id, Fragment fragment);
}
