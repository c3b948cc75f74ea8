/*
 * Binds one carousel video row: its name, an optional time line with the time part colored, and a
 * sort handle that starts a drag when touched. It implements SwipeableViewHolder, so onSelected
 * highlights the row while it is moved and onClear resets it to white. setSortState and setChecked
 * let the adapter switch between showing the drag handle and the check mark.
 */
package com.cyveto.fengmi.usercenter.viewholder;

import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.usercenter.R;
import com.cyveto.fengmi.usercenter.contract.OnStartDragListener;
import com.cyveto.fengmi.usercenter.item.ItemTouchCallback;
import com.cyveto.fengmi.widget.CheckableRelativeLayout;
import com.cyveto.lib.utils.ParseUtils;
import com.cyveto.lib.utils.TextFormatUtils;
import com.cyveto.lib.utils.TimeFormatUtils;
import com.mineza.fengmi.api.model.Video;

/**
 * 轮播内容
 */

public class CarouselViewHolder extends BaseViewHolder implements ItemTouchCallback.SwipeableViewHolder {

    private CheckableRelativeLayout itemLayout;
    private ImageView checkedMark;
    private TextView nameView, lengthView;
    private ImageView sortView;

    /**
     * Must be non-null, because the touch listener calls it on every ACTION_DOWN without a check.
     */
    private final OnStartDragListener listener;

    public CarouselViewHolder(View itemView, ViewHolder.OnRecyclerItemClickListener clickListener, OnStartDragListener listener) {
        super(itemView, clickListener);
        this.listener = listener;
    }

    @Override
    public void bindData(Object data) {
        // data must be a Video; any other type fails the cast.
        bindVideo((Video) data);
    }

    @Override
    public void onBindedView(View container) {
        // The item's root view must be a CheckableRelativeLayout, since setChecked goes through
        // it.
        itemLayout = (CheckableRelativeLayout) container;
        checkedMark = (ImageView) container.findViewById(R.id.checked_mark);
        nameView = (TextView) container.findViewById(R.id.video_name);
        lengthView = (TextView) container.findViewById(R.id.video_length);
        sortView = (ImageView) container.findViewById(R.id.iv_video_sort);
    }

    /**
     * 绑定数据
     *
     * @param video
     */
    public void bindVideo(Video video) {
        nameView.setText(video.showname);
        String timeText = getContext().getResources().getString(R.string.carousel_item_time);
        if (TextUtils.isEmpty(video.starttime)) {
            // INVISIBLE rather than GONE keeps the text's space in the layout when there is no
            // start time.
            lengthView.setVisibility(View.INVISIBLE);
        }else{
            lengthView.setVisibility(View.VISIBLE);
            // starttime is parsed as whole seconds and multiplied by 1000 before formatting, so
            // "90" becomes 90000.
            String duration = TimeFormatUtils.formatTime(ParseUtils.toLong(video.starttime) * 1000L);
            String info = String.format(timeText,duration);
            // Coloring starts after the first colon: in a formatted text "At:12:30" the colon sits
            // at 2, so start is 3 and "12:30" gets selected_blue. With no colon, indexOf gives -1,
            // start becomes 0 and the whole text is colored.
            int start = info.indexOf(":") + 1;
            int end = info.length();
            lengthView.setText(TextFormatUtils.colorRange(info,start,end,getContext().getResources().getColor(R.color.selected_blue) ));
        }

        // Set on every bind, replacing the previous listener; only ACTION_DOWN starts the drag,
        // and returning false leaves the event unconsumed.
        sortView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    listener.onStartDrag(CarouselViewHolder.this);
                }
                return false;
            }
        });
    }

    public void setChecked(boolean checked) {
        itemLayout.setChecked(checked);
    }

    @Override
    public void onSelected() {
        itemView.setBackgroundResource(R.drawable.ic_dialog_bg);
    }

    @Override
    public void onClear() {
        itemView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
    }

    /**
     * 管理模式设置
     * @param isOpen
     * @param choice
     */
    public void setSortState(boolean isOpen, int choice) {
        // Choice 1 shows only the sort handle while open, and choice 3 shows only the check mark
        // while open; any other value hides both whatever isOpen is.
        switch (choice) {
            case 1:
                sortView.setVisibility(isOpen ? View.VISIBLE : View.GONE);
                checkedMark.setVisibility(View.GONE);
                break;
            case 3:
                sortView.setVisibility(View.GONE);
                checkedMark.setVisibility(isOpen ? View.VISIBLE : View.GONE);
                break;
            default:
                sortView.setVisibility(View.GONE);
                checkedMark.setVisibility(View.GONE);
                break;
        }
    }
}
