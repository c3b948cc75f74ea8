/*
 * Shows the first-launch splash as five swipeable image pages with a point indicator and a next
 * button. Page changes go to SplashPageChangeListener and next-button clicks to
 * SplashNextClickListener, and each is given this activity. The pager gets its adapter before the
 * indicator is bound to it. The "has.splash.shown" flag is written on every resume, so the splash
 * counts as seen as soon as it appears.
 */
package com.cyveto.fengmi.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyveto.fengmi.AppSettings;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.BaseActivity;
import com.cyveto.fengmi.widget.PointIndicator;

/**
 * Splash guide pages
 */
public class SplashActivity extends BaseActivity {
    
    /**
     * Callers pass TYPE_NORMAL or TYPE_GUIDE under this key through start.
     */
    public static final String EXTRA_TYPE = "type";
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_GUIDE = 1;
    
    PointIndicator pointIndicator;
    int[] imageIds = new int[] { 
            R.mipmap.splash_image2, 
            R.mipmap.splash_image3,
            R.mipmap.splash_image4,
            R.mipmap.splash_image5,
            R.mipmap.splash_image6,
    };
    
    View nextButton;
    private ViewPager viewPager;
    private ViewPager.h pageChangeListener = new SplashPageChangeListener(this);
    private View.OnClickListener nextClickListener = new SplashNextClickListener(this);

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_layout);

        initViews();
        initPager();

    }
    
    /**
     * Left empty, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    private void initViews() {
        viewPager = (ViewPager) this.findViewById(R.id.viewpager_splash);
        // A limit equal to the page count keeps all five pages alive once created, so swiping back
        // does not re-inflate them.
        viewPager.setOffscreenPageLimit(imageIds.length);
        viewPager.a(pageChangeListener);

        pointIndicator = (PointIndicator) findViewById(R.id.point_indicator);
        nextButton = findViewById(R.id.next_button);
        nextButton.setOnClickListener(nextClickListener);
    }

    private void initPager() {

        SplashPagerAdapter adapter = new SplashPagerAdapter();

        viewPager.setAdapter(adapter);
        pointIndicator.setViewPager(viewPager);

        viewPager.setCurrentItem(0);
        pointIndicator.setup(viewPager, R.drawable.splash_indicator_point);
    }

    private class SplashPagerAdapter extends PagerAdapter {
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a freshly inflated layout showing imageIds[position]. The view itself
            // is returned as the page key, which is why isViewFromObject compares by identity.
            View view = LayoutInflater.from(SplashActivity.this).inflate(R.layout.splash_list_item, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.nav_image);
            imageView.setImageResource(imageIds[position]);
            container.addView(view);
            return view;
        }

        @Override
        public void a(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added to the container.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageIds.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        AppSettings settings = AppSettings.getInstance();
        settings.putBoolean("has.splash.shown", true);
    }
}
