/*
 * Shows the signed-in user's own piandan list in a pull-to-refresh RecyclerView that pages in 40
 * items at a time, and lets each row be played, edited or deleted. The swipe refresh, the retry
 * button and the first view creation all reload page 1, while scrolling to the end asks for the
 * next page. A child click on a row opens a shared edit/delete action sheet. Edit starts the
 * editor with the row position as request code, and onActivityResult later uses that code to
 * replace or delete the same row. Deletion goes through a confirm dialog, then a server call whose
 * callback updates the adapter, the empty view and the account's video count.
 */
package com.cyveto.fengmi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.http.callback.ApiCallback;
import com.veltetia.http.callback.ObjectCallback;
import com.veltetia.android.widget.ViewHolder;
import com.veltetia.util.ToastUtils;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.DialogHelper;
import com.cyveto.fengmi.activity.EditPiandanActivity;
import com.cyveto.fengmi.activity.MyPiandanActivity;
import com.cyveto.fengmi.adapter.VideoListAdapter;
import com.cyveto.fengmi.account.AccountManager;
import com.cyveto.fengmi.widget.ConfirmDialog;
import com.cyveto.fengmi.helper.ActionSheetBuilder;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.cyveto.fengmi.library.loadmore.LoadMoreHelper;
import com.cyveto.fengmi.library.net.fengmi.VideoApi;
import com.cyveto.fengmi.library.utils.CommonUtils;
import com.cyveto.fengmi.library.widget.MessageView;
import com.cyveto.fengmi.piandan.PiandanPlayerActivity;
import com.cyveto.fengmi.widget.ActionSheetDialog;

import cz.msebera.android.httpclient.Header;

