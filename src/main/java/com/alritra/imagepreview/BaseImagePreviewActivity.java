package com.alritra.imagepreview;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * BaseImagePreviewActivity.
 * <p/>
 * Simple Activity that display image (using PhotoView).
 * This Activity should only be used if image must be preview.
 * <p/>
 * Support library required : support-v4
 */
public abstract class BaseImagePreviewActivity extends AppCompatActivity {

    /**
     * Bundle key shared by onSaveInstanceState and the subclass restore code.
     */
    public static final String KEY_DATA = "data";
    protected HackyViewPager viewPager;
    protected TextView textNum;

    /**
     * Current position of Activity. Saved in onSaveInstanceState().
     */
    protected int currentPosition;
    /**
     * Number of pages.
     */
    protected int pageCount;

    /**
     * PagerAdapter OnPageChangeListener.
     */
    protected ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        // Fires only on a change of page, so the first indicator text has to be set by setupPager
        // itself.
        @Override
        public void onPageSelected(int position) {

            // Update "1/5" kind of message
            updateIndicator(position);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Called when save instance state, save current position.
     * Restore in onCreate().
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The item shown is saved under KEY_DATA; setupPager in the subclass reads it back from
        // the same key when the Activity is recreated.
        outState.putInt(KEY_DATA, viewPager.getCurrentItem());
    }

    /**
     * Called when first created Activity.
     * <p/>
     * Setup layout, setup back button and setup pagers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        // Runs after setContentView, since the lookups inside need the inflated layout; setupPager
        // must come after findViews because it uses viewPager and textNum.
        setupBackButton();
        findViews();
        setupPager(savedInstanceState);
    }

    private void setupBackButton() {
        // Back button, simply return to previous screen
        View back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void findViews() {
        // Text view that display "1/5" kind of message
        textNum = (TextView) findViewById(R.id.text_num);

        // The cast requires the layout's viewPager element to be a HackyViewPager, otherwise this
        // throws ClassCastException.
        viewPager = (HackyViewPager) findViewById(R.id.viewPager);
    }

    /**
     * Called by {@link #onCreate(Bundle)}.
     * Restore the position from savedInstanceState.
     * <p/>
     * Setup ViewPagerAdapter, setup OnPageChangeListener.
     *
     * @param savedInstanceState
     */
    protected abstract void setupPager(Bundle savedInstanceState);

    /**
     * Called when page changed.
     * Implements display "1/5" kind of indicator.
     *
     * @param currentPosition Current position.
     */
    protected abstract void updateIndicator(int currentPosition);
}
