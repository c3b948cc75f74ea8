/*
 * Lists the series handed to AddCacheActivity, shows the phone's free storage, and queues the
 * checked series for download when the cache button is pressed. Lifecycle order matters. onAttach
 * captures the host, onViewCreated builds the adapter, onActivityCreated fills the adapter from
 * the activity's extras and creates the CacheHelper, and onDestroy releases the helper. The VR
 * flag read from the activity is passed along with every queued batch.
 */
package com.cyveto.fengmi.download;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetia.util.ToastUtils;
import com.cyveto.fengmi.Analytics;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.download.adapter.CacheListAdapter;
import com.cyveto.fengmi.view.fragment.BaseFragment;
import com.cyveto.fengmi.library.bean.VideoSeries;
import com.cyveto.fengmi.library.utils.NetworkUtils2;
import com.cyveto.fengmi.library.utils.StorageUtils2;

import java.util.List;

public class AddCacheFragment extends BaseFragment implements View.OnClickListener {
    private AddCacheActivity activity;
    private CacheListAdapter cacheAdapter;
    private TextView spaceText;
    private CacheHelper cacheTask;
    private boolean isVr;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException under any other host. Every later step relies on this
        // reference.
        activity = (AddCacheActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_cache, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_cache_phone).setOnClickListener(this);
        spaceText = (TextView) view.findViewById(R.id.device_space);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        cacheAdapter = new CacheListAdapter(activity);
        recyclerView.setAdapter(cacheAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the adapter normally exists already. The null check covers
        // the case where onViewCreated never ran.
        isVr = activity.isVr();
        List<VideoSeries> datas = activity.getVideoList();
        if (cacheAdapter != null) {
            cacheAdapter.update(datas);
        }
        updateSpaceText();
        // The helper gets the activity and a null second argument. init(true) is called here,
        // before onClick uses the helper through addCache.
        cacheTask = new CacheHelper(activity, null);
        cacheTask.init(true);
    }

    @Override
    public void onDestroy() {
        // cacheTask is null if the fragment is destroyed before onActivityCreated ran.
        if (cacheTask != null) {
            cacheTask.release();
        }
        super.onDestroy();
    }

    /**
     * 更新手机剩余空间显示
     */
    private void updateSpaceText() {
        if (spaceText != null) {
            // Free space is read once. The text is not refreshed after downloads are queued.
            long free = StorageUtils2.getAvailableSize();
            spaceText.setText(String.format("手机剩余空间：%s", StorageUtils2.formatSize(free)));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cache_phone: {
                Analytics.onEvent("CachetoMobilephone");
                // The connectivity check comes first. When offline, only the network toast shows,
                // and break leaves the switch without reading the selection.
                if (!NetworkUtils2.isConnected(activity)) {
                    ToastUtils.show(R.string.network_isconnected);
                    break;
                }

                List<VideoSeries> datas = cacheAdapter.getCheckedDatas();
                // A null or empty selection shows a prompt, so addCache never gets an empty list
                // from this button.
                if (datas == null || datas.isEmpty()) {
                    ToastUtils.show("请先选择视频");
                } else {
                    // isVr was captured once in onActivityCreated. The same flag applies to every
                    // checked series in this batch.
                    cacheTask.addCache(datas, isVr);
                }
                break;
            }
        }
    }
}
