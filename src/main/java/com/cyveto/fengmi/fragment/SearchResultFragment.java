/*
 * Hosts the search results as two swipeable pages, one per tab, kept in step with a radio group of
 * tab buttons. The host activity is cast to SearchMainActivity on attach and supplies the context
 * for the tab adapter, which is built once the view exists. Keyword, search and clear calls fan
 * out to the page fragments fetched back from the adapter, so they need onViewCreated to have run
 * first. Choosing a radio button moves the pager, and a page swipe checks the radio child at the
 * same index, so the button order in the layout must match the tab order.
 */
package com.cyveto.fengmi.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.SearchMainActivity;
import com.cyveto.fengmi.adapter.FragmentTabAdapter;
import com.cyveto.fengmi.adapter.FragmentTabAdapter.TabItem;
import com.cyveto.fengmi.library.bean.SearchPage;

/**
 * 搜索（或搜索结果）页面
 */
public class SearchResultFragment extends BaseFragment {

    ViewPager viewPager;
    RadioGroup radioGroup;
    FragmentTabAdapter pagerAdapter;
    String keyword;

    private RadioButton piandanButton;
    private RadioButton userButton;

    private SearchMainActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if this fragment is attached to any other activity.
        this.activity = (SearchMainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(pageChangeListener);

        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(checkedListener);

        piandanButton = (RadioButton) view.findViewById(R.id.radio_piandan);
        userButton = (RadioButton) view.findViewById(R.id.radio_user);

        // Must come after viewPager is found, since initPages sets the adapter on it.
        initPages(activity);
    }

    private void initPages(Context context) {
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), context);
        pagerAdapter.addTab(new TabItem(PiandanFragment.class, null, null));
        pagerAdapter.addTab(new TabItem(UserFragment.class, null, null));
        // With the limit equal to the page count (2 here), neither page is dropped when off
        // screen, so the loops below reach live fragments for both positions.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    public void updateKeyword(String keyword) {
        this.keyword = keyword;
        // Stores the keyword on every page without starting a search; each page is cast to
        // SearchPageFragment, so every tab class must extend it.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // the adapter hands back the page fragment already attached at this position
            SearchPageFragment fragment = (SearchPageFragment) pagerAdapter.instantiateItem(viewPager, i);
            fragment.setKeyword(keyword);
        }
    }

    public void searchCurrentPage(String keyword) {
        this.keyword = keyword;
        int currentPosition = viewPager.getCurrentItem();
        SearchPageFragment fragment = (SearchPageFragment) pagerAdapter.instantiateItem(viewPager, currentPosition);
        // Only the page at the current position is asked to search, and it is passed its position
        // along with the keyword.
        fragment.search(currentPosition, this.keyword);
    }

    public void refreshPages() {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            SearchPageFragment fragment = (SearchPageFragment) pagerAdapter.instantiateItem(viewPager, i);
            // Empties the results of every page rather than reloading them.
            fragment.clearResults();
        }
    }

    public void showCategoryCounts(SearchPage.CategoryEntity categories) {
        // The count is inserted as text, so a count of 12 gives the label 片单（12）.
        piandanButton.setText(String.format("片单（%s）", categories.getCount_piandan()));
        userButton.setText(String.format("用户（%s）", categories.getCount_user()));
    }

    private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Ids not listed here leave the pager where it is.
            switch (checkedId) {
                case R.id.radio_piandan:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.radio_user:
                    viewPager.setCurrentItem(1);
                    break;
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (radioGroup != null) {
                // Relies on radio child i being the button for page i; checking it fires
                // checkedListener, which sets the pager to the page already shown.
                final RadioButton button = (RadioButton) radioGroup.getChildAt(position);
                if (button != null) {
                    button.setChecked(true);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

}
