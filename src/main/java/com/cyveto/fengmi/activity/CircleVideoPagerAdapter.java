/*
 * Gives the circle-videos pager two tabs. Each tab is a CircleVideoListFragment for the activity's
 * circle, filtered by a status string.
 */
package com.cyveto.fengmi.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyveto.fengmi.fragment.CircleVideoListFragment;

/**
 * The tabs of a circle's videos: those published in it (status 1) and those waiting for the owner
 * (status 0).
 */
class CircleVideoPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"已发布", "待审核"};
    /**
     * Matched to TITLES by index, so the two arrays must keep the same length and order; getCount
     * uses TITLES alone.
     */
    private static final String[] STATUS = {"1", "0"};
    private final CircleVideoListActivity activity;

    CircleVideoPagerAdapter(CircleVideoListActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Reads circleBean only when the pager first builds a page. FragmentPagerAdapter reuses a
        // fragment it already holds instead of calling this again.
        return CircleVideoListFragment.newInstance(activity.circleBean.cid, STATUS[position]);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