public class MyPiandanFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        ViewHolder.OnRecyclerItemChildClickListener,
        ViewHolder.OnRecyclerItemClickListener,
        LoadMoreHelper.LoadMoreListener {

    /**
     * Extra keys read back in onActivityResult: the edited bean comes under the room key, and a
     * true delete flag means the row should be removed instead.
     */
    public static final String KEY_RESULT_ROOM_NAME   = "key_result_room";
    public static final String KEY_RESULT_DELETE_NAME = "key_result_delete";

    private MyPiandanActivity     activity;
    private SwipeRefreshLayout    refreshLayout;
    LoadMoreHelper<RecyclerView> loadMoreHelper;
    VideoListAdapter               adapter;
    MessageView                    messageView;
    private VideoApi            videoApi;

    private ActionSheetDialog                                               moreDialog;
    private ItemMenuListener                                                itemMenuListener;
    private ApiCallback<Package<Page<VideoBean>>> listCallback = new ListCallback(this);

    /**
     * The order must match the switch in ItemMenuListener: index 0 edits, index 1 deletes.
     */
    private String[] menuItems = { "编辑", "删除" };

    public MyPiandanFragment() { }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyPiandanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this fragment can only be hosted by MyPiandanActivity; any other host
        // throws ClassCastException here.
        this.activity = (MyPiandanActivity)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_piandan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.progress_1, R.color.progress_2, R.color.progress_3);
        refreshLayout.setOnRefreshListener(this);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.RecyclerView);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new VideoListAdapter(activity);
        adapter.setOnRecyclerItemClickListener(this);
        adapter.setOnRecyclerItemChildClickListener(this);
        rv.setAdapter(adapter);
        // The load-more helper has to exist before loadPage(1) runs below, because loadPage resets
        // its all-loaded flag.
        loadMoreHelper = new LoadMoreHelper<>(getActivity(), rv);
        loadMoreHelper.setOnLoadMoreListener(this);
        messageView = (MessageView) view.findViewById(R.id.MessageView);
        messageView.setMessageImage(R.mipmap.ic_image_no_circle);
        messageView.setOnRetryListener(new RetryListener(this));
        videoApi = new VideoApi();
        loadPage(1);
    }

    /**
     * Stops both the swipe spinner and the load-more footer; the null checks let it run even when
     * the views were never created.
     */
    final void finishRefresh() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMoreHelper != null) {
            loadMoreHelper.finishLoading();
        }
    }

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        // 40 is the same page size that loadPage requests. Results of 1 or less are ignored,
        // because reloading the first page is left to onRefresh.
        int page = CommonUtils.nextPage(adapter.getDataCount(), 40);
        if (page > 1) {
            loadPage(page);
        }
    }

    private void loadPage(int page) {
        // A fresh first page clears the all-loaded flag, so load-more can fire again after a
        // refresh or after the list was emptied.
        if (page == 1) {
            loadMoreHelper.setAllLoaded(false);
        }
        videoApi.getMyPiandanList(page, 40, listCallback, page);
    }

    private void setEmptyText(String message) {
        // Empty or error text goes to the load-more footer, not to messageView.
        loadMoreHelper.showLoadError(message);
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        VideoBean data = adapter.getItem(position);
        if (data != null) {
            PiandanPlayerActivity.start(activity, data);
        }
    }

    @Override
    public void onItemChildClick(RecyclerView parent, View view, View child, int position) {
        VideoBean video = adapter.getItem(position);

        // The dialog and its listener are built once and reused; setItem retargets the listener to
        // the tapped row before every show.
        if (moreDialog == null) {
            itemMenuListener = new ItemMenuListener();
            ActionSheetBuilder builder = new ActionSheetBuilder(activity);
            moreDialog = builder.create("更多选项", menuItems, itemMenuListener);
        }
        itemMenuListener.setItem(position, video);
        moreDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; the request code is the row position that was given
        // to EditPiandanActivity.start, so a result for row 3 acts on adapter item 3.
        if (resultCode == Activity.RESULT_OK) {
            boolean hasDelete = data.getBooleanExtra(KEY_RESULT_DELETE_NAME, false);
            if (hasDelete) {
                VideoBean video = adapter.getItem(requestCode);// 这里requestCode当做position
                deleteVideo(video);
            } else {
                VideoBean video = (VideoBean) data.getSerializableExtra(KEY_RESULT_ROOM_NAME);
                if (adapter != null) {
                    // The row keeps its place and only its bean is swapped, so no reload is needed
                    // after an edit.
                    adapter.replace(requestCode, video);
                }
            }
        }
    }

    /**
     * Holds the row the action sheet was last opened for; which 0 opens the editor, 1 asks to
     * confirm deletion, and any other index does nothing.
     */
    class ItemMenuListener implements ActionSheetDialog.ActionSheetListener {

        private VideoBean video;
        private int       position;

        public void setItem(int position, VideoBean video) {
            this.position = position;
            this.video = video;
        }

        @Override
        public void onSheetItemClick(ActionSheetDialog actionSheet, View view, int which) {
            switch (which) {
                case 0:
                    //我的片单视频详情编辑
                    EditPiandanActivity.start(MyPiandanFragment.this, video, position);
                    break;
                case 1:
                    confirmDelete(video);
                    break;
            }
        }
    }

    private void confirmDelete(VideoBean video) {
        ConfirmDialog confirmDialog = DialogHelper.ProgressDialogHelper.create(activity, "删除片单");
        confirmDialog.setMessage("确定要删除片单《" + video.name + "》？");
        // The dialog title is fixed and the message names the piandan. Only the positive button is
        // wired here, to a listener that gets this fragment and the chosen video.
        confirmDialog.setPositiveButton("删除", new ConfirmDeleteListener(this, video));
        confirmDialog.show();
    }

    final void deleteVideo(VideoBean video) {
        // A new callback is made for each request and bound to this video, so the row removed on
        // success is the one deleted even if the menu has been opened on another row since.
        DeleteCallback deleteCallback = new DeleteCallback(video);
        videoApi.deletePiandan(video.vid, deleteCallback);
    }

    private class DeleteCallback extends ObjectCallback<Package<String>> {

        private VideoBean video;

        public DeleteCallback(VideoBean video) {
            this.video = video;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String text, Package<String> object) {
            handleDeleteResponse(statusCode, headers, text, (Package<String>) object);
        }

        @Override
        public void onStart() {
            // A blocking loading dialog covers the request from start to finish.
            DialogHelper.DialogFactory.showLoading(activity);
        }

        @Override
        public void onFinish() {
            DialogHelper.DialogFactory.dismissLoading();
        }

        public void handleDeleteResponse(int statusCode, Header[] headers, String text, Package<String> pack) {
            if (pack.is200()) {
                ToastUtils.show("删除成功");
                // The contains check skips removal when the row is already gone, for example after
                // a reload.
                if (adapter.contains(video)){
                    adapter.remove(video);
                }
                // When the last visible row is deleted and more pages remain, page 1 is reloaded
                // to pull them in; only when everything was already loaded is the empty message
                // shown.
                if (adapter.getDataCount() == 0) {
                    messageView.setVisibility(View.VISIBLE);
                    if (!loadMoreHelper.isAllLoaded()) {
                        loadPage(1);
                    } else {
                        messageView.showEmpty((CharSequence) "快去制作个片单吧\n点击添加，把喜爱的视频采集分享");
                    }
                }
                // The stored count is lowered by one only after the server confirms the delete.
                AccountManager.getInstance().updateVideoCount(-1);
            } else {
                // A reply without a 200 code shows the server's error message and leaves the list
                // unchanged.
                ToastUtils.show(pack.getError_msg());
            }
        }

        @Override
        public void onFailure(int statusCode, String error) {
            ToastUtils.show(error);
        }
    }
}
