/*
 * Shows the images of one Folder, passed in the arguments under "args_title", in a three-column
 * grid. Tapping an image opens a preview only when its file still exists.
 */
package com.cyveto.fengmi.local.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.local.activity.LocalImagePreviewActivity;
import com.cyveto.fengmi.local.adapter.ImageAdapter;
import com.cyveto.fengmi.local.model.Folder;
import com.cyveto.fengmi.local.model.LocalFile;
import com.cyveto.fengmi.view.fragment.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class LocalImageListFragment extends BaseFragment implements ViewHolder.OnRecyclerItemClickListener {
    private ImageAdapter adapter;
    private Folder folder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, folder stays null while onViewCreated still reads its list, so the
        // fragment must be created with a Folder argument.
        if (getArguments() != null) {
            folder = (Folder) getArguments().getSerializable("args_title");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_local_image, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new ImageAdapter(getContext());
        adapter.setOnRecyclerItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        // Image loading is paused while the grid is dragged or settling and resumed once it goes
        // idle; both calls are skipped after the view is destroyed.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!isDestroyView()) {
                        ImageLoader.getInstance().resume();
                    }
                } else {
                    if (!isDestroyView()) {
                        ImageLoader.getInstance().pause();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The grid is filled once from the folder's file list; this fragment runs no loader of its
        // own.
        adapter.update(folder.getList());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The preview receives the tapped position and the whole folder. A file deleted since the list
     * was built shows a toast instead.
     */
    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        LocalFile data = adapter.getItem(position);
        if (data != null) {
            File file = new File(data.getPath());
            if (file.exists()) {
                LocalImagePreviewActivity.start(getActivity(), position, folder);
            } else {
                Toast.show("本地图片文件不存在");
            }
        }
    }
}
