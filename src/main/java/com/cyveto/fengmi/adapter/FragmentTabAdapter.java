/*
 * Builds each tab's fragment from a TabItem on demand. FragmentPagerAdapter calls getItem only for
 * positions that have no fragment yet. Tabs can be given up front or appended with addTab, which
 * redraws the pager.
 */
package com.cyveto.fengmi.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with tab titles; each page is made from its class and arguments.
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {

    public static class TabItem {
        final Class<? extends Fragment> fragmentClass;
        final String title;
        final Bundle args;

        public TabItem(Class<? extends Fragment> fragmentClass, String title, Bundle args) {
            this.fragmentClass = fragmentClass;
            this.title = title;
            this.args = args;
        }
    }

    private final Context context;
    private final List<TabItem> items;

    public FragmentTabAdapter(FragmentManager fragmentManager, Context context, List<TabItem> items) {
        super(fragmentManager);
        this.context = context;
        // The list is kept, not copied, so addTab also adds to the caller's list. A fixed-size
        // list makes addTab throw UnsupportedOperationException.
        this.items = items;
    }

    public FragmentTabAdapter(FragmentManager fragmentManager, Context context) {
        // A fresh ArrayList, so addTab can grow it.
        this(fragmentManager, context, new java.util.ArrayList<TabItem>());
    }

    public void addTab(TabItem item) {
        items.add(item);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        TabItem item = items.get(position);
        // The class needs a public no-argument constructor; args become the fragment's arguments.
        return Fragment.instantiate(context, item.fragmentClass.getName(), item.args);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).title;
    }
}
