/*
 * Hosts the actor detail screen: an ActorDragLayout holding a photo page and an info page, each a
 * fragment built from this activity's intent extras. onCreate reads the ActorBean extra and calls
 * finish when it is absent. It then sizes a shade over the status bar and adds both fragments in
 * one transaction. Scroll callbacks from the drag layout fade that shade and are passed on to the
 * photo fragment.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.fragment.ActorInfoFragment;
import com.cyveto.fengmi.fragment.ActorPhotoFragment;
import com.cyveto.fengmi.library.bean.ActorBean;
import com.cyveto.fengmi.library.utils.ScreenUtils;
import com.cyveto.fengmi.widget.draglayout.ActorDragLayout;

public class ActorDetailActivity extends BaseCompatActivity implements ActorDragLayout.OnNextPageListener, ActorDragLayout.OnPageScrollListener{

	private ActorDragLayout dragLayout;
	private ActorPhotoFragment photoFragment;
	private ActorInfoFragment infoFragment;
	private View statusBarView;

	/**
	 * 演员信息详细
	 * @param context
	 * @param bean
	 */
	public static void start(Context context, ActorBean bean) {
		Intent intent = new Intent(context, ActorDetailActivity.class);
		intent.putExtra("data", bean);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_actor_detail);
		
		ActorBean bean = (ActorBean)getIntent().getSerializableExtra("data");
		if (bean == null) {
			finish();
		}
		
		initViews();
	}
	
	private void initViews() {
		statusBarView = findViewById(R.id.shade_statebar);
		//状态栏高度
		int statusBarH = 0;
		// Before KITKAT the shade gets height 0 and takes no space; from KITKAT on it matches the
		// status bar height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			statusBarH = ScreenUtils.getStatusBarHeight(this);
		}
		// The height is set in onCreate, before the first layout pass, so it applies without a
		// separate layout request.
		statusBarView.getLayoutParams().height = statusBarH;

		findViewById(R.id.back).setOnClickListener(new BackClickListener2(this));
		dragLayout = (ActorDragLayout) findViewById(R.id.draglayout_actor);
		dragLayout.setOnNextPageListener(this);
		dragLayout.setOnPageScrollListener(this);

		photoFragment = ActorPhotoFragment.newInstance(getIntent().getExtras());
		// Both fragments receive the same extras bundle, which carries the bean under "data".
		infoFragment = ActorInfoFragment.newInstance(getIntent().getExtras());
		
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.content_actor_photo, photoFragment);
		transaction.add(R.id.content_actor_info, infoFragment);
		transaction.commit();
	}

	@Override
	public void onNextPage() {
	}

	@Override
	public void onPageScroll(int page, int positionOffsetPixel, float positionOffset) {
		// Shade alpha follows the drag in opposite directions per page: on page 0 an offset of 0.3
		// gives alpha 0.7, and on page 1 the same offset gives 0.3.
		statusBarView.setAlpha(page == 1 ? positionOffset : 1 - positionOffset);
		
		if(photoFragment != null) {
			photoFragment.onPageScroll(page, positionOffsetPixel, positionOffset);
		}
	}
	
	/**
	 * Public entry for switching pages; it delegates to the drag layout's own scroll.
	 */
	public void showPage(int page) {
		dragLayout.scrollToPage(page);
	}
}
