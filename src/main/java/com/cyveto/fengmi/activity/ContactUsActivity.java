/*
 * Shows the contact layout under a title bar whose Back item closes the page. Nothing is returned
 * to the caller.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.widget.TitleBar;

public class ContactUsActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Uses startActivity, not startActivityForResult, so the caller receives no result from this
     * page.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ContactUsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        initTitleBar();
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.addClickableItem(R.id.Back, this);
        titleBar.setTitle("联系我们");
    }

    @Override
    public void onClick(View v) {
        // Only the Back id is handled. Clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.Back:
                finish();
                break;
        }
    }
}
