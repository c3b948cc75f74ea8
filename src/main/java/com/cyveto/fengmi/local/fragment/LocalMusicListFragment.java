/*
 * Shows the tracks of one Folder passed in the fragment arguments. Tapping a track opens the music
 * player with that track and its folder, but only if the file is still on disk.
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
import com.cyveto.fengmi.local.LocalMusicPlayerActivity;
import com.cyveto.fengmi.local.adapter.MusicAdapter;
import com.cyveto.fengmi.local.model.Folder;
import com.cyveto.fengmi.local.model.LocalMusic;
import com.cyveto.fengmi.view.fragment.BaseFragment;
import com.cyveto.fengmi.widget.MessageView;

import java.io.File;

public class LocalMusicListFragment extends BaseFragment implements ViewHolder.OnRecyclerItemClickListener {

    protected MessageView messageView;

    private MusicAdapter adapter;
    private Folder folder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The Folder is read from the "args_title" key. Without arguments it stays null, and
            // onViewCreated then dereferences it, so callers must supply a Folder there.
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
        adapter = new MusicAdapter(getContext());
        adapter.setOnRecyclerItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        // The list is filled once from the folder's tracks. Nothing reloads it, so the message
        // view is simply hidden.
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
        // The cast assumes every adapter item is a LocalMusic. A null item makes the click do
        // nothing.
        LocalMusic localMusic = (LocalMusic) adapter.getItem(position);
        if (localMusic != null) {
            File file = new File(localMusic.getPath());
            // Existence is rechecked at click time because the file may have been removed after
            // the scan. If it is gone, a toast is shown instead of the player.
            if (file.exists()) {
                LocalMusicPlayerActivity.start(getActivity(), localMusic, folder);
            } else {
                Toast.show("本地音乐文件不存在");
            }
        }
    }

}
