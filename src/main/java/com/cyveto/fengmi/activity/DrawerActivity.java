/*
 * Hosts the app's main screen: five fragment pages in a ViewPager that cannot be swiped, switched
 * by radio buttons in a bottom bar, with an action bar and a DrawerController kept in step.
 * Checking a radio button moves the pager. onPageSelected then updates the static selectedIndex,
 * the drawer title and the bars. Page 2 puts the action bar and bottom bar into browser mode,
 * while bottomBar.lastIndex remembers the last other page. Back moves between these modes and
 * pages before exiting on a second press, and each ACTION_DOWN is first offered to the current
 * fragment when it is a TouchInterceptor.
 */
package com.cyveto.fengmi.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.adapter.MainPagerAdapter;
import com.cyveto.fengmi.adapter.MainPagerAdapter.PageInfo;
import com.cyveto.fengmi.fragment.CategoryFragment;
import com.cyveto.fengmi.fragment.CircleTypeFragment;
import com.cyveto.fengmi.fragment.HomeFragment;
import com.cyveto.fengmi.fragment.TouchableFragment;
import com.cyveto.fengmi.fragment.UserCenterFragment;
import com.cyveto.fengmi.util.NetworkUtils;
import com.cyveto.fengmi.videobrowser.BrowserMainFragment;
import com.cyveto.fengmi.account.SessionManager;
import com.cyveto.fengmi.view.BottomBarView;
import com.cyveto.fengmi.widget.AppActionBar;
import com.cyveto.fengmi.widget.NonSwipeableViewPager;

import java.util.ArrayList;

/**
 * 应用主窗口，各功能分页，底部
 */
public class DrawerActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Static, so it holds the last selected page across instances; both onCheckedChanged and
	 * onPageSelected write it.
	 */
	public static int selectedIndex = 0;
	
	private NonSwipeableViewPager viewPager;
	private MainPagerAdapter pagerAdapter;
	
	DrawerController drawerController;
	public AppActionBar actionBar;
	protected BottomBarView bottomBar;
	private String[] menuTitles;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, hence this call comes before
		// setContentView.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		menuTitles = getResources().getStringArray(R.array.drawermenu_items_titles);
		
		initActionBar();
		initBottomBar();
		initViewPager();
		
		// Built after initActionBar because it needs the action bar's title bar.
		drawerController = new DrawerController(this, actionBar.getTitleBar());
		bottomBar.select(R.id.BottomBarApp, 0);
		drawerController.setTitle(0, menuTitles[0]);
	}

	private void initActionBar() {
		actionBar = (AppActionBar) findViewById(R.id.app_actionbar);
		actionBar.setBrowserBarMode(false);
	}

	/**
	 * List order defines the page indices and must match menuTitles and the bottom bar's radio
	 * order; index 2 is the page special-cased in onPageSelected and onBackPressed.
	 */
	private ArrayList<PageInfo> buildPages() {
		ArrayList<PageInfo> pages = new ArrayList<PageInfo>();
		pages.add(new PageInfo(HomeFragment.class, menuTitles[0], null));
		pages.add(new PageInfo(CategoryFragment.class, menuTitles[1], null));
		pages.add(new PageInfo(BrowserMainFragment.class, menuTitles[2], null));
		pages.add(new PageInfo(UserCenterFragment.class, menuTitles[3], new Bundle()));
		pages.add(new PageInfo(CircleTypeFragment.class, menuTitles[4], null));
		return pages;
	}
	
	private void initViewPager() {
		ArrayList<PageInfo> pages = buildPages();
		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), this, pages);
		viewPager = (NonSwipeableViewPager) findViewById(R.id.ViewPager);
		// Swipes are blocked, so only the bottom bar changes pages; an offscreen limit of 4 keeps
		// all five pages alive.
		viewPager.setBlockSwipe(true);
		viewPager.setOffscreenPageLimit(4);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	private void initBottomBar() {
		bottomBar = new BottomBarView(this, (ViewGroup) findViewById(R.id.AppBottomBar));
		bottomBar.setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener)this);
		bottomBar.setOnClickListener(this);
	}

	public BottomBarView getBottomBar() {
		return bottomBar;
	}
	
	public AppActionBar getAppActionBar() {
		return actionBar;
	}
	
	@Override
	protected void onResume() {
		super.onResume();	
		drawerController.refresh();	
	}
	
	@Override
	public void onClick(View v) {
		// Leaves browser mode and returns to the page saved in lastIndex, which onPageSelected
		// updates only for pages other than 2.
		bottomBar.switchMode();
		bottomBar.select(R.id.BottomBarApp, bottomBar.lastIndex);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The page index is the checked button's child position in the group, so the group's
		// children must be the page buttons in page order.
		int index = group.indexOfChild(group.findViewById(checkedId));
        selectedIndex = index;
        // Switches without animation; if the page changes, onPageSelected follows.
        viewPager.setCurrentItem(index, false);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
        selectedIndex = position;
		drawerController.selectPage(position);
		switch (position) {
		// lastIndex is not updated here, so leaving browser mode later returns to the previous
		// page.
		case 2:
			actionBar.setBrowserBarMode(true);
			bottomBar.switchMode();
			drawerController.setTitle(position, menuTitles[position]);
			break;
		default:
			bottomBar.lastIndex = position;
			actionBar.setBrowserBarMode(false);
			drawerController.setTitle(position, menuTitles[position]);
			break;
		}
	}
	
	/**
	 * 拦截将子窗口
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the down event is offered; when the fragment consumes it, the activity returns true
		// without dispatching it to its views.
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			Fragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
			if(fragment instanceof TouchableFragment.TouchInterceptor){
				boolean consume = ((TouchableFragment.TouchInterceptor)fragment).onInterceptTouch(ev);
				return consume? true: super.dispatchTouchEvent(ev);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		// Outside app mode, back selects page 2's browser button. In app mode it first returns to
		// page 0, and only on page 0 does a press accepted by NetworkUtils.isDoubleClick release
		// the session and finish.
		if(! bottomBar.isAppMode()){
			bottomBar.select(R.id.BottomBarBrowser, 2);
		}else {
			if(bottomBar.getCheckedIndex() != 0){
				bottomBar.select(R.id.BottomBarApp, 0);
			}else if(NetworkUtils.isDoubleClick()){
		     	SessionManager.getInstance().release();
		     	finish();
			}else {
				com.veltetia.util.ToastUtils.show("再按一次退出程序");
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Clears the adapter before the superclass destroy runs.
		pagerAdapter.clear();
		super.onDestroy();
	}
}
