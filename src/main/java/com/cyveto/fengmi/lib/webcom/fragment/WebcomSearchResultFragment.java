/*
 * Hosts two tabs in a ViewPager, "ID" backed by WebcomSearchIdFragment and "用户" backed by
 * WebcomSearchNameFragment, and passes the search keyword to them. Each page is cast to
 * FollowView, so both page classes must implement it. updateKeyword stores the keyword on every
 * page without searching, searchCurrentPage asks only the visible page to search, and selecting a
 * tab asks that page to search with the keyword held here, so pages search lazily when shown.
 * clearAllPages empties each page's list.
 */
package com.cyveto.fengmi.lib.webcom.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.lib.webcom.view2.FollowView;
import com.cyveto.fengmi.view.fragment.BaseFragment;
import com.cyveto.lib.utils.SystemUtils;
import com.cyveto.lib.widget.indicator.PagerIndicatorBuilder;
import com.cyveto.lib.widget.indicator.TabsIndicator;

/**
 * 搜索用户ID,用户昵称
 */
public class WebcomSearchResultFragment extends BaseFragment {
  private ViewPager viewPager;
  private TabsIndicator tabsIndicator;

  private PagerIndicatorBuilder pagerAdapter;

  private String keyword;

  public WebcomSearchResultFragment() {

  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
    View view = layoutInflater.inflate(R.layout.fragment_webcom_search_result, container, false);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    viewPager = (ViewPager) view.findViewById(R.id.viewPager);
    viewPager.addOnPageChangeListener(pageChangeListener);

    tabsIndicator = (TabsIndicator) view.findViewById(R.id.tabs);
    tabsIndicator.setLineWidth(SystemUtils.dipToPx(getContext(), 40));

    // Needs viewPager and tabsIndicator already found, because the builder attaches to both.
    setupTabs();
  }

  public void setupTabs() {

    pagerAdapter = new PagerIndicatorBuilder(getContext());
    pagerAdapter.setFragmentManager(getChildFragmentManager())
        .addPage(PagerIndicatorBuilder.newPage("ID", WebcomSearchIdFragment.class, null)) // 通过ID搜索
        .addPage(PagerIndicatorBuilder.newPage("用户", WebcomSearchNameFragment.class, null)) // 通过昵称搜索
        .attachViewPager(viewPager).addOnPageChangeListener(pageChangeListener).attachIndicator(tabsIndicator);
  }

  public void updateKeyword(String keyword) {
    this.keyword = keyword;
    // After this, a name page that already holds the keyword skips an onFollowResult search for
    // the same keyword, since it only searches on a change.
    for (int index = 0; index < pagerAdapter.getPageCount(); index++) {
      FollowView view = (FollowView) pagerAdapter.getPageItem(index);
      view.showFollowId(keyword);
    }
  }

  public void searchCurrentPage(String keyword) {
    this.keyword = keyword;
    // Only the visible page is asked to search; the other page gets the keyword when its tab is
    // selected.
    int currentIndex = viewPager.getCurrentItem();
    FollowView view = (FollowView) pagerAdapter.getPageItem(currentIndex);
    view.onFollowResult(currentIndex, this.keyword);
  }

  public void clearAllPages() {
    for (int index = 0; index < pagerAdapter.getPageCount(); index++) {
      FollowView view = (FollowView) pagerAdapter.getPageItem(index);
      view.onFollowCleared();
    }
  }

  private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

    @Override public void onPageSelected(int position) {
      FollowView view = (FollowView) pagerAdapter.getPageItem(position);
      // keyword is still null here if neither updateKeyword nor searchCurrentPage has run; the
      // name page ignores an empty keyword.
      view.onFollowResult(position, keyword);
    }
  };


}
