/*
 * Collects pages through addPage and lets the ViewPager build each fragment lazily. getItem makes
 * a new instance from the page's class name and arguments, and FragmentPagerAdapter calls it only
 * when no fragment exists yet for that position. Pages are only appended, so earlier pages keep
 * their positions.
 */
package com.cyveto.fengmi.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a detail screen: each page a fragment class with its title and arguments.
 */
public class DetailPagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final List<DetailPageInfo> pages = new ArrayList<DetailPageInfo>();

    public DetailPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public void addPage(DetailPageInfo info) {
        pages.add(info);
        notifyDataSetChanged();
    }

    /**
     * Returns the same value as getCount.
     */
    public int getPageCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        DetailPageInfo info = pages.get(position);
        // Fragment.instantiate needs a public no-argument constructor on the class. The args
        // bundle becomes the fragment's arguments and may be null.
        return Fragment.instantiate(context, info.clss.getName(), info.args);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }

    public static class DetailPageInfo {
        final Class<?> clss;
        final String title;
        final Bundle args;

        public DetailPageInfo(Class<?> clss, String title, Bundle args) {
            this.clss = clss;
            this.title = title;
            this.args = args;
        }
    }
}
