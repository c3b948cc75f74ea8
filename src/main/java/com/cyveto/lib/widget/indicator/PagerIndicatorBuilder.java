/*
 * Collects pages, each a title, a Fragment class and its arguments, and wires them into a
 * ViewPager and a TabsIndicator through chained calls. setFragmentManager, addPage and
 * setCurrentPosition must come before attachViewPager. That call installs a FragmentPagerAdapter
 * that reads the page list on demand and applies the current position only once.
 * addOnPageChangeListener, getPageItem and attachIndicator all use the pager stored by
 * attachViewPager, so they must follow it. attachIndicator builds its tabs from that adapter's
 * count and titles.
 */
package com.cyveto.lib.widget.indicator;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签页构建：页面(标题 + Fragment)装入ViewPager，并与TabsIndicator联动
 */
public class PagerIndicatorBuilder {

    public static class Page {
        final String title;
        final Class<? extends Fragment> fragmentClass;
        final Bundle args;

        Page(String title, Class<? extends Fragment> fragmentClass, Bundle args) {
            this.title = title;
            this.fragmentClass = fragmentClass;
            this.args = args;
        }
    }

    private final Context context;
    private final List<Page> pages = new ArrayList<>();
    private FragmentManager fragmentManager;
    private ViewPager viewPager;
    /**
     * This value is read only inside attachViewPager, so setting it afterwards does not move the
     * pager.
     */
    private int currentPosition;

    public PagerIndicatorBuilder(Context context) {
        this.context = context;
    }

    public static Page newPage(String title, Class<? extends Fragment> fragmentClass, Bundle args) {
        return new Page(title, fragmentClass, args);
    }

    public PagerIndicatorBuilder setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public PagerIndicatorBuilder addPage(Page page) {
        pages.add(page);
        return this;
    }

    public PagerIndicatorBuilder setCurrentPosition(int position) {
        this.currentPosition = position;
        return this;
    }

    public PagerIndicatorBuilder attachViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                Page page = pages.get(position);
                // Fragments are created by class name with the page's Bundle as arguments. Each
                // page class therefore needs the public no-argument constructor that
                // Fragment.instantiate requires.
                return Fragment.instantiate(context, page.fragmentClass.getName(), page.args);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // These titles are what TabsIndicator shows, through the adapter's getPageTitle.
                return pages.get(position).title;
            }
        });
        viewPager.setCurrentItem(currentPosition);
        return this;
    }

    public PagerIndicatorBuilder addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
        return this;
    }

    public int getPageCount() {
        return pages.size();
    }

    /** The fragment of the page at this position, made now if the pager has not made it yet. */
    public Fragment getPageItem(int position) {
        PagerAdapter adapter = viewPager.getAdapter();
        // Wrapping instantiateItem in startUpdate and finishUpdate lets the adapter return the
        // fragment it already holds for this position, or create and add one. finishUpdate then
        // commits the pending fragment transaction.
        adapter.startUpdate(viewPager);
        Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, position);
        adapter.finishUpdate(viewPager);
        return fragment;
    }

    public PagerIndicatorBuilder attachIndicator(TabsIndicator indicator) {
        indicator.setViewPager(viewPager);
        return this;
    }
}
