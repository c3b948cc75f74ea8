/*
 * Shows the videos of one Folder passed in the fragment arguments. Tapping a video opens the video
 * player, but only if the file is still on disk.
 */
package com.cyveto.fengmi.local.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.local.LocalVideoPlayerActivity;
import com.cyveto.fengmi.local.adapter.VideoAdapter;
import com.cyveto.fengmi.local.model.Folder;
import com.cyveto.fengmi.local.model.LocalFile;
import com.cyveto.fengmi.view.fragment.BaseFragment;
import com.cyveto.fengmi.widget.MessageView;

import java.io.File;

public class LocalVideoListFragment extends BaseFragment implements ViewHolder.OnRecyclerItemClickListener {

    protected MessageView messageView;

    private VideoAdapter adapter;
    private Folder folder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The Folder is read from the "args_title" key. onViewCreated dereferences it without
            // a check, so callers must supply a Folder there.
            folder = (Folder) getArguments().getSerializable("args_title");
        }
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
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VideoAdapter(getContext());
        adapter.setOnRecyclerItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        // The list is filled once from the folder's files. Nothing reloads it, so the message view
        // is simply hidden.
        adapter.update(folder.getList());

        messageView = (MessageView) view.findViewById(R.id.MessageView);
        messageView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // The cast assumes every adapter item is a LocalFile. A null item makes the click do
        // nothing.
        LocalFile localFile = (LocalFile) adapter.getItem(position);
        if (localFile != null) {
            File file = new File(localFile.getPath());
            // The file is rechecked at click time because it may have been removed after the scan.
            // Only the clicked file is passed to the player, not its folder.
            if (file.exists()) {
                LocalVideoPlayerActivity.start(getContext(), localFile);
            } else {
                Toast.show("本地视频文件不存在");
            }
        }
    }

}
