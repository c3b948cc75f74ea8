/*
 * Base for views that list a video's episodes, holding the shared selection state and an optional
 * dialog callback. Subclasses build their views in initView, which each constructor calls, and
 * apply the selection in setSelectIndex.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.bean.VideoSeriesBean;
import com.cyveto.fengmi.dialog.SeriesDialogCallback;

import java.util.List;

public abstract class VideoSeriesBaseView extends LinearLayout {

    protected boolean shortMode = false;

    protected boolean hasSelection;
    protected int selectedIndex;

    protected SeriesDialogCallback dialogCallback;

    public void setDialogCallback(SeriesDialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    public VideoSeriesBaseView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Attributes are read before initView, so subclasses see the XML shortMode when choosing a
     * layout. initView runs inside this constructor, before subclass field initializers, so
     * subclass fields it assigns must not carry initializers or they would be reset.
     */
    public VideoSeriesBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
        initView(context);
    }

    public VideoSeriesBaseView(Context context, boolean shortMode) {
        super(context);
        this.shortMode = shortMode;
        initView(context);
    }

    public VideoSeriesBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VideoSeriesView, defStyle, 0);
        shortMode = a.getBoolean(0, false);
        a.recycle();
    }

    protected abstract void initView(Context context);

    /**
     * A null or empty list returns early and leaves the previous selection fields unchanged.
     * Subclasses still go on with their own steps after calling this.
     */
    public void updateData(boolean hasSelection, int selectedIndex, List<VideoSeriesBean> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        this.selectedIndex = selectedIndex;
        this.hasSelection = hasSelection;
    }

    public abstract void setSelectIndex(int index);
}
