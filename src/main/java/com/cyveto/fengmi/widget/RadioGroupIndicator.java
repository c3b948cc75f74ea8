/*
 * A tab strip for a ViewPager: a RadioGroup of equal-width title buttons layered over a 2 dp
 * underline indicator. Checking a tab moves the pager, or calls the callback when one is set.
 * Selecting a page checks its tab. The two listeners keep the checked tab and the current page in
 * step. The strip stays invisible with one page or none.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.utils.ScreenUtils;

/**
 * 如果 ViewPager 有两页以上 则显示
 */
public class RadioGroupIndicator extends FrameLayout {
    private UnderlinePageIndicator underlineIndicator;
    RadioGroup radioGroup;
    ViewPager viewPager;

    private ColorStateList textColor; // 字体高亮颜色

    public RadioGroupIndicator(Context context) {
        super(context);
        setupViews();
    }

    public RadioGroupIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public RadioGroupIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews();
    }

    private void setupViews() {
        //已经选定底线
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.height = ScreenUtils.dipToPx(getContext(), 2);
        params.gravity = Gravity.BOTTOM;
        underlineIndicator = (UnderlinePageIndicator) LayoutInflater.from(getContext()).inflate(R.layout.underline_indicator, null);
        underlineIndicator.setFades(false);
        underlineIndicator.setLine(true);
        addView(underlineIndicator, params);

        //tab
        FrameLayout.LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        radioGroup = new RadioGroup(getContext());
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);
        radioGroup.setGravity(Gravity.CENTER);
        radioGroup.setOnCheckedChangeListener(new CheckedChangeListener(this));
        // Added after the underline, so the FrameLayout draws the tabs above it.
        addView(radioGroup, params2);
    }

    /**
     * 设置 ViewPager
     *
     * @param pager
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        this.underlineIndicator.setViewPager(pager);
        // The pager must already have an adapter. Each page title becomes one tab, in page order.
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(adapter.getPageTitle(i));
        }
        if (count <= 1) {
            // INVISIBLE rather than GONE keeps the strip's space in the layout.
            this.setVisibility(View.INVISIBLE);
        } else {
            this.setVisibility(View.VISIBLE);
        }
        viewPager.addOnPageChangeListener(new PagerChangeListener(this));
        if (count > 0) {
            ((RadioButton) radioGroup.getChildAt(pager.getCurrentItem())).setChecked(true);
        }
    }

    /**
     * Only tabs added after this call use the color, because addTab reads textColor when each
     * button is created.
     */
    public void setTextColor(int color) {
        this.textColor = ColorStateList.valueOf(color);
    }

    public void setTextColor(ColorStateList colors) {
        if (colors == null) {
            throw new NullPointerException();
        }
        this.textColor = colors;
    }

    /**
     * 添加选项卡
     *
     * @param title
     */
    public void addTab(CharSequence title) {
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Weight 1 on every tab splits the row equally. For example, 4 tabs each take a quarter of
        // the width.
        params.weight = 1f;
        RadioButton radioButton = new RadioButton(getContext());
        radioButton.setFocusable(true);
        radioButton.setTextSize(14);
        radioButton.setText(title);
        radioButton.setGravity(Gravity.CENTER);
        // An empty StateListDrawable hides the radio circle, so only the title text shows.
        radioButton.setButtonDrawable(new StateListDrawable());
        radioButton.setPadding(0, 0, 0, 0);
        // The default color list is applied first. textColor replaces it only when it has been
        // set.
        radioButton.setTextColor(getResources().getColorStateList(R.color.color_clickable_lightgray_subgray));
        if (textColor != null) {
            radioButton.setTextColor(textColor);
        }
        radioGroup.addView(radioButton, params);
    }

    public void setUnderLineSpace(int space) {
        this.underlineIndicator.setSpace(space);
    }

    public void setIndicatorColorRes(int res) {
        underlineIndicator.setSelectedColor(getResources().getColor(res));
    }

    /**
     * When this is set, a tab press goes only to the callback and the pager is not moved. The
     * caller then moves it, for example with setCheckedIndicatorPosition.
     */
    RadioGroupIndicatorCallback callback;

    public interface RadioGroupIndicatorCallback {
        void onPositionSelected(int pos);
    }

    /** Moves the pager, and so the checked tab, to position. */
    public void setCheckedIndicatorPosition(int position) {
        viewPager.setCurrentItem(position);
    }

    public void setRadioGroupIndicatorCallback(RadioGroupIndicatorCallback callback) {
        this.callback = callback;
    }

    /** A checked tab selects its page, through the callback when one is set. */
    static class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        private final RadioGroupIndicator indicator;

        CheckedChangeListener(RadioGroupIndicator indicator) {
            this.indicator = indicator;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int index = group.indexOfChild(group.findViewById(checkedId));
            // An index below 0 covers a checkedId that matches no child, such as -1 when the group
            // is cleared.
            if (index < 0 || indicator.viewPager == null) {
                return;
            }
            if (indicator.callback != null) {
                indicator.callback.onPositionSelected(index);
            } else {
                indicator.viewPager.setCurrentItem(index);
            }
        }
    }

    /** A page selected by swiping checks its tab. */
    static class PagerChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private final RadioGroupIndicator indicator;

        PagerChangeListener(RadioGroupIndicator indicator) {
            this.indicator = indicator;
        }

        @Override
        public void onPageSelected(int position) {
            View child = indicator.radioGroup.getChildAt(position);
            // getChildAt returns null when the position has no tab, so the instanceof check skips
            // that case.
            if (child instanceof RadioButton) {
                ((RadioButton) child).setChecked(true);
            }
        }
    }

}
