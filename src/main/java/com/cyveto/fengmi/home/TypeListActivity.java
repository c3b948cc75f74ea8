/*
 * Shows the ranking lists for one category. The title bar carries the category's name, and two
 * tabs each hold a RankListFragment, one sorted by "latest" and one by "hot". The category arrives
 * as a serializable PiandanType under ARGS_TYPE, put there by start. It must be read before
 * initTitleBar and initTabs because both use it. Each tab's fragment gets the category id under
 * ARGS_ID and its sort key under ARGS_SORT.
 */
package com.cyveto.fengmi.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.BaseCompatActivity;
import com.cyveto.fengmi.adapter.FragmentTabAdapter;
import com.cyveto.fengmi.library.bean.PiandanType;
import com.cyveto.fengmi.library.utils.ScreenUtils;
import com.cyveto.fengmi.library.widget.TitleBar;
import com.cyveto.fengmi.widget.TabsIndicator;

/**
 * 分类榜单列表
 */
public class TypeListActivity extends BaseCompatActivity implements View.OnClickListener {

    public static final String ARGS_TYPE = "args_type";
    public static final String ARGS_ID = "args_id";
    public static final String ARGS_SORT = "args_sort";
    private PiandanType category;

    public static void start(Context context, PiandanType category) {
        Intent intent = new Intent(context, TypeListActivity.class);
        intent.putExtra(ARGS_TYPE, category);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_list);

        // Without the extra this is null and the next two calls throw NullPointerException, so
        // open this screen through start.
        category = (PiandanType) getIntent().getSerializableExtra(ARGS_TYPE);

        initTitleBar();
        initTabs(this);
    }
    
    private void initTitleBar() {
        
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        assert titleBar != null;
        // The back button added to the title bar is handled in onClick through its R.id.Back id.
        titleBar.addButton(R.id.Back, (String) null).setOnClickListener(this);
        titleBar.setTitle(category.getName());
    }
    
    private void initTabs(Context context) {
        // titles[0] pairs with the "latest" sort and titles[1] with "hot"; keep both orders
        // together.
        String[] titles = { "最新榜", "热播榜" };
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), context);

        tabAdapter.addTab(new FragmentTabAdapter.TabItem(RankListFragment.class, titles[0], buildArgs("latest")));
        tabAdapter.addTab(new FragmentTabAdapter.TabItem(RankListFragment.class, titles[1], buildArgs("hot")));
        
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        if (viewPager != null) {
            // With a limit equal to the two tabs, both fragments stay alive while switching
            // between them.
            viewPager.setOffscreenPageLimit(tabAdapter.getCount());
            viewPager.setAdapter(tabAdapter);
            viewPager.setCurrentItem(0);
        }

        TabsIndicator pointIndicator = (TabsIndicator) findViewById(R.id.tabs);
        // If the layout lacks the pager or the indicator, that view's setup is skipped.
        if (pointIndicator != null) {
        	pointIndicator.setTextSize(14);
            pointIndicator.setIndicatorColorRes(R.color.checked_yellow);
            pointIndicator.setUnderLineSpace(ScreenUtils.dp2px(this, 50));
            pointIndicator.setViewPager(viewPager);
        }

    }
    
    private Bundle buildArgs(String sort) {
        Bundle bundle = new Bundle();
        // Both tabs get the same category id and differ only in the sort key.
        bundle.putString(ARGS_ID, category.getCategoryid());
        bundle.putString(ARGS_SORT, sort);
        return bundle;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.Back:
            finish();
            break;
        }
    }
}
