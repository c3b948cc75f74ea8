/*
 * Shows the user's favorite videos in a paged list of 40 rows per page, with an edit mode for
 * checking rows and deleting them. Guests read favorite ids for each page from AppPreferences and
 * fetch the details by id; signed-in users fetch pages from the server. Each request carries its
 * page number as the callback tag, and the shared callbacks feed showPage or showFailure, which
 * set the footer, the MessageView and whether the host allows editing. checkedCount is shared
 * state that item clicks, select-all and deletion keep in step with the list's checked positions,
 * and updateBottomBar reads it to show or hide the delete bar.
 */
package com.cyveto.fengmi.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyveto.fengmi.AppPreferences;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.account.LoginManager;
import com.cyveto.fengmi.activity.MidanPlayerActivity;
import com.cyveto.fengmi.adapter.FavoriteAdapter;
import com.cyveto.fengmi.bean.PageModel;
import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.bean.VideoBean;
import com.cyveto.fengmi.event.user.FavoriteEvent;
import com.cyveto.fengmi.test.api.VideoRequester;
import com.cyveto.fengmi.test.callback.ApiCallback;
import com.cyveto.fengmi.util.CommonUtils;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.fengmi.library.loadmore.LoadMoreBase;
import com.cyveto.fengmi.library.loadmore.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class UserFavoriteFragment extends HistoryEditFragment implements View.OnClickListener, AdapterView.OnItemClickListener, LoadMoreBase.OnLoadMoreListener {

    LoadMoreListView listView;
    FavoriteAdapter adapter;
    MessageView messageView;

    private View bottomLayout;
    private TextView deleteButton;
    private TextView selectAllButton;

    private Animation enterAnimation;
    private Animation exitAnimation;

    private boolean editMode;
    private int checkedCount;

    Activity activity;

    private VideoRequester requestManager;

    /**
     * Each callback is created once and reused for every request, and holds this fragment so a
     * result can reach the fragment's list and views.
     */
    private ApiCallback<StatusBean<List<VideoBean>>> videoListCallback = new FavoriteListCallback(this);
    private ApiCallback<StatusBean<PageModel<VideoBean>>> pageCallback = new FavoritePageCallback(this);
    private ApiCallback<StatusBean> statusCallback = new FavoriteStatusCallback(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_user_favourite, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must exist before loadPage(1), because loadPage and the callbacks it triggers
        // write to listView and messageView.
        initViews(view);
        loadPage(1);
    }


    /**
     * The adapter is created with null data and filled by showPage. Because messageView is the
     * list's empty view, it takes the list's place whenever the adapter has no rows.
     */
    private void initViews(View sourceView) {
        enterAnimation = AnimationUtils.loadAnimation(activity, R.anim.enter);
        exitAnimation = AnimationUtils.loadAnimation(activity, R.anim.exit);

        listView = (LoadMoreListView) sourceView.findViewById(R.id.listview_favorite);
        listView.addFooter();
        listView.setOnItemClickListener(this);
        listView.setOnLastItemVisibleListener(this);
        // The footer click listener only retries after a failed page; ordinary paging comes
        // through onLoadMore.
        listView.setOnLoadMoreClickListener(new FavoriteLoadMoreListener(this));

        messageView = (MessageView) sourceView.findViewById(R.id.MessageView_favorite);
        messageView.setMessageImage(R.drawable.ic_image_no_fav_his);
        messageView.setOnRetryListener(new FavoriteRetryListener(this));
        listView.setEmptyView(messageView);

        adapter = new FavoriteAdapter(activity, null);
        listView.setAdapter(adapter);

        bottomLayout = barView(sourceView, R.id.layout_bottom);
        deleteButton = (TextView) barView(sourceView, R.id.btn_delete);
        deleteButton.setOnClickListener(this);
        selectAllButton = (TextView) barView(sourceView, R.id.btn_all);
        selectAllButton.setOnClickListener(this);

    }

    @Override
    public void onLoadMore() {
        int position = adapter.getCount();
        int pageNum = CommonUtils.nextPage(position, 40);
        if (pageNum > 1) {
            loadPage(pageNum);
        }
    }

    /**
     * 获取收藏记录
     *
     */
    private void loadPage(int pageNum) {
        if (pageNum == 1 && listView != null) {
            // Starting again from page 1 clears any earlier end-of-list state and hides the footer
            // until showPage knows whether any rows exist.
            listView.setNoMore(false);
            listView.setFooterVisibility(false);
        }
        if (requestManager == null)
            requestManager = new VideoRequester();
        // Guests read the ids from local storage and only fetch the video details
        if (LoginManager.isGuest()) {
            String ids = AppPreferences.getInstance().getFavoriteIds(pageNum, 40);
            // An empty id string means the guest has nothing stored for this page. A later page
            // ends paging; on the first page the empty message is shown and edit mode is left,
            // both without a network call.
            if (TextUtils.isEmpty(ids) && pageNum > 1) {
                showPage(new ArrayList<VideoBean>(), pageNum, true);
            } else if (TextUtils.isEmpty(ids)) {
                host.setEditEnabled(false);
                messageView.showMessage("暂无收藏记录");
                messageView.setRetryEnable(false);
                exitEditMode();
            } else {
                // The page number goes out as the tag and comes back to FavoriteListCallback,
                // which casts it to an Integer.
                requestManager.getVideosByIds(ids, videoListCallback, pageNum);
            }
        } else {
            // The server's reply includes a total, so FavoritePageCallback can tell where paging
            // ends from that total rather than from the page size.
            requestManager.getFavorites(pageNum, 40, pageCallback, pageNum);
        }
    }

    /**
     * Used when rows are already shown: a toast plus a footer failure state, which
     * FavoriteLoadMoreListener checks before retrying.
     */
    private void showError(String error) {
        android.widget.Toast.makeText(activity, error, android.widget.Toast.LENGTH_SHORT).show();
        listView.setFailureStatus(error);
    }

    /**
     * 请求删除
     */
    private void requestDelete(String ids, Object object) {
        requestManager.deleteFavorites(ids, statusCallback, object);
    }

    private void removeItems(List<VideoBean> items) {
        // removeAll matches rows by VideoBean.equals. checkedCount is reset and the bar updated
        // afterwards, so the delete bar hides.
        adapter.getData().removeAll(items);
        adapter.notifyDataSetChanged();
        checkedCount = 0;
        updateBottomBar();
        // When deleting empties the visible list, page 1 is reloaded while the server has more,
        // else the empty message shows.
        if (adapter.getCount() == 0) {
            if (!listView.isNoMore()) {
                messageView.showLoading();
                loadPage(1);
            } else {
                host.setEditEnabled(false);
                messageView.showMessage("暂无收藏记录");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                // getCheckedItems returns null when nothing is checked, and then there is nothing
                // to delete.
                List<VideoBean> items = getCheckedItems();
                if (items == null) {
                    break;
                }
                // A guest deletion is local, so the rows go at once; a signed-in user's rows stay
                // until the server's reply arrives.
                if (LoginManager.isGuest()) {
                    AppPreferences.getInstance().removeFavorites(activity, items);
                    removeItems(items);
                } else {
                    requestDelete(CommonUtils.joinIds(items, false), items);
                }
                break;
            case R.id.btn_all:
                // Toggles between all and none. For example, with 3 of 5 rows checked all 5 become
                // checked; with 5 of 5 checked all are cleared.
                if (checkedCount < adapter.getCount()) {
                    setAllChecked(true);
                    checkedCount = adapter.getCount();
                } else {
                    setAllChecked(false);
                    checkedCount = 0;
                }
                updateBottomBar();
                break;
        }
    }


    /**
     * The select-all label is set first, then every adapter position is checked or unchecked on
     * the list.
     */
    private void setAllChecked(boolean checked) {
        updateSelectAllText(checked);
        for (int i = 0; i < adapter.getCount(); i++) {
            listView.setItemChecked(i, checked);
        }
    }

    private void updateSelectAllText(boolean checked) {
        selectAllButton.setText(checked ? "取消全选" : "全选");
    }

    /**
     * Besides collecting the rows, this clears their checks and resets checkedCount, so it also
     * serves to drop a selection. It returns null when checkedCount is 0. The checked-positions
     * array can hold false entries for rows that were unchecked, hence the value test: entries {1:
     * true, 3: false, 4: true} give the items at 1 and 4.
     */
    private List<VideoBean> getCheckedItems() {
        List<VideoBean> datas = null;
        if (checkedCount > 0) {
            datas = new ArrayList<>();
            SparseBooleanArray array = listView.getCheckedItemPositions();
            for (int i = 0; i < array.size(); i++) {
                if (array.valueAt(i)) {
                    int index = array.keyAt(i);
                    datas.add(adapter.getItem(index));
                    listView.setItemChecked(index, false);
                }
            }
            checkedCount = 0;
        }
        return datas;
    }

    public void toggleEditMode() {
        editMode = !editMode;
        if (editMode) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        } else {
            // getCheckedItems is called only for its side effect of clearing the checks; with
            // checkedCount at 0, updateBottomBar then hides the bar.
            if (checkedCount > 0) {
                getCheckedItems();
                updateBottomBar();
            }
            listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        }
        adapter.setEditMode(editMode);
        host.onEditModeChanged(editMode);
    }

    /**
     * Acts only while edit mode is on, and then just clears the flag and tells the host; the
     * list's choice mode and the adapter are not changed here.
     */
    public void exitEditMode() {
        if (editMode) {
            editMode = false;
            host.onEditModeChanged(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (editMode) {
            // In multiple-choice mode ListView toggles the row's check before calling this
            // listener, so the count already includes this click.
            checkedCount = listView.getCheckedItemCount();
            updateBottomBar();
            if (checkedCount < adapter.getCount()) {
                updateSelectAllText(false);
            } else {
                updateSelectAllText(true);
            }
        } else {
            VideoBean video = (VideoBean) parent.getItemAtPosition(position);
            if (video != null) {
                MidanPlayerActivity.start(activity, video);
            }
        }
    }

    private void updateBottomBar() {
        // The label is refreshed on every call, but the visibility, animation, color and padding
        // change only when the bar goes from hidden to shown or back. For example, going from 2 to
        // 3 checked rows while the bar is shown only changes the label to "删除(3)".
        deleteButton.setText(checkedCount == 0 ? "删除" : "删除(" + checkedCount + ")");
        int padding = CommonUtils.dipToPx(activity, 3);
        if (checkedCount > 0 && bottomLayout.getVisibility() == View.GONE) {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.startAnimation(enterAnimation);
            deleteButton.setTextColor(getResources().getColor(R.color.checked_red));
            // While the bar is shown the list gets 49dp of bottom padding, which is removed when
            // the bar hides.
            listView.setPadding(0, padding, 0, CommonUtils.dipToPx(activity, 49));
        } else if (checkedCount <= 0 && bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.GONE);
            bottomLayout.startAnimation(exitAnimation);
            deleteButton.setTextColor(getResources().getColor(R.color.checked_gray));
            listView.setPadding(0, padding, 0, 0);
        }
    }


    @Override
    public void selectAll() {
        // The host's select-all and delete actions go through onClick, so they behave the same as
        // the bar's buttons.
        onClick(selectAllButton);
    }

    @Override
    public void deleteSelected() {
        onClick(deleteButton);
    }

    public int getItemCount() {
        // Returns 0 before initViews has created the adapter.
        return adapter != null ? adapter.getCount() : 0;
    }

    public void onEvent(FavoriteEvent event) {
        // Only an event that marks a video as a favorite and carries that video adds a row; any
        // other event leaves the list unchanged.
        if (event != null && event.isFavorite() && event.getVideo() != null) {
            VideoBean video = event.getVideo();
            adapter.addVideo(video);
        }
    }

    /** Fills the list with a page: the first page replaces the rows; a short page ends paging. */
    private void showPage(List<VideoBean> list, int page, boolean noMore) {
        adapter.setData(list, page > 1);
        listView.resetLoadingMore();
        // The footer and the host's edit action are enabled only when rows exist after the merge.
        listView.setFooterVisibility(adapter.getCount() > 0);
        listView.setNoMore(noMore);
        host.setEditEnabled(adapter.getCount() > 0);
        if (adapter.getCount() == 0) {
            messageView.showMessage("暂无收藏记录");
            messageView.setRetryEnable(false);
        }
    }

    /**
     * On page 1 with no rows the full-screen error with retry is shown. On a later page the loaded
     * rows stay and the footer shows the failure, so a click on it retries that page.
     */
    private void showFailure(String error, int page) {
        listView.resetLoadingMore();
        if (page == 1 && adapter.getCount() == 0) {
            messageView.setRetryEnable(true);
            messageView.showErrorMessage(error);
        } else {
            showError(error);
        }
    }

    /**
     * Serves the guest path, where no total is available, so a page with fewer than 40 rows ends
     * paging. With exactly 40 rows paging stays open, and if the next page has no stored ids,
     * loadPage's empty branch calls showPage with no rows and noMore set.
     */
    static class FavoriteListCallback implements ApiCallback<StatusBean<List<VideoBean>>> {
        private final UserFavoriteFragment fragment;

        FavoriteListCallback(UserFavoriteFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(StatusBean<List<VideoBean>> result, boolean cacheData, Object tag) {
            int page = (Integer) tag;
            if (result != null && result.success()) {
                List<VideoBean> list = result.getData() != null ? result.getData() : new ArrayList<VideoBean>();
                fragment.showPage(list, page, list.size() < 40);
            } else {
                // An unsuccessful result is handled like a failure, using the server's message or
                // "加载失败" when there is no result.
                onFailure(result != null ? result.getMessage() : "加载失败", tag);
            }
        }

        @Override
        public void onFailure(String error, Object tag) {
            fragment.showFailure(error, (Integer) tag);
        }
    }

    static class FavoritePageCallback implements ApiCallback<StatusBean<PageModel<VideoBean>>> {
        private final UserFavoriteFragment fragment;

        FavoritePageCallback(UserFavoriteFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(StatusBean<PageModel<VideoBean>> result, boolean cacheData, Object tag) {
            int page = (Integer) tag;
            if (result != null && result.success() && result.getData() != null) {
                PageModel<VideoBean> data = result.getData();
                List<VideoBean> list = data.getList() != null ? data.getList() : new ArrayList<VideoBean>();
                // Paging ends once the rows up to this page reach the total. For example, page 3
                // with 15 rows and a total of 95 gives 2 × 40 + 15 = 95 ≥ 95, so paging ends; page
                // 2 with 40 rows gives 80 < 95, so it continues.
                fragment.showPage(list, page, (page - 1) * 40 + list.size() >= data.getTotal());
            } else {
                onFailure(result != null ? result.getMessage() : "加载失败", tag);
            }
        }

        @Override
        public void onFailure(String error, Object tag) {
            fragment.showFailure(error, (Integer) tag);
        }
    }

    /** The server removed the rows that rode along as the tag. */
    static class FavoriteStatusCallback implements ApiCallback<StatusBean> {
        private final UserFavoriteFragment fragment;

        FavoriteStatusCallback(UserFavoriteFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(StatusBean result, boolean cacheData, Object tag) {
            if (result != null && result.success()) {
                fragment.removeItems((List<VideoBean>) tag);
            } else {
                onFailure(result != null ? result.getMessage() : "删除失败", tag);
            }
        }

        @Override
        public void onFailure(String error, Object tag) {
            // Only a toast is shown. The rows stay in the list, but their checks were already
            // cleared by getCheckedItems before the request was sent.
            android.widget.Toast.makeText(fragment.activity, error, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /** The footer, after a failed page, loads that page again. */
    static class FavoriteLoadMoreListener implements View.OnClickListener {
        private final UserFavoriteFragment fragment;

        FavoriteLoadMoreListener(UserFavoriteFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Clicks while the footer is not in its failure state are ignored.
            if (fragment.listView.isFailure()) {
                fragment.listView.showLoading();
                fragment.onLoadMore();
            }
        }
    }

    /**
     * This retry is reachable only from the MessageView error, which showFailure enables when page
     * 1 fails with no rows, so it starts again from page 1.
     */
    static class FavoriteRetryListener implements View.OnClickListener {
        private final UserFavoriteFragment fragment;

        FavoriteRetryListener(UserFavoriteFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.messageView.showLoading();
            fragment.loadPage(1);
        }
    }
}
