/*
 * Shows one user's uploaded videos in a single-column list with pull-to-refresh and paging, plus a
 * "now playing" banner and a follow button. The fragment asks UploadVideoPresenter for page 1 at
 * several points: when the view is created, on retry, on refresh, and on selectPage until a first
 * list has arrived. onLoadMore asks for the later pages. The presenter reports back through the
 * UserPageView and VideoListView methods: showList replaces the list, addList appends, and status,
 * no-more, failure and refresh-complete calls update the widgets. EventBus relationship events
 * change the follow button, but only when they concern the uid passed in the arguments. initViews
 * must run before any presenter callback, because every callback touches views it creates.
 */
package com.cyveto.fengmi.lib.user.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerManager;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.event.UserRelationshipEvent;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.cyveto.fengmi.lib.user.R;
import com.cyveto.fengmi.lib.user.adapter.UserUploadAdapter;
import com.cyveto.fengmi.lib.user.presenter.UploadVideoPresenter;
import com.cyveto.fengmi.lib.user.event.OtherUserInfoEvent;
import com.cyveto.fengmi.lib.user.view2.UserPageView;
import com.cyveto.fengmi.lib.user.view2.VideoListView;
import com.cyveto.fengmi.view.fragment.BaseMvpFragment;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.lib.utils.JsonUtils;
import com.cyveto.lib.utils.SystemUtils;
import com.cyveto.lib.utils.TimeFormatUtils;
import com.mineza.fengmi.api.model.CarouselVideo;
import com.mineza.fengmi.api.model.User;
import com.mineza.fengmi.api.model.UserRelationship;
import com.mineza.fengmi.api.model.Video;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserUploadFragment extends BaseMvpFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, LoadMoreRecyclerManager.OnLoadMoreListener, ViewHolder.OnRecyclerItemChildClickListener, ViewHolder.OnRecyclerItemClickListener,
        UserPageView, VideoListView<Video> {
    /**
     * Holds the shown videos; its item count is also what onLoadMore uses to work out the next
     * page number.
     */
    private UserUploadAdapter adapter;
    private MessageView messageView;
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerManager loadMoreManager;
    /**
     * Set by showList and read by selectPage, so selecting the page again does not reload page 1
     * once a list has been shown; nothing here sets it back to false.
     */
    private boolean loaded;
    /**
     * Taken from the "uid" argument; sent with every load request and compared against the uid
     * carried by incoming events.
     */
    private String uid;

    private TextView playingTitle;
    private TextView playingTime;
    private View playingView;
    /**
     * videoId and videoName are filled only by showVideoError; the banner click opens the carousel
     * only when both are non-empty.
     */
    private String videoId;
    private String videoName;
    /**
     * Visibility is decided by updateFocusButton from relationship events.
     */
    private View focusButton;

    @NonNull
    @Override
    public UploadVideoPresenter createPresenter() {
        // Delegates to newPresenter, which builds a new UploadVideoPresenter on each call.
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription spans onCreate to onDestroy, which is longer than the view's life; it
        // is removed in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_upload, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must carry "uid". Views are built before the first load so the
        // presenter's callbacks find them.
        uid = getArguments().getString("uid");
        initViews(view);
        // 最初执行加载
        ((UploadVideoPresenter) presenter).loadUploadVideos(uid, 1);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews(View view) {
        messageView = (MessageView) view.findViewById(R.id.MessageView);
        messageView.setMessageImage(R.mipmap.ic_nodata_friend);
        // Retry from the empty or error message restarts at page 1.
        messageView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UploadVideoPresenter) presenter).loadUploadVideos(uid, 1);
            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        // A span count of 1 makes the grid a plain single-column list.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));

        adapter = new UserUploadAdapter(getContext());
        adapter.setOnRecyclerItemClickListener(this);
        adapter.setOnRecyclerItemChildClickListener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.red, R.color.orange, R.color.purple);
        refreshLayout.setOnRefreshListener(this);

        // The manager watches this RecyclerView's scrolling and calls onLoadMore; its failure and
        // no-more states are set by the presenter callbacks below.
        loadMoreManager = new LoadMoreRecyclerManager(getContext(), recyclerView);
        loadMoreManager.setOnLoadMoreListener(this);

        playingTitle = (TextView) view.findViewById(R.id.playing_title);
        playingTime = (TextView) view.findViewById(R.id.playing_time);
        playingView = view.findViewById(R.id.playing_view);
        playingView.setOnClickListener(this);
        focusButton = view.findViewById(R.id.focus_button);
    }

    @Override
    public void onClick(View v) {
        // The tap opens the carousel with a JSON CarouselVideo holding the stored id and name;
        // with either field missing the tap does nothing.
        if (v == playingView && !TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(videoName)) {
            CarouselVideo video = new CarouselVideo();
            video.carname = videoName;
            video.id = videoId;
            String json = JsonUtils.toJson(video);
            IntentLauncher.startCarousel(getContext(), json);
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        Video video = adapter.getItem(position);
        // Live entries are skipped here, so only recorded videos open the player, which gets the
        // video as JSON plus this profile's uid.
        if (video != null && !video.isLive()) {
            String json = JsonUtils.toJson(video);
            IntentLauncher.startPlayer(getContext(), json, uid);
        }
    }

    @Override
    public void selectPage(int position) {
        // Loads page 1 only until showList has run once.
        if (!loaded) {
            ((UploadVideoPresenter) presenter).loadUploadVideos(uid, 1);
        }
    }

    @Override
    public void onLoadMore() {
        // The page number comes from the item count at 40 items per page. Page 1 is left to the
        // initial, retry and refresh loads, so only results above 1 are requested here.
        int nowPage = SystemUtils.getPageCountWithExtra(adapter.getCount(), 40);
        if (nowPage > 1) {
            ((UploadVideoPresenter) presenter).loadUploadVideos(uid, nowPage);
        }
    }

    /**
     * The child-click listener is registered on the adapter, but child clicks cause no action.
     */
    @Override
    public void onItemChildClick(RecyclerView parent, View itemView, View view, int position) {
    }

    /**
     * Pull-to-refresh restarts at page 1; the spinner is stopped later by refreshComplete.
     */
    @Override
    public void onRefresh() {
        ((UploadVideoPresenter) presenter).loadUploadVideos(uid, 1);
    }


    /* View */

    @Override
    public void setStatus(int status, String res) {
        messageView.setStatus(status, res);
    }

    @Override
    public void setStatus(int status) {
        messageView.setStatus(status);
    }

    @Override
    public void addList(List<Video> videoList) {
        // Appends a later page to the rows already shown.
        adapter.add(videoList);
    }

    @Override
    public void showList(List<Video> videoList) {
        // Replaces all rows, and marks the page as loaded for selectPage.
        adapter.update(videoList);
        loaded = true;
    }

    @Override
    public void loadMoreFailure(String error) {
        loadMoreManager.setFailureStatus(error);
    }

    @Override
    public void refreshComplete() {
        // Both guards cover calls made before initViews. Stopping only while refreshing avoids
        // touching an idle spinner.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMoreManager != null) {
            loadMoreManager.onRefreshComplete();
        }
    }

    @Override
    public void noMore(boolean noMore) {
        loadMoreManager.setNoMore(noMore);
    }

    @Override
    public void showVideoError(String videoId, String videoName) {
        // Only records the id and name for the banner click in onClick; no view changes here.
        this.videoId = videoId;
        this.videoName = videoName;
    }

    @Override
    public void showVideo(Video video) {
        // A null video hides the banner. Otherwise live and recorded videos get their own
        // background and title prefix. The title is changed only when showname is non-empty, so
        // the previous text stays otherwise.
        if (video != null) {
            playingView.setVisibility(View.VISIBLE);
            if (video.isLive()) {
                playingView.setBackgroundResource(R.drawable.ic_carousel_living_bg);
                if (!TextUtils.isEmpty(video.showname)) {
                    playingTitle.setText("正在直播:" + video.showname);
                }
                playingTime.setVisibility(View.GONE);
            } else {
                playingView.setBackgroundResource(R.drawable.ic_carousel_playing_video_bg);
                if (!TextUtils.isEmpty(video.showname)) {
                    playingTitle.setText("正在播放:" + video.showname);
                }
                playingTime.setVisibility(View.VISIBLE);
                // The times are scaled by 1000 before formatting. The long literal makes the
                // product long, so a value of 3,000,000 becomes 3,000,000,000 instead of
                // overflowing int.
                String start = TimeFormatUtils.formatTime(video.getStarttime() * 1000L);
                String end = TimeFormatUtils.formatTime(video.getEndtime() * 1000L);
                playingTime.setText(start + "/" + end);
            }
        } else {
            playingView.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread because the handler changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRelationshipEvent(UserRelationshipEvent event) {
        if (event != null) {
            String uid = event.getUid();
            UserRelationship relationship = event.getRelationship();
            if (!TextUtils.isEmpty(uid) && relationship != null) {
                // The local uid from the event shadows the field, so this.uid names the profile's
                // own uid.
                if (this.uid.equals(uid)) {
                    updateFocusButton(uid, relationship);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtherUserInfoEvent(OtherUserInfoEvent event) {
        User otherUser = event.getUser();
        UserRelationship relationship = event.getRelationship();
        if (otherUser != null && relationship != null) {
            // Ignores events about other users.
            if (uid.equals(otherUser.uid)) {
                updateFocusButton(otherUser.uid, relationship);
            }
        }
    }

    /**
     * Hides the button when the uid is the logged-in user's own, or when the relationship string
     * is "1" or "2". Any other value, including null, shows it.
     */
    private void updateFocusButton(String uid, UserRelationship relationship) {
        UserBean my = AccountManager.getInstance().getUser();
        if (!TextUtils.isEmpty(uid) && my != null && uid.equals(my.uid)) {
            focusButton.setVisibility(View.GONE);
        } else if ("1".equals(relationship.relationship) || "2".equals(relationship.relationship)) {
            focusButton.setVisibility(View.GONE);
        } else {
            focusButton.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    public UploadVideoPresenter newPresenter() {
        // A fresh presenter is created on every call.
        return new UploadVideoPresenter();
    }
}
