/*
 * Shows videos in a reorderable, multiple-choice recycler list where rows can be dragged to new
 * places or swiped away. setDisplayMode switches whether rows show a delete state and which item
 * style they use. The RecyclerView entry points onCreateViewHolder and onBindViewHolder forward to
 * createHolder and bindHolder, which build CarouselViewHolders tied to this adapter and to the
 * OnStartDragListener. The DragListener callbacks onItemMove and onItemDismiss change the backing
 * collection directly, then send the matching fine-grained notify call.
 */
package com.cyveto.fengmi.usercenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.MultipleChoiceRecyclerAdapter;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.veltetia.util.Debug;
import com.cyveto.fengmi.usercenter.R;
import com.cyveto.fengmi.usercenter.contract.OnStartDragListener;
import com.cyveto.fengmi.usercenter.item.DragListener;
import com.cyveto.fengmi.usercenter.viewholder.CarouselViewHolder;
import com.mineza.fengmi.api.model.Video;

import java.util.Collections;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class DraggableVideoAdapter extends MultipleChoiceRecyclerAdapter
        implements DragListener {

    private int itemStyle;
    private boolean showDelete = false;
    /**
     * Passed to each CarouselViewHolder built in createHolder.
     */
    OnStartDragListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Sends the standard binding through bindHolder, cast to the library's ViewHolder type.
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public DraggableVideoAdapter(Context context, OnStartDragListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setDisplayMode(boolean showDelete,int itemStyle){
        this.showDelete = showDelete;
        this.itemStyle = itemStyle;
        // Both settings apply to every row on its next bind, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.carousel_video_item,
                parent, false);
            // The holder receives this adapter as well as the drag listener.
            return new CarouselViewHolder(itemView, this, listener);
    }

    public void bindHolder(ViewHolder holder, int position) {
        Video item = (Video) getItem(position);
        if (item != null) {
            CarouselViewHolder h = ((CarouselViewHolder) holder);
            // Display mode is applied before binding, so each rebind reflects the latest
            // setDisplayMode call.
            h.setSortState(showDelete,itemStyle);
            h.bindVideo(item);
            h.setChecked(exist(item));
        }
    }

    /** 不包含item所在类：title */
    @Override
    public void checkedAll(final boolean isChecked) {
        // Unchecking leaves an empty selection. Checking selects only videos with a non-empty id;
        // for example, ids "a", "" and "b" give a selection of two.
        clearCheckedList();
        if (isChecked) {
            Observable<Video> from = Observable.from(getCollection());
            from.filter(new Func1<Video, Boolean>() {
                    @Override
                    public Boolean call(Video video) {
                        return isValid(video);
                    }

                    public Boolean isValid(Video video) {
                        return !TextUtils.isEmpty(video.id);
                    }
                }).subscribe(new Action1<Video>() {
                        @Override
                        public void call(Video video) {
                            addChecked(video);
                        }

                        public void addChecked(Video video) {
                            Debug.out(video.showname);
                            mCheckedList.add(video);
                        }
                    });
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        com.umeng.socialize.utils.Log.d("onDrag",
                "============onItemMove========fromPosition:::" + fromPosition + "===============toPosition::::" + toPosition);
        // Swaps the two entries: moving from 2 to 3 turns [a,b,c,d] into [a,b,d,c].
        // notifyItemMoved then animates just that row, and true is always returned, so every move
        // is accepted.
        Collections.swap(getCollection(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        com.umeng.socialize.utils.Log.d("onDrag", "============onItemDismiss" + position);
        // remove(int) removes by index, so the position must lie inside the collection;
        // notifyItemRemoved then animates only that row.
        getCollection().remove(position);
        notifyItemRemoved(position);
    }

}
