/*
 * Shows one carousel. The presenter loads it when the view is created, on pull-to-refresh and on
 * retry, and its callbacks fill a draggable list, a now-playing bar, a message view and the host
 * activity's title and menus. Commands from the activity arrive through showLoadMore and toggle
 * either a drag-to-reorder edit mode or a multi-select mode; leaving edit mode joins the list's
 * ids and sends them as the new order. Both modes share the adapter, the activity and the
 * playingVisible flag, which lets the bar be hidden while a mode is on and restored afterwards.
 */
package com.cyveto.fengmi.usercenter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.veltetia.util.Debug;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.usercenter.R;
import com.cyveto.fengmi.usercenter.activity.CarouselVideoActivity;
import com.cyveto.fengmi.usercenter.adapter.DraggableVideoAdapter;
import com.cyveto.fengmi.usercenter.contract.CarouselView;
import com.cyveto.fengmi.usercenter.contract.OnStartDragListener;
import com.cyveto.fengmi.usercenter.item.ItemTouchCallback;
import com.cyveto.fengmi.usercenter.presenter.CarouselPresenter;
import com.cyveto.fengmi.view.UserUtils;
import com.cyveto.fengmi.view.dialog.PunishDialog;
import com.cyveto.fengmi.view.fragment.BaseMvpFragment;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.lib.utils.JsonUtils;
import com.cyveto.lib.utils.TimeFormatUtils;
import com.mineza.fengmi.api.model.CarouselVideo;
import com.mineza.fengmi.api.model.Video;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * 自定义轮播页面
 */
public class CarouselVideoFragment extends BaseMvpFragment implements SwipeRefreshLayout.OnRefreshListener, ViewHolder.OnRecyclerItemClickListener, CarouselView, OnStartDragListener {

    private View createCarouselView;
    private MessageView messageView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    private DraggableVideoAdapter adapter;
    private CarouselVideoActivity activity;

    /**
     * editMode enables dragging rows to reorder; selectMode enables checking rows for deletion.
     * showLoadMore flips each of them independently.
     */
    private boolean editMode = false;
    private boolean selectMode = false;

    private ItemTouchCallback itemTouchCallback;
    private ItemTouchHelper itemTouchHelper;

    private TextView playingTime;
    private TextView playingTitle;
    private ViewGroup playingView;   // 正在播放
    /**
     * Records whether the latest carousel had a playing video, taken before any mode hides the
     * bar, so the bar can be shown again later.
     */
    private boolean playingVisible;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public CarouselPresenter newPresenter() {
        return new CarouselPresenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a CarouselVideoActivity; any other context makes this cast throw
        // ClassCastException.
        activity = (CarouselVideoActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_caroursel, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the first load so presenter callbacks find them already set.
        bindViews(view);
        ((CarouselPresenter) presenter).loadCarousel();
    }

    private void bindViews(View view) {
        createCarouselView = view.findViewById(R.id.create_carousel_view);
        messageView = (MessageView) view.findViewById(R.id.MessageView);
        messageView.setMessageImage(R.mipmap.ic_nodata_carousel);
        messageView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CarouselPresenter) presenter).loadCarousel();
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is given this fragment as its OnStartDragListener, so drag requests come
        // back through onStartDrag to the ItemTouchHelper created below.
        adapter = new DraggableVideoAdapter(getContext(), this);
        adapter.setOnRecyclerItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // The touch callback wraps the adapter so drags reorder it; dragging is switched on only
        // while editMode is on (see showLoadMore).
        itemTouchCallback = new ItemTouchCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        refreshLayout.setColorSchemeResources(UserUtils.getSelectedColors());
        refreshLayout.setOnRefreshListener(this);

