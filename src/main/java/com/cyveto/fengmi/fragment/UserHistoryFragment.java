/*
 * Shows the user's watch history in a paged list of 40 rows per page, with an edit mode for
 * checking and deleting rows. Guests page through history ids stored in AppPreferences and fetch
 * the videos by id, while signed-in users get pages from the server. The page number rides along
 * as the request tag, and the callbacks pass results to showPage or showFailure. A history event
 * does not change rows directly: it sets refreshPending, and the next onResume reloads page 1.
 * checkedCount ties item clicks, select-all and deletion to updateBottomBar's delete bar.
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
import com.cyveto.fengmi.adapter.HistoryAdapter;
import com.cyveto.fengmi.bean.PageModel;
import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.bean.VideoBean;
import com.cyveto.fengmi.event.user.HistoryEvent;
import com.cyveto.fengmi.test.api.VideoRequester;
import com.cyveto.fengmi.test.callback.ApiCallback;
import com.cyveto.fengmi.util.CommonUtils;
import com.cyveto.fengmi.library.utils.Logger;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.fengmi.library.loadmore.LoadMoreBase;
import com.cyveto.fengmi.library.loadmore.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class UserHistoryFragment extends HistoryEditFragment implements View.OnClickListener, AdapterView.OnItemClickListener, LoadMoreBase.OnLoadMoreListener {

    LoadMoreListView listView;
    HistoryAdapter adapter;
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
    // Set by a history event; the list reloads on the next resume
    private boolean refreshPending = false;

    /**
     * Each callback is built once and reused for every request; each keeps a reference to this
     * fragment so results reach its views.
     */
    private ApiCallback<StatusBean<List<VideoBean>>> videoListCallback = new HistoryListCallback(this);
    private ApiCallback<StatusBean<PageModel<VideoBean>>> pageCallback = new HistoryPageCallback(this);
    private ApiCallback<StatusBean> statusCallback = new HistoryStatusCallback(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is stored for animations, the adapter, toasts and starting the player, and
        // is set before onViewCreated runs.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must come first, because loading page 1 and its callbacks write to listView
        // and messageView.
        initViews(view);
        loadPage(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so several events before one resume cause a single
        // reload of page 1.
        if (refreshPending) {
            refreshPending = false;
            loadPage(1);
        }
    }

    /**
     * The adapter starts with null data until showPage fills it. messageView is the list's empty
     * view and replaces the list while no rows exist.
     */
    private void initViews(View sourceView) {
        enterAnimation = AnimationUtils.loadAnimation(activity, R.anim.enter);
        exitAnimation = AnimationUtils.loadAnimation(activity, R.anim.exit);

        listView = (LoadMoreListView) sourceView.findViewById(R.id.listview_history);
        listView.addFooter();
        listView.setOnItemClickListener(this);
        listView.setOnLastItemVisibleListener(this);
        listView.setOnLoadMoreClickListener(new HistoryLoadMoreListener(this));

        messageView = (MessageView) sourceView.findViewById(R.id.MessageView_history);
        messageView.setMessageImage(R.drawable.ic_image_no_fav_his);
        messageView.setOnRetryListener(new HistoryRetryListener(this));
        listView.setEmptyView(messageView);

        adapter = new HistoryAdapter(activity, null);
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
        // The page is computed from the loaded row count, so a failed page is requested again on
        // the next try; the > 1 guard keeps the first page to direct loadPage(1) calls.
        int pageNum = CommonUtils.nextPage(position, 40);
        if (pageNum > 1) {
            loadPage(pageNum);
        }
    }

    private void loadPage(int page) {
        // Reloading from page 1 clears the end-of-list flag and hides the footer until showPage
        // sees rows.
        if (page == 1 && listView != null) {
            listView.setNoMore(false);
            listView.setFooterVisibility(false);
        }
        if (requestManager == null)
            requestManager = new VideoRequester();
        // Guests read the ids from local storage and only fetch the video details
        if (LoginManager.isGuest()) {
            String ids = AppPreferences.getInstance().getHistoryIds(page, 40);
            Logger.debug("ids :" + ids);
            // Empty ids on a later page end paging with no network call; on page 1 they show the
            // empty message and leave edit mode.
            if (TextUtils.isEmpty(ids) && page > 1) {
                showPage(new ArrayList<VideoBean>(), page, true);
            } else if (TextUtils.isEmpty(ids)) {
                host.setEditEnabled(false);
                messageView.showMessage("暂无历史记录");
                messageView.setRetryEnable(false);
                exitEditMode();
            } else {
                // Guests get a plain list with no total, so HistoryListCallback decides the end of
                // paging from the page size.
                requestManager.getVideosByIds(ids, videoListCallback, page);
            }
        } else {
            requestManager.getHistory(page, 40, pageCallback, page);
        }
    }


    /**
     * Used when rows are already shown: a toast plus the footer's failure state, which
     * HistoryLoadMoreListener checks before retrying.
     */
    private void showError(String error) {
        android.widget.Toast.makeText(activity, error, android.widget.Toast.LENGTH_SHORT).show();
        listView.setFailureStatus(error);
    }

    /**
     * The items passed as the tag come back to HistoryStatusCallback, which removes them only
     * after the server succeeds.
     */
    private void requestDelete(String ids, Object object) {
        requestManager.deleteHistory(ids, statusCallback, object);
    }

    private void removeItems(List<VideoBean> items) {
        // removeAll matches by VideoBean.equals; afterwards checkedCount is 0 and the delete bar
        // hides.
        adapter.getData().removeAll(items);
        adapter.notifyDataSetChanged();
        checkedCount = 0;
        updateBottomBar();
        if (adapter.getCount() == 0) {
            // Page 1 is reloaded while the server has more, else the empty message shows.
            if (!listView.isNoMore()) {
                messageView.showLoading();
                loadPage(1);
            } else {
                host.setEditEnabled(false);
                messageView.showMessage("暂无历史记录");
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
                // Local removal for guests drops the rows at once; for signed-in users the rows
                // wait for the server reply.
                if (LoginManager.isGuest()) {
                    AppPreferences.getInstance().removeHistory(activity, items);
                    removeItems(items);
                } else {
                    requestDelete(CommonUtils.joinIds(items, true), items);
                }
                break;
            case R.id.btn_all:
                // Switches between all and none: 2 of 6 checked selects all 6, and 6 of 6 clears
                // them.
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
     * Clears the checks of the collected rows and resets checkedCount as a side effect, and
     * returns null when nothing is counted as checked. The value test skips positions the array
     * still lists as false after being unchecked.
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
            if (checkedCount > 0) {
                // The returned rows are discarded; the call only clears the selection so
                // updateBottomBar can hide the bar.
                getCheckedItems();
                updateBottomBar();
            }
            // The bar is also hidden directly here, without the exit animation that
            // updateBottomBar plays.
            bottomLayout.setVisibility(View.GONE);
            listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        }
        adapter.setEditMode(editMode);
        host.onEditModeChanged(editMode);
    }

    /**
     * Runs only while edit mode is on; it clears the flag and notifies the host without changing
     * the choice mode or the adapter.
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
            // ListView has already toggled this row's check, so the count reflects the click being
            // handled.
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
        // Only the label changes on every call; the animation, color and 49dp bottom padding
        // change only when the bar flips between hidden and shown, so repeated calls with a
        // nonzero count don't replay the animation.
        deleteButton.setText(checkedCount == 0 ? "删除" : "删除(" + checkedCount + ")");
        int padding = CommonUtils.dipToPx(activity, 3);
        if (checkedCount > 0 && bottomLayout.getVisibility() == View.GONE) {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.startAnimation(enterAnimation);
            deleteButton.setTextColor(getResources().getColor(R.color.checked_red));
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
        // These host actions simulate clicks on the bar's buttons, so both paths share onClick's
        // logic.
        onClick(selectAllButton);
    }

    @Override
    public void deleteSelected() {
        onClick(deleteButton);
    }

    public int getItemCount() {
        // Returns 0 before the adapter exists.
        return adapter != null ? adapter.getCount() : 0;
    }

    public void onEvent(HistoryEvent event) {
        // Any non-null event marks the list stale; the event's contents are not read, and the
        // reload waits until onResume.
        if (event != null) {
            refreshPending = true;
        }
    }

    /** Fills the list with a page: the first page replaces the rows; a short page ends paging. */
    private void showPage(List<VideoBean> list, int page, boolean noMore) {
        adapter.setData(list, page > 1);
        listView.resetLoadingMore();
        // The footer and the host's edit action both depend on rows existing after the merge.
        listView.setFooterVisibility(adapter.getCount() > 0);
        listView.setNoMore(noMore);
        host.setEditEnabled(adapter.getCount() > 0);
        if (adapter.getCount() == 0) {
            messageView.showMessage("暂无历史记录");
            messageView.setRetryEnable(false);
        }
    }

    /**
     * A first-page failure with no rows shows the retryable full-screen error; otherwise the
     * loaded rows stay and the footer offers a retry.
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

    static class HistoryListCallback implements ApiCallback<StatusBean<List<VideoBean>>> {
        private final UserHistoryFragment fragment;

        HistoryListCallback(UserHistoryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(StatusBean<List<VideoBean>> result, boolean cacheData, Object tag) {
            int page = (Integer) tag;
            if (result != null && result.success()) {
                List<VideoBean> list = result.getData() != null ? result.getData() : new ArrayList<VideoBean>();
                // A short page ends paging. For example, 40 rows keep paging open, while 12 rows
                // set noMore.
                fragment.showPage(list, page, list.size() < 40);
            } else {
                onFailure(result != null ? result.getMessage() : "加载失败", tag);
            }
        }

        @Override
        public void onFailure(String error, Object tag) {
            fragment.showFailure(error, (Integer) tag);
        }
    }

    static class HistoryPageCallback implements ApiCallback<StatusBean<PageModel<VideoBean>>> {
        private final UserHistoryFragment fragment;

        HistoryPageCallback(UserHistoryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(StatusBean<PageModel<VideoBean>> result, boolean cacheData, Object tag) {
            int page = (Integer) tag;
            if (result != null && result.success() && result.getData() != null) {
                PageModel<VideoBean> data = result.getData();
                List<VideoBean> list = data.getList() != null ? data.getList() : new ArrayList<VideoBean>();
                // Paging ends once the rows through this page reach the total. For example, page 2
                // with 30 rows and a total of 70 gives 40 + 30 = 70 ≥ 70, so paging ends.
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
    static class HistoryStatusCallback implements ApiCallback<StatusBean> {
        private final UserHistoryFragment fragment;

        HistoryStatusCallback(UserHistoryFragment fragment) {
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
            // A failed deletion only shows a toast; the rows remain, already unchecked by
            // getCheckedItems.
            android.widget.Toast.makeText(fragment.activity, error, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /** The footer, after a failed page, loads that page again. */
    static class HistoryLoadMoreListener implements View.OnClickListener {
        private final UserHistoryFragment fragment;

        HistoryLoadMoreListener(UserHistoryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // The click does nothing unless the footer is in its failure state.
            if (fragment.listView.isFailure()) {
                fragment.listView.showLoading();
                fragment.onLoadMore();
            }
        }
    }

    /**
     * Attached to the MessageView error shown after a first-page failure, so it always restarts
     * from page 1.
     */
    static class HistoryRetryListener implements View.OnClickListener {
        private final UserHistoryFragment fragment;

        HistoryRetryListener(UserHistoryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.messageView.showLoading();
            fragment.loadPage(1);
        }
    }
}
