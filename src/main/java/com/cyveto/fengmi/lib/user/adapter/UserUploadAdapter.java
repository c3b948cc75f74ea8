/*
 * Binds Video items into UploadVideoHolder rows inflated from fragment_user_upload_list_item and
 * passes the item and child click listeners on; LoadMoreRecyclerAdapter provides the data and
 * paging.
 */
package com.cyveto.fengmi.lib.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerAdapter;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.lib.user.R;
import com.cyveto.fengmi.lib.user.holder.UploadVideoHolder;
import com.mineza.fengmi.api.model.Video;

public class UserUploadAdapter extends LoadMoreRecyclerAdapter<Video> {

    public UserUploadAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.fragment_user_upload_list_item, parent, false);
        return new UploadVideoHolder(itemView, mListener, mChildListener);
    }

    @Override
    public void onBindHolder(ViewHolder vh, int position) {
        Video video = getItem(position);
        // A null item leaves the recycled row showing whatever it last bound.
        if (null != video) {
            UploadVideoHolder viewHolder = (UploadVideoHolder) vh;
            viewHolder.bindVideo(video);
        }
    }

}
