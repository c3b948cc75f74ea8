/*
 * Builds a tab strip for a ViewPager: an outer frame holds a padded container in which an
 * UnderlinePageIndicator is drawn beneath a horizontal RadioGroup. bindViewPager adds one radio
 * tab per page title and styles the strip and tabs by a mode code. Checked changes and page
 * selections reported by the indicator both call updateCheckedState, which checks the tab whose id
 * matches the page index, moves the pager and notifies the optional callback. Text color and
 * underline spacing are read while binding, so they must be set before bindViewPager.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.util.CommonUtils;
import com.prisarex.player.util.Logger;

/** 横向的RadioGroup
 * 
 */
public class MessageRadioGroupIndicator extends FrameLayout{

	ViewPager viewPager;
	RadioGroup radioGroup;
	private UnderlinePageIndicator underlineIndicator;
	private FrameLayout container;
	private ColorStateList textColor;
	private int underLineSpace;
	/**
	 * Optional; while null, selections are only applied to the tabs and pager.
	 */
	RadioGroupIndicatorCallback callback;
	public void setRadioGroupIndicatorCallback(RadioGroupIndicatorCallback callback){
		this.callback = callback;
	}
	public MessageRadioGroupIndicator(Context context) {
		super(context);
		initViews();
	}

	public MessageRadioGroupIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public MessageRadioGroupIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * The container gets the dimen_30 height, dimen_5 side and dimen_7_5 top and bottom margins,
	 * and dimen_2 inner padding; this runs from every constructor, before any binding.
	 */
	private void initViews() {
        int h = getResources().getDimensionPixelOffset(R.dimen.dimen_30);
        int hM = getResources().getDimensionPixelOffset(R.dimen.dimen_5);
        int vM = getResources().getDimensionPixelOffset(R.dimen.dimen_7_5);       
        int internal = getResources().getDimensionPixelOffset(R.dimen.dimen_2);
        FrameLayout.LayoutParams containerLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,h);
        containerLp.setMargins(hM, vM, hM, vM);
        //container包含指示器和RadioGroup
        container = new FrameLayout(getContext());
        container.setPadding(internal, internal, internal, internal);
        addView(container, containerLp);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        radioGroup = new RadioGroup(getContext());
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        radioGroup.setGravity(Gravity.CENTER);
        // Fires with the RadioButton id, which addTab sets to the page index, so the id is used
        // directly as a pager position.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				updateCheckedState(checkedId);
			}
		});
        LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        lp1.gravity = Gravity.CENTER;
        underlineIndicator = (UnderlinePageIndicator)LayoutInflater.from(getContext()).inflate(R.layout.underline_indicator,null);
        underlineIndicator.setFades(false);
        // Added before the RadioGroup so the FrameLayout draws the underline beneath the tab
        // texts.
        container.addView(underlineIndicator,lp1);
        container.addView(radioGroup,lp);
        // Page selections arriving through the indicator take the same update path as checked
        // changes, keeping the checked tab in step with swipes.
        underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				updateCheckedState(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	/**
	 * Binds with mode 0, the bottom-tab style.
	 */
	public void setViewPager(ViewPager viewPager) {
		bindViewPager(viewPager,0);
	}
	
	/**
	 * Applied to both the outer frame and the inner container so the margin area matches the
	 * container.
	 */
	public void setIndicatorBackgroundResource(int id){
		setBackgroundResource(id);
		container.setBackgroundResource(id);
	}
	
	public void setIndicatorBackGroundColor(int color){
		setBackgroundColor(color);
		container.setBackgroundColor(color);
	}
	
	public void setIndicatorBackGroundDrawable(Drawable drawable){
		setBackgroundDrawable(drawable);
		container.setBackgroundDrawable(drawable);
	}
	/**
	 * 必须在绑定之前设置文本颜色
	 * @param mode 0:底部tab样式 -1:actionbar背景样式 -2:碎片样式 -3:白色背景橙色文字 其他:按钮背景资源id
	 * @param viewPager 
	 */
	public void bindViewPager(ViewPager viewPager,int mode) {
		// The pager's adapter must already be set, since its count and titles are read here; tabs
		// are appended to the existing group on each call.
		this.viewPager = viewPager;
		underlineIndicator.setViewPager(viewPager);
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter.getCount();
		for(int i=0;i<count;i++){
			CharSequence title = adapter.getPageTitle(i);
			addTab(title,mode,count,i);
		}
		// With zero or one page the strip is INVISIBLE rather than GONE, so it still takes its
		// space in the layout.
		if(count<=1){
			setVisibility(INVISIBLE);
		}else {
			setVisibility(VISIBLE);
		}
		// Modes 0 and -3 drop the container padding and margins, set the container to 40dp (35dp
		// for -3) and pin a thin underline to the bottom, spaced by the value from
		// setUnderLineSpace.
		if(mode == 0 || mode == -3){
			// 底部tab样式
			container.setPadding(0, 0, 0 , 0);
			((FrameLayout.LayoutParams)container.getLayoutParams()).height = CommonUtils.dip2px(getContext(), 40);
			((FrameLayout.LayoutParams)container.getLayoutParams()).setMargins(0, 0, 0, 0);
			((FrameLayout.LayoutParams)underlineIndicator.getLayoutParams()).height = getResources().getDimensionPixelOffset(R.dimen.dimen_2_5);
			((FrameLayout.LayoutParams)underlineIndicator.getLayoutParams()).gravity = Gravity.BOTTOM;
			underlineIndicator.setLine(true);
			underlineIndicator.setSpace(underLineSpace);
			if(mode!=-3)
			container.setBackgroundResource(R.drawable.bottombar_bg);
			else {
				((FrameLayout.LayoutParams)container.getLayoutParams()).height = CommonUtils.dip2px(getContext(), 35);
				container.setBackgroundResource(R.drawable.WHITE_F9);
			}
		}else if(mode == -1){
			setBackgroundResource(R.color.actionbar_bg);
			underlineIndicator.setSelectedColor(getResources().getColor(R.color.actionbar_bg));
			container.setBackgroundResource(R.drawable.radio_indicator_bg);
		}else if(mode == -2){
			// Mode -2 relies on segmented tab backgrounds instead of an underline, so the
			// indicator is removed from the container.
			int hM = getResources().getDimensionPixelOffset(R.dimen.dimen_10);
		     int vM = getResources().getDimensionPixelOffset(R.dimen.dimen_7_5);      
			((FrameLayout.LayoutParams)container.getLayoutParams()).setMargins(hM, vM, hM, vM);
			setBackgroundColor(Color.WHITE);
			container.setPadding(0, 0, 0, 0);
			container.removeView(underlineIndicator);
		}
	}
	/**
	 * 设置文本颜色
	 * @param textColor
	 */
	public void setTextColor(int textColor){
		this.textColor = ColorStateList.valueOf(textColor);
	}
	/**
	 * 设置文本颜色资源id
	 * @param textColorResId
	 */
	public void setTextColorRes(int textColorResId){
		this.textColor = getResources().getColorStateList(textColorResId);
	}
	/**
	 * 设置文本颜色
	 * @param textColor
	 */
	public void setTextColor(ColorStateList textColor) {
		if (textColor == null) {
			throw new NullPointerException();
		}
		this.textColor = textColor;
	}
	/**
	 * Builds one tab from a horizontal LinearLayout holding a RadioButton and a hidden red dot.
	 * count and pos only matter in mode -2, where they pick the segment shape; any mode other than
	 * 0, -1, -2 or -3 is used as the button's background resource id.
	 */
	public void addTab(CharSequence title,int mode,int count,int pos) {
		RadioGroup.LayoutParams rp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,RadioGroup.LayoutParams.MATCH_PARENT);
		rp.weight = 1;
		LinearLayout item = new LinearLayout(getContext());
		item.setOrientation(LinearLayout.HORIZONTAL);
		item.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
		RadioButton rb = new RadioButton(getContext());
		// pos serves both as id, for the checked-change listener, and as an Integer tag, which
		// findViewWithTag matches by equals in updateCheckedState and setCheckedIndicatorPosition.
		rb.setId(pos);
		rb.setTag(pos);
		rb.setFocusable(true);
		rb.setTextSize(14);
		rb.setText(title);
		rb.setGravity(Gravity.CENTER);
		// An empty StateListDrawable replaces the default radio circle so only the text shows.
		rb.setButtonDrawable(new StateListDrawable());
		rb.setPadding(0,0, 0, 0);
		if(mode == 0){
			// 底部tab样式
			rb.setTextColor(getResources().getColorStateList(R.color.color_clickable_dark_white));
		}else if(mode == -3){
			rb.setTextColor(getResources().getColorStateList(R.color.color_clickable_dark_orange));
		}else if(mode == -1){
			rb.setTextColor(getResources().getColorStateList(R.color.color_clickable_dark_white));
		}else if(mode == -2){
			// With three pages, pos 0 gets the left segment, 1 the middle and 2 the right; a
			// single page gets only the left shape.
			if(pos == 0){
				rb.setBackgroundResource(R.drawable.radio_indicator_left_white);
			}else if(pos == count-1){
				rb.setBackgroundResource(R.drawable.radio_indicator_right_white);
			}else{
				rb.setBackgroundResource(R.drawable.radio_indicator_middle_white);
			}
			rb.setTextColor(getResources().getColorStateList(R.color.color_clickable_orange_white));
		}else{
			rb.setBackgroundResource(mode);
		}
		// A color set through setTextColor overrides the mode's color, which is why it has to be
		// set before binding.
		if(textColor!=null){
			rb.setTextColor(textColor);
		}
		rb.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping moves the pager to the tab's page; the tag must be the Integer stored
				// above.
				viewPager.setCurrentItem((Integer)v.getTag());
			}
		});
		item.addView(rb,lp);
		
		//red point
		int hm = getResources().getDimensionPixelOffset(R.dimen.dimen_3);
		int topM = getResources().getDimensionPixelOffset(R.dimen.dimen_10l);
		LinearLayout.LayoutParams redPointLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
		redPointLp.setMargins(hm, topM, 0, 0);
		// redPoint
		ImageView redPoint = new ImageView(getContext());
		redPoint.setImageResource(R.drawable.chat_notice_red_point);
		// The string tag differs from the buttons' Integer tags, so lookups for a dot and for a
		// button never match each other.
		redPoint.setTag("redPoint"+pos);
		redPoint.setVisibility(View.INVISIBLE);
		item.addView(redPoint,redPointLp);

		radioGroup.addView(item, rp);
	}
	public void setRedPointVisible(int pos, boolean visible) {
		// An unknown pos finds nothing and is ignored; hiding uses GONE, unlike the initial
		// INVISIBLE, so a hidden dot stops reserving its margin space.
		View redP = radioGroup.findViewWithTag("redPoint"+pos);
		if(redP!=null){
			if(visible){
				redP.setVisibility(View.VISIBLE);
			}else {
				redP.setVisibility(View.GONE);
			}
				
		}
	}
	
	final void updateCheckedState(int id){
		// Every tab's button is toggled so that only the one for id stays checked. The id then
		// moves the pager and notifies the callback.
		RadioButton btn1 = (RadioButton)radioGroup.findViewWithTag(0);
		RadioButton btn2 = (RadioButton)radioGroup.findViewWithTag(1);
		RadioButton btn3 = (RadioButton)radioGroup.findViewWithTag(2);
		if(id == 0){
			if(btn1!=null) btn1.setChecked(true);
			if(btn2!=null) btn2.setChecked(false);
			if(btn3!=null) btn3.setChecked(false);
		}else if(id == 1){
			if(btn1!=null) btn1.setChecked(false);
			if(btn2!=null) btn2.setChecked(true);
			if(btn3!=null) btn3.setChecked(false);
		}else if(id==2){
			if(btn1!=null) btn1.setChecked(false);
			if(btn2!=null) btn2.setChecked(false);
			if(btn3!=null) btn3.setChecked(true);
		}
		// Tags are page indices, so this loop reaches every tab, including those past the first
		// three; the group's children are the LinearLayout wrappers, one per tab.
		for(int i=0;i<radioGroup.getChildCount();i++){
			View btn = radioGroup.findViewWithTag(i);
			if(btn instanceof RadioButton) ((RadioButton)btn).setChecked(i == id);
		}
		// The id is used unchanged as the page index, with a smooth scroll.
		viewPager.setCurrentItem(id, true);
		if(callback!=null)
			callback.onPositionSelected(id);
	}
	public void setCheckedIndicatorPosition(int pos){
		Logger.log("fuck", "setCheckedIndicatorPosition:" + pos);
		View view = radioGroup.findViewWithTag(pos);
		// performClick runs the button's click listener, the same path as a user tap; a pos with
		// no tab does nothing.
		if(view!=null)
			view.performClick();
	}
	public static interface RadioGroupIndicatorCallback{
		void onPositionSelected(int pos);
	}
	/**
	 * @return the underLineSpace
	 */
	public int getUnderLineSpace() {
		return underLineSpace;
	}
	/**
	 * @param underLineSpace the underLineSpace to set
	 */
	public void setUnderLineSpace(int underLineSpace) {
		this.underLineSpace = underLineSpace;
	}
	/**
	 * Takes a View visibility constant; only the underline changes, not the tabs.
	 */
	public void setIndicatorVisibility(int visible){
		if(underlineIndicator!=null){
			underlineIndicator.setVisibility(visible);
		}
	}
	
}
