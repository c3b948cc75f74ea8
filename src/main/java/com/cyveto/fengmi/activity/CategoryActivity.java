/*
 * Shows the category layout with its toolbar installed as the support action bar, using the
 * menu_back drawable as the up indicator. Selecting any options item closes the page.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.cyveto.fengmi.R;

/**
 * 分类页面
 */
public class CategoryActivity extends BaseCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, CategoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category);

        initToolbar();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.menu_back);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, not just home, finishes the activity, because no item is told apart by
        // id.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
