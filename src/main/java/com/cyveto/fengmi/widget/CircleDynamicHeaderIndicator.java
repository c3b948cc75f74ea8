/*
 * Header for a ViewPager that shows the current VideoBean's name and description above a row of
 * indicators, one per real item of the pager's adapter. setViewPager is the entry point. The pager
 * must already hold a StoragePagerAdapter, from which this view builds the indicators, fills the
 * header for the current page and installs its own page listener. That listener refreshes the
 * header on each selection and forwards all three page events to the listener given to
 * setOnPageChangeListener, which can be set before or after.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.adapter.StoragePagerAdapter;
import com.cyveto.fengmi.bean.VideoBean;

public class CircleDynamicHeaderIndicator extends LinearLayout {

	private RadioGroup indicatorGroup;

	private ViewPager viewPager;

	private StoragePagerAdapter adapter;

	private ViewPager.OnPageChangeListener pageChangeListener;

	private TextView nameView, descView;

	public CircleDynamicHeaderIndicator(Context context) {
		super(context);
		initViews(context);
	}

	public CircleDynamicHeaderIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public CircleDynamicHeaderIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.circle_dynamic_header_indicator, this,
				true);

		nameView = (TextView) findViewById(R.id.name);

		descView = (TextView) findViewById(R.id.desc);

		indicatorGroup = (RadioGroup) findViewById(R.id.layout_indicator);
	}

	public void setInformation(int position) {
		// Requires adapter, so this only works after setViewPager received a non-null pager; a
		// null item leaves the header unchanged.
		VideoBean bean = (VideoBean) adapter.getItem(position);
		if (bean != null) {
			nameView.setText(bean.name);

			descView.setText(bean.desc);

			// getRealPosition maps the pager position to an indicator index. performClick selects
			// that indicator through its click handling, which runs even though the indicators
			// were made non-clickable.
			indicatorGroup.getChildAt(adapter.getRealPosition(position)).performClick();
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		if (this.viewPager != null) {
			adapter = (StoragePagerAdapter) this.viewPager.getAdapter();
			addIndicators(adapter.getRealCount());
			setInformation(this.viewPager.getCurrentItem());
			// This replaces any listener already set on the pager with setOnPageChangeListener.
			this.viewPager.setOnPageChangeListener(new PageChangeListener());
		}
	}

	private void addIndicators(int count) {
		removeIndicators();

		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < count; i++) {
			View view = inflater.inflate(R.layout.header_indicator_radiobutton, indicatorGroup, false);
			// Indicators ignore taps, so only setInformation changes the selection.
			view.setClickable(false);
			indicatorGroup.addView(view);
		}

	}

	private void removeIndicators() {
		if (indicatorGroup.getChildCount() > 0) {
			indicatorGroup.removeAllViews();
		}
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			setInformation(position);

			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, offset, offsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}

	}

}
