/*
 * Cache screen with two tabs, phone and TV, each a fragment in a ViewPager that shares one edit
 * button and one bottom bar with delete and select-all. Clicks on these controls go to the
 * fragment of the current page, cast to HistoryEditFragment, so both tab fragments must extend it.
 * The public methods setEditMode, updateEditVisibility, updateDeleteCount and updateSelectAll take
 * edit state back into the shared controls.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.adapter.FragmentTabAdapter;
import com.cyveto.fengmi.fragment.HistoryEditFragment;
import com.cyveto.fengmi.fragment.PhoneCacheFragment;
import com.cyveto.fengmi.fragment.TvCacheFragment;
import com.cyveto.fengmi.widget.TabsIndicator;

public class MyCacheActivity extends BaseCompatActivity implements View.OnClickListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyCacheActivity.class));
    }

    private TabsIndicator tabs;

    private ViewPager viewPager;
    private FragmentTabAdapter pagerAdapter;

    private ViewPager.h pageChangeListener = new PageChangeListener(MyCacheActivity.this);

    private TextView editButton;

    private View bottomLayout;

    private TextView deleteButton;
    private TextView selectAllButton;

    private Animation enterAnim;
    private Animation exitAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cache);

        initViews();
        initBottomBar();

        // Both tabs are built with a null argument Bundle.
        Bundle args = null;

        initPager(this, args);
    }

    private void initViews() {
        findViewById(R.id.Back).setOnClickListener(this);

        tabs = (TabsIndicator) findViewById(R.id.tabs);
        editButton = (TextView) findViewById(R.id.Next);
        editButton.setOnClickListener(this);
    }

    private void initBottomBar() {
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.enter);
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.exit);
        bottomLayout = findViewById(R.id.layout_bottom);
        deleteButton = (TextView) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);
        selectAllButton = (TextView) findViewById(R.id.btn_all);
        selectAllButton.setOnClickListener(this);
    }

    private void initPager(Context context, Bundle args) {
        String[] titles = {
                "手机",
                "电视"
        };

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), context);

        pagerAdapter.addTab(new FragmentTabAdapter.TabItem(PhoneCacheFragment.class, titles[0], args));
        pagerAdapter.addTab(new FragmentTabAdapter.TabItem(TvCacheFragment.class, titles[1], args));

        // The limit equals the tab count, here 2, so both fragments stay created while the tabs
        // switch and currentFragment can reach either one.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);

        tabs.setViewPager(viewPager);
        viewPager.a(pageChangeListener);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.Next:
                // The top-right button enters or leaves edit mode, only when the tab has items.
                HistoryEditFragment fragment = currentFragment();
                if (fragment.getItemCount() > 0) {
                    fragment.toggleEditMode();
                }
                break;

            case R.id.btn_delete:
                currentFragment().deleteSelected();
                break;

            case R.id.btn_all:
                currentFragment().selectAll();
                break;
        }
    }

    /**
     * Looks up the fragment at the pager's current index through the adapter's getItem(ViewPager,
     * int); the cast throws ClassCastException if a tab is not a HistoryEditFragment.
     */
    final HistoryEditFragment currentFragment() {
        int index = viewPager.getCurrentItem();
        return (HistoryEditFragment) pagerAdapter.getItem(viewPager, index);
    }

    /**
     * On, the button gets the cancel label and the bottom bar slides in; off, the edit label
     * returns and the bar hides. The isBottomBarShown checks keep a repeated call from replaying
     * the animation.
     */
    public void setEditMode(boolean editMode) {
        if (editMode) {
            editButton.setText("取消");
            if (!isBottomBarShown()) {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.startAnimation(enterAnim);
            }
        } else {
            editButton.setText("编辑");
            if (isBottomBarShown()) {
                bottomLayout.setVisibility(View.GONE);
                bottomLayout.startAnimation(exitAnim);
            }
        }
    }

    /**
     * Only the tab now on screen may change the button, so a hidden tab can't hide it for the
     * visible one; the null checks allow calls before the views exist.
     */
    public void updateEditVisibility(boolean visible, int tab) {
        if (editButton != null && viewPager != null && viewPager.getCurrentItem() == tab) {
            editButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Also false before initBottomBar has found the layout.
     */
    public boolean isBottomBarShown() {
        return bottomLayout != null && bottomLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * A size of 0 shows the plain delete label, and 3 shows the label followed by (3).
     */
    public void updateDeleteCount(int size) {
        deleteButton.setText(size == 0 ? "删除" : "删除(" + size + ")");
    }

    public void updateSelectAll(boolean all) {
        // true offers deselect-all, and false offers select-all.
        selectAllButton.setText(all ? "取消全选" : "全选");
    }
}
