/*
 * A title bar that inflates a fixed layout holding a title text, a tab indicator and optional
 * items such as back and next. Callers address items by the public id constants. The item setters
 * look up each child by id on every call and make it visible when they set text or a drawable.
 * Tabs are driven by handing a ViewPager to the inner TabsIndicator.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyveto.fengmi.R;

public class SwitchTitleBar extends LinearLayout {

    public static final int backId = R.id.Back;

    public static final int nextId = R.id.Next;

    public static final int titleId = R.id.Title;
    public static final int tabsId = R.id.tabs;

    private Context context;

    private TextView titleView;

    private TabsIndicator tabsIndicator;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public SwitchTitleBar(Context context) {
        super(context);

        initView(context);
    }

    public SwitchTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);

    }

    public SwitchTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the returned view is this bar itself, so the lookups below
        // search the bar's own children.
        View view = layoutInflater.inflate(R.layout.switch_title_view, this, true);
        titleView = (TextView) view.findViewById(titleId);
        tabsIndicator = (TabsIndicator) view.findViewById(R.id.tabs);
    }

    public void setViewPager(ViewPager pager) {
        tabsIndicator.setViewPager(pager);
    }

    /**
     * Binds the pager on the indicator first and only then passes position to it as the checked
     * indicator.
     */
    public void setViewPagerPosition(ViewPager pager, int position) {
        setViewPager(pager);
        tabsIndicator.setCheckedIndicatorPosition(position);
    }

    /**
     * A resId of 0 clears all compound drawables instead of setting one. Either way the item is
     * made visible and returned for further setup. The id must belong to a TextView in this
     * layout, or the cast fails.
     */
    public TextView setItemRightDrawable(int id, int resId) {
        TextView item = (TextView) findViewById(id);
        item.setVisibility(View.VISIBLE);
        if (resId != 0) {
            item.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        } else {
            item.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        return item;
    }

    public TextView setItemText(int id, String text) {
        TextView item = (TextView) findViewById(id);
        item.setText(text);
        item.setVisibility(View.VISIBLE);
        return item;
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    /**
     * visibility takes View.VISIBLE, INVISIBLE or GONE. The id must exist in the bar's layout,
     * since findViewById returns null otherwise.
     */
    public void setItemVisibility(int id, int visibility) {
        findViewById(id).setVisibility(visibility);
    }

    public void setItemClickListener(int id, OnClickListener onClickListener) {
        findViewById(id).setOnClickListener(onClickListener);
    }
}
