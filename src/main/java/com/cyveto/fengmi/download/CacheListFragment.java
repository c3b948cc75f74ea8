/*
 * Shows the DownloadManager's downloads in a multiple-choice list. As a registered listener, the
 * fragment reloads the list when it changes and redraws rows on status or progress events. The
 * host activity drives edit mode, select-all and delete through the CacheManageFragment methods,
 * and the fragment reports the checked count and select-all state back to it. Outside edit mode a
 * tap plays, pauses or resumes according to the download's state; in edit mode the adapter does
 * the checking and the host is only updated. Listener registration follows the view's lifetime.
 */
package com.cyveto.fengmi.download;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.MultipleChoiceRecyclerAdapter;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.bftv.download.Download;
import com.cyveto.bftv.download.core.DownloadManager;
import com.cyveto.bftv.download.core.listener.DownloadListener;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.fragment.CacheManageFragment;
import com.cyveto.fengmi.library.bean.DownloadStatus;
import com.cyveto.fengmi.view.fragment.BaseFragment;
import com.cyveto.fengmi.widget.MessageView;

import java.util.ArrayList;

/**
 * 我的缓存: the download service's videos with their state; a finished one plays, an unfinished
 * one pauses or resumes; in edit mode rows are ticked for deletion.
 */
public class CacheListFragment extends BaseFragment implements CacheManageFragment, DownloadListener, ViewHolder.OnRecyclerItemClickListener {

    /**
     * Read while binding to show or hide each row's check box.
     */
    private boolean editMode;
    private MessageView messageView;

    /**
     * Created with no list; onDownloadListChanged supplies the downloads.
     */
    private final MultipleChoiceRecyclerAdapter<Download> adapter = new MultipleChoiceRecyclerAdapter<Download>(null) {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cache_download_item, parent, false);
            return new ViewHolder(view, this) {
                @Override
                public void onBindedView(View itemView) {
                }
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Download download = getItem(position);
            CheckBox check = (CheckBox) holder.itemView.findViewById(R.id.check);
            check.setVisibility(editMode ? View.VISIBLE : View.GONE);
            // The box mirrors whether this download is among the adapter's checked items.
            check.setChecked(exist(download));
            ((TextView) holder.itemView.findViewById(R.id.name)).setText(download.name);
            String state = DownloadStatus.getDownloadStatus(download.status).getTag();
            if (download.status == Download.STATUS_DOWNLOADING && download.total > 0) {
                // The percent uses integer long arithmetic: 30 of 120 gives 25, and 119 of 120
                // gives 99. The total > 0 check avoids dividing by zero before the size is known.
                state += " " + download.progressed * 100 / download.total + "%";
            }
            ((TextView) holder.itemView.findViewById(R.id.path)).setText(state);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_local_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setOnRecyclerItemClickListener(this);
        recyclerView.setAdapter(adapter);
        messageView = (MessageView) view.findViewById(R.id.MessageView);
        DownloadManager.getInstance().registerListener(this);
        // Run once here to fill the list and set the empty message before any event arrives.
        onDownloadListChanged();
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view is destroyed, so later callbacks no longer reach this
        // view's adapter and messageView.
        DownloadManager.getInstance().unregisterListener(this);
        super.onDestroyView();
    }

    private MyCacheActivity host() {
        // Requires the host to be a MyCacheActivity; any other activity causes a
        // ClassCastException here.
        return (MyCacheActivity) getActivity();
    }

    @Override
    public int getDataCount() {
        return adapter.getItemCount();
    }

    @Override
    public void toggleEditMode() {
        editMode = !editMode;
        // Both entering and leaving edit mode start with nothing checked, and the host's delete
        // count and select-all state are reset to match.
        adapter.checkedAll(false);
        host().setEditMode(editMode);
        host().updateDeleteCount(0);
        host().updateSelectAll(false);
    }

    @Override
    public void toggleSelectAll() {
        // Selects all unless everything is already checked, in which case it clears: 2 of 5
        // checked becomes 5, and 5 of 5 becomes none.
        boolean all = adapter.getCheckedCount() < getDataCount();
        adapter.checkedAll(all);
        host().updateSelectAll(all);
        host().updateDeleteCount(adapter.getCheckedCount());
    }

    @Override
    public void deleteChecked() {
        // A copy is iterated, so the loop is not disturbed if deleting a download changes the
        // adapter's checked list through the callbacks.
        for (Download download : new ArrayList<>(adapter.getCheckedList())) {
            DownloadManager.getInstance().delete(download.id);
        }
        adapter.clearCheckedList();
        // Leaves edit mode after deleting, which also resets the host's counts.
        if (editMode) toggleEditMode();
    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        Download download = adapter.getItem(position);
        if (editMode) {
            // The adapter has already ticked or unticked the row.
            host().updateDeleteCount(adapter.getCheckedCount());
            // Select-all shows as on only when every row is checked.
            host().updateSelectAll(adapter.getCheckedCount() == getDataCount());
            return;
        }
        // Clears any leftover checks before acting on the tap.
        adapter.clearCheckedList();
        // A finished download plays from its local path, a downloading or waiting one pauses, and
        // any other state starts the download.
        if (download.isFinished()) {
            LocalPlayerActivity.start(getContext(), download.path, null, download.name, download.isVr);
        } else if (download.status == Download.STATUS_DOWNLOADING || download.status == Download.STATUS_WAITING) {
            DownloadManager.getInstance().pause(download.id);
        } else {
            DownloadManager.getInstance().start(download.id);
        }
    }

    @Override
    public void onDownloadListChanged() {
        adapter.update(DownloadManager.getInstance().getDownloadList());
        // The host's next-step control is visible only when there are downloads; the second
        // argument is always 0 here.
        host().setNextVisible(getDataCount() > 0, 0);
        if (getDataCount() == 0) {
            messageView.setVisibility(View.VISIBLE);
            messageView.showMessage("暂无缓存视频");
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDownloadStatusChanged(Download download) {
        // Status and progress events redraw every row instead of looking up the position of the
        // one download that changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onProgressUpdate(String id, long progressed, long total, long speed) {
        adapter.notifyDataSetChanged();
    }
}
