/*
 * Shows a four-page swipeable image guide; on the last page a next button opens the main screen
 * and closes the guide. The ViewPager gets its pages from the inner adapter, which inflates one
 * image view per entry of the image array. A page-change listener toggles the button, and the dot
 * indicator is tied to the pager after the adapter is set. The shown flag is written on each
 * resume, so it is set as soon as the guide becomes visible, not when it is finished.
 */
package com.cyveto.fengmi.guide;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.config.Settings2;
import com.cyveto.lib.utils.SystemUtils;
import com.cyveto.lib.widget.indicator.PointIndicator;

public class GuideActivity extends BaseGuideActivity {
	
	private ViewPager viewPager;
	private PointIndicator pointIndicator;
	private View nextButton;
	
	/**
	 * One page per entry; the page count, the offscreen limit and the last-page check all derive
	 * from this array's length.
	 */
	private int[] guideImages = {
			R.mipmap.guide_image_1,
			R.mipmap.guide_image_2,
			R.mipmap.guide_image_3,
			R.mipmap.guide_image_4,
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		initViews();
		initIndicator();
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpager_splash);
		// A limit equal to the page count (4) keeps every page attached, so pages are inflated
		// once and are not destroyed while swiping.
		viewPager.setOffscreenPageLimit(guideImages.length);
		viewPager.addOnPageChangeListener(pageChangeListener);
		pointIndicator = (PointIndicator) findViewById(R.id.point_indicator);
		nextButton = findViewById(R.id.next_button);
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Finishing after launching main removes the guide from the back stack, so Back
				// from main does not return here.
				IntentLauncher.startMain(GuideActivity.this);
				finish();
			}
		});
	}

	// The next button is only shown on the last guide page.
	private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			// The last index is length minus one; with four images the button shows only at
			// position 3 and is hidden on positions 0 to 2.
			if (position == guideImages.length - 1) {
				nextButton.setVisibility(View.VISIBLE);
			} else {
				nextButton.setVisibility(View.INVISIBLE);
			}
		}
		
	};
	
	private void initIndicator() {
		GuideAdapter adapter = new GuideAdapter();
		// The adapter must be set before the indicator is bound to the pager, since the indicator
		// reads the pager it is given.
		viewPager.setAdapter(adapter);
		int size = SystemUtils.dipToPx(this, 5);
		int margins = SystemUtils.dipToPx(this, 11);
		// Dots are 5dp with 11dp spacing and a 1dp stroke, converted to pixels for the current
		// screen density.
		pointIndicator.setPointSizeAndMargin(size, margins).setStrokeWidth(SystemUtils.dipToPx(this, 1)).setViewPager(viewPager, R.drawable.guide_indicator_point);
		viewPager.setCurrentItem(0);
	}
	
	/**
	 * Builds each page on demand and identifies a page by the inflated view itself.
	 */
	private class GuideAdapter extends PagerAdapter {
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view is inflated without attaching it and then added explicitly, matching the
			// removeView in destroyItem.
			View view = LayoutInflater.from(GuideActivity.this).inflate(R.layout.guide_list_item, container, false);
			((ImageView) view.findViewById(R.id.nav_image)).setImageResource(guideImages[position]);
			container.addView(view);
			return view;
		}

		@Override
		public int getCount() {
			return guideImages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view as its key object, so identity comparison is
			// enough here.
			return view == object;
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Written on every resume, so the flag is already true even if the user leaves before
		// reaching the last page.
		Settings2.getInstance().putBoolean("has.guide.shown", true);
	}

}
