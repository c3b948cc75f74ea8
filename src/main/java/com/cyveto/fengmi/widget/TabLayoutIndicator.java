/*
 * Row of tab views over a bottom underline indicator, kept in step with a ViewPager. newTab
 * appends each Tab to the owner's list in call order, and setViewPager then inflates one view per
 * adapter page from that list, so tabs, text color and underline settings must be set up first.
 * Check state moves either on a tap, through onClick and selectTab, which also scrolls the pager,
 * or on a swipe, through the page listener. selectedIndex holds the checked position for both
 * paths.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class TabLayoutIndicator extends FrameLayout implements View.OnClickListener {

    private ViewPager viewPager;
    LinearLayout tabContainer;
    private UnderlinePageIndicator indicator;

    private int underlineSpace;
    /**
     * -1 keeps the indicator's inflated height, and an underlineSpace of 0 likewise leaves its
     * spacing untouched; both are applied only inside setViewPager.
     */
    private int underlineHeight = -1;
    private ColorStateList textColor;

    private List<Tab> tabs;

    /**
     * Index of the checked tab view, -1 until the first tab is added.
     */
    private int selectedIndex = -1;

    public TabLayoutIndicator(Context context) {
        super(context);
        init();
    }

    public TabLayoutIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabLayoutIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        FrameLayout.LayoutParams match = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setGravity(Gravity.CENTER);
        LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.dp2px(getContext(), 2.5f));
        params.gravity = Gravity.BOTTOM;
        indicator = (UnderlinePageIndicator) LayoutInflater.from(getContext()).inflate(R.layout.underline_indicator, null);
        indicator.setFades(false);
        indicator.setLine(true);
        // The indicator is added before the tab container, so the container is drawn over it; the
        // indicator sits at the bottom with a 2.5 dp height.
        this.addView(indicator, params);
        this.addView(tabContainer, match);
        setBackgroundColor(getResources().getColor(R.color.WHITE));
        tabs = new ArrayList<>();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        indicator.setViewPager(viewPager);
        // Needs at least as many Tab objects as adapter pages, since addTabView looks each one up
        // by position in tabs.
        final int count = viewPager.getAdapter().getCount();

        for (int i = 0; i < count; i++) {
            addTabView(count, i);
        }
        // With one page or none there is nothing to switch between, so the underline is hidden but
        // keeps its space.
        if (count <= 1) {
            indicator.setVisibility(View.INVISIBLE);
        } else {
            indicator.setVisibility(View.VISIBLE);
            if (underlineSpace != 0) {
                indicator.setSpace(underlineSpace);
            }
            if (underlineHeight != -1) {
                // Changes the params object created in init in place.
                LayoutParams layoutParams = (LayoutParams) indicator.getLayoutParams();
                layoutParams.height = underlineHeight;
            }
        }

        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes land here, and so do taps, because selectTab calls setCurrentItem. For a
                // tap, selectedIndex already equals position, so the new tab is only rechecked and
                // nothing is unchecked.
                CheckableLinearLayout checkableLinearLayout = (CheckableLinearLayout) tabContainer.getChildAt(position);
                checkableLinearLayout.setChecked(true);
                if (selectedIndex != position) {
                    if (selectedIndex != -1) {
                        ((CheckableLinearLayout) tabContainer.getChildAt(selectedIndex)).setChecked(false);
                    }
                    selectedIndex = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void addTabView(int count, int position) {
        if (position < count) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without attaching, so the layout's own params are kept; its root must be a
            // CheckableLinearLayout for the casts in this class.
            View tabView = inflater.inflate(R.layout.tablayout_indicator_item, tabContainer, false);
            ImageView icon = (ImageView) tabView.findViewById(R.id.icon);
            TextView text = (TextView) tabView.findViewById(R.id.text);
            // The color is applied only when the view is made, so later setTextColor calls do not
            // reach existing tabs.
            if (textColor != null) {
                text.setTextColor(textColor);
            }

            Tab tab = tabs.get(position);
            if (tab != null) {
                if (tab.getIcon() != null) {
                    icon.setImageDrawable(tab.getIcon());
                }
                if (!TextUtils.isEmpty(tab.getText())) {
                    text.setText(tab.getText());
                }
            }
            if (position == 0) {
                ((CheckableLinearLayout)tabView).setChecked(true);
                selectedIndex = 0;
            }

            tabView.setOnClickListener(this);
            tabContainer.addView(tabView);
        }
    }

    @Override
    public void onClick(View v) {
        // Only tab views get this listener, so the index is the tab's position; tapping the
        // already checked tab does nothing.
        int currentIndex = tabContainer.indexOfChild(v);
        if (currentIndex == selectedIndex){
            return;
        }
        selectTab(currentIndex);
    }


    private void selectTab(final int tabIndex) {
        if (tabContainer != null && tabContainer.getChildCount() > tabIndex) {
            CheckableLinearLayout tabView = (CheckableLinearLayout) tabContainer.getChildAt(tabIndex);
            tabView.setChecked(true);
            if (selectedIndex != -1) {
                CheckableLinearLayout tab = (CheckableLinearLayout) tabContainer.getChildAt(selectedIndex);
                tab.setChecked(false);
            }

            // selectedIndex is updated before setCurrentItem triggers onPageSelected, which is why
            // that listener then sees no change.
            selectedIndex = tabIndex;
            if (viewPager != null) {
                viewPager.setCurrentItem(tabIndex, true);
            }
        }
    }

    public void setTextColor(int color) {
        textColor = ColorStateList.valueOf(color);
    }

    public void setTextColorRes(int resid) {
        textColor = getResources().getColorStateList(resid);
    }

    /**
     * Unlike the int and resource overloads, this one rejects null.
     */
    public void setTextColor(ColorStateList textColor) {
        if (textColor == null) {
            throw new NullPointerException();
        }
        this.textColor = textColor;
    }

    public void setUnderLineSpace(int space) {
        this.underlineSpace = space;
    }

    public void setUnderLineHeight(int height) {
        this.underlineHeight = height;
    }

    public void setIndicatorVisibility(int visibility) {
        if (indicator != null) {
            indicator.setVisibility(visibility);
        }
    }

    /**
     * The resource is resolved as a color, not a drawable.
     */
    public void setIndicatorColorRes(int drawableRes) {
        indicator.setSelectedColor(getResources().getColor(drawableRes));
    }

    public void setIndicatorColor(int color){
        indicator.setSelectedColor(color);
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public static final class Tab {
        private CharSequence text;
        private Drawable icon;
        private final TabLayoutIndicator owner;

        /**
         * Registering in the constructor means every Tab, even one never configured, takes the
         * next page position.
         */
        public Tab(TabLayoutIndicator owner) {
            this.owner = owner;
            owner.tabs.add(this);
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Tab setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Tab setIconRes(int iconRes){
            return setIcon(owner.getResources().getDrawable(iconRes));
        }

        public CharSequence getText() {
            return text;
        }

        public Drawable getIcon() {
            return icon;
        }

    }
}