        playingView = (ViewGroup) view.findViewById(R.id.playing_view);
        playingTitle = (TextView) view.findViewById(R.id.playing_title);
        playingTime = (TextView) view.findViewById(R.id.playing_time);
        playingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Serializes the carousel stored by the latest showCarousel call and launches with
                // that JSON.
                String carouseJson = JsonUtils.toJson(carouselVideo);
                IntentLauncher.startCarousel(getContext(), carouseJson);
            }
        });
    }

    /**
     * Latest carousel received from the presenter; it is null until showCarousel runs.
     */
    CarouselVideo carouselVideo;

    @Override
    public void showCarousel(CarouselVideo carousel) {
        this.carouselVideo = carousel;
        activity.updateTitle(carousel.carname);

        Video playing = carousel.playing;
        if (playing != null) {
            playingView.setVisibility(View.VISIBLE);
            playingTitle.setText(playing.showname);
            // Times are multiplied by 1000 to be formatted as milliseconds; the long literal makes
            // the product a long.
            String startTime = TimeFormatUtils.formatTime(playing.getStarttime() * 1000L);
            String endTime = TimeFormatUtils.formatTime(playing.getEndtime() * 1000L);
            playingTime.setText(startTime + "/" + endTime);
        } else {
            playingView.setVisibility(View.GONE);
        }
        // Captured before the mode check below, so an active mode hiding the bar does not lose
        // whether a playing item exists.
        playingVisible = playingView.getVisibility() == View.VISIBLE;
        if (editMode || selectMode) {
            playingView.setVisibility(View.GONE);
        }

        adapter.update(carousel.list);
    }

    @Override
    public void showPage(int messageMode) {
        activity.setMenuMode(messageMode);
        // Mode 1 shows the create-carousel prompt. Any other mode is passed to the message view
        // and hides the prompt.
        if (messageMode == 1) {
            createCarouselView.setVisibility(View.VISIBLE);
        } else {
            messageView.setStatus(messageMode);
            createCarouselView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPageError(int messageMode, String message) {
        activity.setMenuMode(messageMode);
        if (messageMode == 1) {
            createCarouselView.setVisibility(View.VISIBLE);
        } else {
            messageView.setStatus(messageMode, message);
            createCarouselView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        // An empty carousel sets menu mode 99 and shows the create prompt.
        activity.setMenuMode(99);
        createCarouselView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRefresh() {
        new PunishDialog(activity).setType(PunishDialog.TYPE_PAUSE_ROTATE);
    }

    @Override
    public void showLoading() {
        // The null check lets the presenter call this before bindViews has set the layout.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideLoading() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        Debug.anchor();
        ((CarouselPresenter) presenter).loadCarousel();
    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        // Acts only in select mode outside edit mode. It syncs the activity's select-all control
        // and delete button with the adapter's current checked count.
        if (!editMode && selectMode) {
            activity.setSelectAllState(selectMode, isAllChecked());
            updateCheckedState();
        }
    }

    /**
     * Handles activity commands: 2 opens the create dialog, 1 toggles edit mode, 0 changes no
     * mode, and any other value toggles select mode. Except for 2, an empty list makes this return
     * early, which also skips the bar update at the end.
     */
    @Override
    public void showLoadMore(int operation) {
        if (operation == 2) {
            activity.showCreateDialog();
        } else {
            if (adapter == null || adapter.getItemCount() <= 0) {
                return;
            }
            if (operation == 1) { // 编辑
                // Turning edit on only enables dragging and switches the adapter and activity
                // display. Turning it off also commits the dragged order.
                editMode = !editMode;
                itemTouchCallback.setDragEnabled(editMode);
                adapter.setDisplayMode(editMode, operation);
                activity.setDoneMode(editMode);
                if (!editMode) {
                    commitSort();
                }
            } else if (operation != 0) { // 多选
                // Checks are cleared on entering select mode, so each session starts with none
                // checked and select-all false.
                if (!selectMode) {
                    adapter.clearCheckedList();
                }
                selectMode = !selectMode;
                activity.setSelectAllState(selectMode, false);
                activity.setEditMode(selectMode);
                adapter.setDisplayMode(selectMode, operation);
            }
        }

        // The bar hides while a mode is on or for commands 2 and 0. It comes back only if the
        // latest carousel had a playing item. Example: with playingVisible true, command 3 turning
        // select off while edit is off makes the bar visible again.
        if (editMode || selectMode || operation == 2 || operation == 0) {
            if (playingVisible) {
                playingView.setVisibility(View.GONE);
            }
        } else if (playingVisible) {
            playingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The carousel name from the activity is sent to the presenter's alterVideoName.
     */
    @Override
    public void showMessage(String carouselName) {
        ((CarouselPresenter) presenter).alterVideoName(carouselName);
    }

    /**
     * Operation and name are forwarded unchanged to the presenter's joinCarousel.
     */
    @Override
    public void showLoadMoreError(int operation, String name) {
        ((CarouselPresenter) presenter).joinCarousel(operation, name);
    }

    /**
     * 把当前列表中视频的 id 用逗号连接后提交排序
     */
    public void commitSort() {
        // Videos with an empty id are dropped and the rest are joined in list order. For example,
        // ids a, empty, c give "a,c", and a single id gives just that id with no comma.
        Observable.from(adapter.<Video>getCollection())
                .filter(new Func1<Video, Boolean>() {
                    @Override
                    public Boolean call(Video video) {
                        return !TextUtils.isEmpty(video.id);
                    }
                })
                .map(new Func1<Video, String>() {
                    @Override
                    public String call(Video video) {
                        return video.id;
                    }
                })
                .reduce(new Func2<String, String, String>() {
                    @Override
                    public String call(String first, String second) {
                        return first + "," + second;
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String ids) {
                        Debug.out(ids);
                        ((CarouselPresenter) presenter).sortCarousel(ids);
                    }
                });
    }

    @Override
    public void showFailure() {
        // Outside select mode this closes the activity. In select mode it flips select-all: it
        // checks every row unless all are already checked, in which case it clears them, then
        // refreshes the delete control.
        if (!selectMode) {
            getActivity().finish();
        } else {
            setAllChecked(!isAllChecked());
            updateCheckedState();
        }
    }

    @Override
    public void showSuccess() { // 删除
        // If any checked video has vtype "2" (live), a toast is shown and nothing is deleted, not
        // even the other checked videos. An empty selection only shows a hint.
        List<Video> list = adapter.getCheckedList();
        if (!list.isEmpty()) {
            for (Video video : list) {
                if (video.vtype.equals("2")) {
                    Toast.makeText(activity, "直播视频不能删除", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            ((CarouselPresenter) presenter).joinVideos(list);
        } else {
            com.veltetia.widget.Toast.show("请先选择要删除的视频");
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // True sets the bottom padding to one title-bar height. False sets all four paddings to
        // zero, dropping any side padding set earlier.
        int height = getResources().getDimensionPixelOffset(R.dimen.titlebar_height);
        if (refreshing) {
            recyclerView.setPadding(0, 0, 0, height);
        } else {
            recyclerView.setPadding(0, 0, 0, 0);
        }
    }

    private void updateCheckedState() { // 更新删除状态
        // The count is pushed only when at least one row is checked; with none checked the delete
        // control is hidden.
        if (adapter.getCheckedCount() > 0) { // 有选中状态
            activity.setDeleteVisible(true);
            activity.updateDeleteCount(adapter.getCheckedCount());
        } else {
            activity.setDeleteVisible(false);
        }
    }

    private void setAllChecked(boolean check) { // 是否全选
        activity.setSelectAllState(selectMode, check);
        adapter.checkedAll(check);
    }

    private boolean isAllChecked() {
        // An empty list counts as all checked, since 0 >= 0.
        return adapter.getCheckedCount() >= adapter.getItemCount();
    }

    /**
     * Hands the row to the shared ItemTouchHelper, which starts the drag that ItemTouchCallback
     * applies to the adapter.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    //----------------------------------------------------------
    public static String formatDuration(int seconds) {
        // Zero or negative input gives "00:00", and under an hour gives mm:ss; for example, 125
        // gives minute 2 and second 5, so "02:05". Longer input gives hh:mm:ss; for example, 3725
        // gives minute 62, hour 1, minute 2 and seconds 3725 − 3600 − 120 = 5, so "01:02:05". 100
        // hours or more (360000 s and up) is capped at "99:59:59".
        String value = "00:00";
        if (seconds > 0) {
            int minute = seconds / 60;
            if (minute < 60) {
                int second = seconds % 60;
                value = twoDigits(minute) + ":" + twoDigits(second);
            } else {
                int hour = minute / 60;
                if (hour > 99)
                    value = "99:59:59";
                else {
                    minute = minute % 60;
                    value = twoDigits(hour) + ":" + twoDigits(minute) + ":" + twoDigits(seconds - hour * 3600 - minute * 60);
                }
            }
        }
        return value;
    }

    /**
     * Pads 0 to 9 with a leading zero and returns negatives and values of 10 or more as they are;
     * for example, 7 gives "07" and 123 gives "123".
     */
    public static String twoDigits(int n) {
        if (n >= 0 && n < 10) {
            return "0" + Integer.toString(n);
        } else {
            return "" + n;
        }
    }
}
