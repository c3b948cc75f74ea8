/*
 * Sets the share-to-friend layout as the activity's content; onBackEvent finishes the activity
 * when it is called with the clicked view.
 */
package com.cyveto.fengmi.share.view;

import android.os.Bundle;
import android.view.View;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.view.activity.BaseActivity;

/**
 * Host of ShareToFriendFragment (action com.cyveto.fengmi.SHARE, extras shareType and shareId).
 */
public class ShareToFriendActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_to_friend);
    }

    public void onBackEvent(View v) {
        finish();
    }
}
