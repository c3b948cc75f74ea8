/*
 * Sets up a tabbed pager in which each tab holds one fragment, made by position. The tab strip
 * takes its labels from the adapter's page titles.
 */
package com.cyveto.fengmi.local.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.BaseCompatActivity;
import com.cyveto.fengmi.local.fragment.LocalImageFragment;
import com.cyveto.fengmi.local.fragment.LocalMusicFragment;
import com.cyveto.fengmi.local.fragment.LocalVideoFragment;

/**
 * 本地: the device's videos, music and photos by folder, one tab each (action com.cyveto.fengmi.Local).
 */
public class LocalActivity extends BaseCompatActivity {

    /**
     * Tab labels in the order getItem builds the fragments: video at 0, music at 1, images at 2.
     */
    private static final String[] TITLES = {"视频", "音乐", "图片"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local);
        setTitle("本地");
        ViewPager viewPager = (ViewPager) findViewById(R.id.ViewPager);
        // FragmentPagerAdapter keeps the fragments it has made in the fragment manager and asks
        // getItem only for a page it has not made yet.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position past 1 gives the image fragment, so the count taken from TITLES is
                // what limits the pages.
                return position == 0 ? new LocalVideoFragment() : position == 1 ? new LocalMusicFragment() : new LocalImageFragment();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
