/*
 * Base for local media list screens. It shows folders in a vertical list with a loading message
 * until a subclass's loader fills the adapter. Tapping a folder opens its contents. Subclasses
 * supply the loader callbacks, which run under LOADER_ID.
 */
package com.cyveto.fengmi.local.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.local.activity.LocalListActivity;
import com.cyveto.fengmi.local.adapter.FolderAdapter;
import com.cyveto.fengmi.local.model.Folder;
import com.cyveto.fengmi.view.fragment.BaseFragment;
import com.cyveto.fengmi.widget.MessageView;

public abstract class BaseLocalFragment extends BaseFragment implements ViewHolder.OnRecyclerItemClickListener {

    /**
     * Shared by initLoader and destroyLoader here, and by subclasses that restart the loader with
     * other callbacks.
     */
    public static final int LOADER_ID = 1;

    protected FolderAdapter adapter;
    protected MessageView messageView;

    /**
     * Called from onActivityCreated to get the callbacks that start loading; they are expected to
     * fill adapter and update messageView.
     */
    public abstract LoaderManager.LoaderCallbacks createLoaderCallbacks();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_local_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new FolderAdapter(getContext());
        adapter.setOnRecyclerItemClickListener(this);
        mRecyclerView.setAdapter(adapter);

        // The message view starts in its loading state; the loader callbacks later replace it with
        // an empty-list message or hide it.
        messageView = (MessageView) view.findViewById(R.id.MessageView);
        messageView.setMessageImage(R.mipmap.ic_image_no_localfile);
        messageView.showLoading();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loading starts here rather than in onViewCreated, so adapter and messageView already
        // exist when the callbacks use them.
        getLoaderManager().initLoader(LOADER_ID, null, createLoaderCallbacks());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLoaderManager().destroyLoader(LOADER_ID);
    }

    /**
     * A folder without a path is ignored.
     */
    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        Folder data = adapter.getItem(position);
        if (data != null && !TextUtils.isEmpty(data.getPath())) {
            LocalListActivity.start(getContext(), data);
        }
    }
}
