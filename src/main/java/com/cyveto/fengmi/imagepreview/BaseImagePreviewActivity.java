/*
 * Base screen for paging through images: onCreate sets the shared layout, wires the back button,
 * looks up the counter text and the pager, then hands off to the subclass's initData, which must
 * fill count and position and give the pager its adapter. The pager's current page is saved under
 * DATA_KEY so a recreated screen can restore it.
 */
package com.cyveto.fengmi.imagepreview;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.BackClickListener;

import uk.co.senab.photoview.HackyViewPager;

public abstract class BaseImagePreviewActivity extends AppCompatActivity {

    public static final String DATA_KEY = "data";

    protected TextView textNum;
    protected HackyViewPager viewPager;
    protected int count;  // 数量
    protected int position; // 当前位置
    /**
     * Created when the activity is constructed; the base class never attaches it, so a subclass
     * must add it to the pager itself.
     */
    protected ViewPager.OnPageChangeListener pageChangeListener = new ImagePageChangeListener(this);


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(DATA_KEY, viewPager.getCurrentItem());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        initBackButton();
        // Views are looked up before initData runs because initData writes to textNum and
        // viewPager.
        initViews();
        initData(savedInstanceState);
    }

    private void initBackButton() {
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
    }

    private void initViews() {
        textNum = (TextView) findViewById(R.id.text_num);
        viewPager = (HackyViewPager) findViewById(R.id.viewPager);
    }

    protected abstract void initData(Bundle savedInstanceState);
}
