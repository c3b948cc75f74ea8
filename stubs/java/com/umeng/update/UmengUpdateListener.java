// Stand-in for Umeng's auto-update SDK listener (not served): the answer of an update check.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int status);
}
