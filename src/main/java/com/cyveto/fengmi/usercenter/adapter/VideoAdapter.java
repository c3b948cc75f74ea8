/*
 * Shows videos in a load-more, multiple-choice recycler list made of VideoViewHolders. Each bound
 * row's check state comes from whether its item is in the selection, and checkedAll selects or
 * clears every video with a non-empty id.
 */
package com.cyveto.fengmi.usercenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.MultipleChoiceLoadMoreRecyclerAdapter;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.veltetia.util.Debug;
import com.cyveto.fengmi.usercenter.R;
import com.cyveto.fengmi.usercenter.viewholder.VideoViewHolder;
import com.mineza.fengmi.api.model.Video;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class VideoAdapter extends MultipleChoiceLoadMoreRecyclerAdapter<Video> {

    public VideoAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.carousel_dialog_list_item,
                parent, false);
        // The holder receives this adapter itself rather than a click listener.
        return new VideoViewHolder(itemView, this);
    }

    @Override
    public void onBindHolder(ViewHolder holder, int position) {
        Video item = getItem(position);
        if (item != null) {
            ((VideoViewHolder) holder).bindVideo(item);
            ((VideoViewHolder) holder).setChecked(exist(item));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 1 marks the footer position and 0 marks every video row.
        return isFooter(position) ? 1 : 0;
    }

    /** 不包含item所在类：title */
    @Override
    public void checkedAll(final boolean isChecked) {
        // Clearing first makes false leave nothing checked. True rebuilds the selection and leaves
        // out entries with an empty id; for example, ids "a", "" and "b" give a selection of two.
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
        // Every row is redrawn so that its check mark matches the new selection.
        notifyDataSetChanged();
    }

}
