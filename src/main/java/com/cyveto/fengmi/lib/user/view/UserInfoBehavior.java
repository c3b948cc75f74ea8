/*
 * A CoordinatorLayout behavior that moves and resizes an avatar view as a Toolbar sibling moves.
 * layoutDependsOn binds the avatar to any Toolbar dependency. On each change of that Toolbar,
 * updateAvatarLayout first calls captureStartValues, which records the starting geometry once. It
 * then turns the Toolbar's current Y into a progress value and sets the avatar's Y and its square
 * size from that. The child must be a SimpleDraweeView, because both callbacks cast it.
 */
package com.cyveto.fengmi.lib.user.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.cyveto.fengmi.lib.user.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 动画Behavior
 */
public class UserInfoBehavior extends CoordinatorLayout.Behavior {

    /**
     * 初始Y
     */
    private int startYPosition;
    /**
     * 初始size
     */
    private int startSize;
    /**
     * Toolbar高度的一般
     */
    private int toolbarHalfHeight;
    /**
     * TitleBarHeight
     */
    private int titleBarHeight;

    /**
     * 开始x.End x
     */
    private int startX, endX;

    private float startWidth;
    /**
     * 上下文对象
     */
    private final Context context;
    private static final float SCALE_RATIO = 0.3F;
    private static final int COLLAPSE_SIZE = 80;

    /**
     * This two-argument signature is the one CoordinatorLayout uses when a behavior is named in
     * layout XML. The dimension is read at that time.
     */
    public UserInfoBehavior(Context context, AttributeSet attrs) {
        this.context=context;
        initDimensions();
    }

    /**
     * 初始化数据
     */
    private void initDimensions() {
        initImageWidth();
    }

    private void initImageWidth() {
        startWidth = context.getResources().getDimension(R.dimen.image_width);
    }


    /**
     * 根据Parent的View判断是否需要进行处理
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // The child is cast without a check, so using this behavior on any other view type throws
        // ClassCastException.
        return isToolbarDependency(parent, (SimpleDraweeView) child,dependency);
    }

    /**
     * 根据滑动的数值设计View的属性
     */
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return updateAvatarLayout(parent, (SimpleDraweeView) child, dependency);
    }

    public boolean isToolbarDependency(CoordinatorLayout parent, SimpleDraweeView child, View dependency) {
        return dependency instanceof Toolbar;
    }

    public boolean updateAvatarLayout(CoordinatorLayout parent, SimpleDraweeView child,View dependency){
        captureStartValues(child,dependency);
        // Example: toolbarCenterY 300 and a status bar of 60 give a distance of 240; a Toolbar Y
        // of 120 then gives progress 0.5. This is float division, so a zero distance gives
        // infinity or NaN, not an exception.
        int moveDistance = (int) (toolbarCenterY - getStatusBarHeight());
        float progress = dependency.getY() / moveDistance;
        /**相对中心的Y轴的移动距离的一半*/
        float translationY =child.getHeight() /2+(startYPosition - toolbarHalfHeight)*(1 - progress);
        /**相对中心的X轴的移动距离的一半*/
        float translationX =child.getWidth() /2 + (startX - endX) * (1- progress);
        /**距离的缩放大小*/
        float expectedSize = (startSize - titleBarHeight)*(1 - progress);

        child.setY(startYPosition-translationY);
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        lp.width = (int) (startSize-expectedSize) ;
        lp.height = (int) (startSize-expectedSize);
        child.setLayoutParams(lp);
        // Returning true tells CoordinatorLayout that the child's position or size changed.
        return true;
    }

    private float toolbarCenterY;

    /**
     * Each field is filled only while it is still zero, so the first layout pass fixes the start
     * geometry. A value that really measures zero is captured again on later calls.
     */
    private void captureStartValues(SimpleDraweeView child, View dependency) {
        //获取整个位置
        if (startYPosition == 0) {
            startYPosition = (int) (child.getY() + (child.getHeight() / 2));
            Log.e("CCCC","------mStartYPosition------>>>"+startYPosition);
        }
        if (toolbarHalfHeight == 0)
            toolbarHalfHeight = (dependency.getHeight() / 2);
        if (startSize == 0)
            startSize = child.getHeight();
        if (titleBarHeight == 0)
            titleBarHeight = context.getResources().getDimensionPixelOffset(R.dimen.titlebar_height);
        if (startX == 0)
            startX = (int) ((child.getX() + child.getWidth() / 2));
        if (endX == 0)
            endX =  context.getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_content_inset_material) + (titleBarHeight /2);
        if (toolbarCenterY == 0)
            toolbarCenterY = dependency.getY() + (dependency.getHeight() / 2);
    }

    /**
     * Looks up the platform's "status_bar_height" dimension by name and returns 0 when no such
     * resource exists.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


}
