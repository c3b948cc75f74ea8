/*
 * Turns a SeekBar vertical, with the maximum at the top and zero at the bottom. Measuring swaps
 * the width and height specs, size changes reach SeekBar swapped, and drawing rotates the canvas a
 * quarter turn, so SeekBar lays itself out as a horizontal bar along the view's height. Touches
 * are interpreted here rather than by SeekBar: a move turns the touch's vertical position into
 * progress. The change listener is stored locally and called from onTouchEvent and
 * setProgressAndThumb, and onProgressChanged is sent only when progress differs from lastProgress.
 */
package com.prisarex.player.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class CustomVerticalSeekBar extends SeekBar{
    
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener;  
    /**
     * Last value sent to onProgressChanged; the same value is not reported twice in a row.
     */
    private int lastProgress=0; 
    
    public CustomVerticalSeekBar(Context context)
    { 
        super(context); 
    } 
     
    public CustomVerticalSeekBar(Context context, AttributeSet attrs, int defStyle) 
    { 
        super(context, attrs, defStyle); 
    } 
     
    public CustomVerticalSeekBar(Context context, AttributeSet attrs) 
    { 
        super(context, attrs); 
    } 
     
    public synchronized int getMaximum() 
    { 
        // 取得最大值 
        return getMax();
    }

    /**
     * After rotate(-90) the bar's x axis runs up the view, and translating by -getHeight() brings
     * it back into the visible area, so the horizontal drawing fills the view from bottom to top.
     */
    @Override
    protected void onDraw(Canvas c) 
    { 
        //将SeekBar转转270°
        c.rotate(-90); 
        //将旋转后的视图移动回来
        c.translate(-getHeight(), 0); 
        super.onDraw(c); 
    } 
     
    @Override 
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    { 
        // SeekBar measures itself as if horizontal, and the result is swapped back below.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec); 
        //注意这里宽高调换
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth()); 
    } 
     
    /**
     * Passes swapped sizes to SeekBar so that its track and thumb are laid out for the horizontal
     * drawing the rotated canvas shows.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) 
    { 
        //注意这里宽高调换
        super.onSizeChanged(h, w, oldh, oldw);
    }
    
    @Override 
    public boolean onTouchEvent(MotionEvent event) 
    { 
        //先判断是否已经不可点击
        if (!isEnabled()) 
            return false; 
        switch (event.getAction()) { 
        //按下
        case MotionEvent.ACTION_DOWN: 
            // A press only starts tracking: progress does not change until a move, and SeekBar's
            // own touch handling is not called.
            if(mOnSeekBarChangeListener != null) 
                mOnSeekBarChangeListener.onStartTrackingTouch(this);  
            setPressed(true); 
            setSelected(true); 
            break;
        case MotionEvent.ACTION_MOVE:
            // SeekBar still sees the move, then progress is recomputed from y: with max 100 and
            // height 400, y = 100 gives 100 - 25 = 75, and a y above the top or below the bottom
            // is clamped to max or 0.
            super.onTouchEvent(event);
            //根据触摸点的纵坐标计算当前进度
            int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
            //判断当前视图的逻辑进度是否小于0，如果是，设为0
            if(progress < 0)
                progress = 0;
            //判断当前视图的逻辑进度是否大于最大值，如果是，设为最大值
            if(progress > getMax())
                progress = getMax();
            //设置当前视图逻辑进度
            setProgress(progress);
            if(progress != lastProgress)
            {
                lastProgress = progress;
                if(mOnSeekBarChangeListener != null)
                    mOnSeekBarChangeListener.onProgressChanged(this, progress, true);
            }
            // Ensure progress is properly aligned 
            onSizeChanged(getWidth(), getHeight(), 0, 0);
            setPressed(true); 
            setSelected(true); 
            break;
        case MotionEvent.ACTION_UP: 
            if(mOnSeekBarChangeListener != null) 
                mOnSeekBarChangeListener.onStopTrackingTouch(this); 
            setPressed(false); 
            setSelected(false);
            break;
        case MotionEvent.ACTION_CANCEL: 
            super.onTouchEvent(event);
            setPressed(false); 
            setSelected(false); 
            break;
        }
        // Every event on an enabled bar is consumed, including actions that none of the cases
        // above handle.
        return true; 
    } 
     
    public synchronized void setMaximum(int maximum) 
    { 
        // 设置最大值 
        setMax(maximum);
    }
     
    /**
     * The listener is not passed on to SeekBar, so its callbacks come only from this class.
     */
    @Override
    public void setOnSeekBarChangeListener(
            SeekBar.OnSeekBarChangeListener listener) {
        //设置当进度值改变后调用的接口
        mOnSeekBarChangeListener = listener; 
    }
    
    /**
     * Sets progress from code, re-lays out the thumb and, when the value changes, reports
     * onProgressChanged with fromUser set to true.
     */
    public synchronized void setProgressAndThumb(int progress) { 
        //设置当前进度值
        setProgress(progress);   
        // Ensure the thumb is displayed in the correct place 
        onSizeChanged(getWidth(), getHeight(), 0, 0); 
        if(progress != lastProgress)
        {
            lastProgress = progress;
            if(mOnSeekBarChangeListener != null)
                mOnSeekBarChangeListener.onProgressChanged(this, progress, true);
        }
    } 

}
