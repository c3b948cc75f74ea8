/*
 * Shows the activity_my_piandan layout under a titled bar whose Back item finishes the activity.
 * start launches it with FLAG_ACTIVITY_CLEAR_TOP, which reuses an instance already in the task and
 * closes the activities above it. onCreate only inflates the layout and configures the title bar.
 */
package com.cyveto.fengmi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.widget.TitleBar;

public class MyPiandanActivity extends BaseCompatActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyPiandanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_piandan);

        initTitleBar();
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        assert titleBar != null;
        titleBar.setTitle("我的片单");

        titleBar.setItemClickListener(R.id.Back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
