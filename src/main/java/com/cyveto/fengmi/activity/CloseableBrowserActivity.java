/*
 * Wraps FragmentKeyEventActivity in a browser-style screen whose action bar holds a custom title
 * bar view. The image in that view with id More becomes a close button that finishes the activity,
 * and every finish plays a slide animation pair.
 */
package com.cyveto.fengmi.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;

import com.cyveto.fengmi.R;

public class CloseableBrowserActivity extends FragmentKeyEventActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before any content is set, so this runs ahead of the
        // action bar setup and setContentView.
        requestWindowFeature(2);
        initCustomActionBar();
        setContentView(R.layout.activity_closeable_browser);
    }

    private ImageView closeButton;
    View titleBarView;

    public void initCustomActionBar() {
        titleBarView = getLayoutInflater().inflate(R.layout.title_bar_nav, null);
        closeButton = (ImageView) titleBarView.findViewById(R.id.More);
        // Lets the title bar view take focus when the screen is in touch mode.
        titleBarView.setFocusableInTouchMode(true);
        closeButton.setImageResource(R.drawable.ic_browser_closeable_button);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ActionBar.LayoutParams customView = new ActionBar.LayoutParams(-1, -1);
            actionBar.setDisplayOptions(16);
            customView.gravity = 17;
            actionBar.setCustomView(titleBarView, customView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on each resume. Because it replaces the previous listener, repeated resumes never
        // stack listeners.
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish(), so enter_from_right and exit_to_left apply to this
        // exit, including the one the close button triggers.
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

}
