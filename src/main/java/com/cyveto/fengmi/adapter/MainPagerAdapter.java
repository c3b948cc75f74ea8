/*
 * Builds page fragments from PageInfo and remembers each fragment by position as the ViewPager
 * instantiates it, so callers can reach a live page with getFragment. The cache is filled from
 * instantiateItem, not getItem. It therefore also holds fragments the FragmentManager already had
 * and returned without calling getItem.
 */
package com.cyveto.fengmi.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a ViewPager, each a fragment made from its PageInfo (class, title, arguments).
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final List<PageInfo> pages;
    /**
     * Entries are not removed when a page is destroyed; they stay until clear.
     */
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public MainPagerAdapter(FragmentManager fm, Context context, List<PageInfo> pages) {
        super(fm);
        this.context = context;
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        PageInfo page = pages.get(position);
        return Fragment.instantiate(context, page.cls.getName(), page.args);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Overwrites the entry for this position, so it holds the last fragment returned for it.
        fragments.put(position, fragment);
        return fragment;
    }

    /** The page's fragment once made, else null. */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    /** Forgets the pages' fragments (the screen is going). */
    public void clear() {
        // Only forgets the references; the fragments remain in the FragmentManager.
        fragments.clear();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }

    public static class PageInfo {
        final Class<?> cls;
        final String title;
        final Bundle args;

        public PageInfo(Class<?> cls, String title, Bundle args) {
            this.cls = cls;
            this.title = title;
            this.args = args;
        }
    }
}
