/*
 * Shows the carousel list for the user whose uid arrives in the fragment arguments, and highlights
 * the item now playing. onViewCreated reads the uid, builds the views and asks
 * UserCarouselPresenter to load. The presenter answers through the CarouselView callbacks:
 * showCarousel stores the carousel and showVideos fills the adapter, scrolls to the current index
 * and fills the playing banner. Clicks on the banner or on a non-live item open other screens
 * through IntentLauncher with a JSON payload. Relationship events from EventBus, received on the
 * main thread, toggle the follow button when they concern this page's uid.
 */
package com.cyveto.fengmi.lib.user.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.event.UserRelationshipEvent;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.lib.user.R;
import com.cyveto.fengmi.lib.user.adapter.CarouselAdapter;
import com.cyveto.fengmi.lib.user.adapter.CarouselStyle;
import com.cyveto.fengmi.lib.user.presenter.UserCarouselPresenter;
import com.cyveto.fengmi.lib.user.event.OtherUserInfoEvent;
import com.cyveto.fengmi.lib.user.view2.CarouselView;
import com.cyveto.fengmi.lib.user.view2.UserPageView;
import com.cyveto.fengmi.view.fragment.BaseMvpFragment;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.lib.utils.JsonUtils;
import com.cyveto.lib.utils.TimeFormatUtils;
import com.mineza.fengmi.api.model.CarouselVideo;
import com.mineza.fengmi.api.model.User;
import com.mineza.fengmi.api.model.UserRelationship;
import com.mineza.fengmi.api.model.Video;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCarouselFragment extends BaseMvpFragment implements View.OnClickListener, ViewHolder.OnRecyclerItemClickListener
        , UserPageView, CarouselView {

    private MessageView messageView;
    private String uid;
    private RecyclerView recyclerView;
    /**
     * Starts at -2, a value in the range that showVideos treats as a reload request; it takes the
     * accepted index each time showVideos refreshes the list.
     */
    private int currentIndex = -2;
    /**
     * Becomes true once showVideos accepts a list, after which selectPage stops asking for a
     * reload.
     */
    private boolean hasCurrent;
    /**
     * Set by showCarousel and read by the banner click; while null, that click does nothing.
     */
    private CarouselVideo carouselVideo;
    private CarouselAdapter adapter;
    private TextView playingTitle;
    private TextView playingTime;
    private View playingView;
    private View focusButton;
    /**
     * Holds the video shown last, so a repeated showVideos for the same video leaves the list and
     * banner untouched.
     */
    private Video currentVideo;

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return providePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so this fragment receives events from creation
        // until destruction.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_carousel, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The uid is read before any load, because every presenter call and both event handlers
        // compare or pass it.
        uid = getArguments().getString("uid");
        initViews(view);
        ((UserCarouselPresenter) presenter).loadCarousel(uid);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews(View view) {
        messageView = (MessageView) view.findViewById(R.id.MessageView);
        messageView.setMessageImage(R.mipmap.ic_nodata_carousel);
        // Starts in the loading state; showVideos hides this view and showError or hideLoading
        // shows it again.
        messageView.setStatus(MessageView.STATUS_LOADING);
        // Retry reloads the carousel for the same uid.
        messageView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UserCarouselPresenter) presenter).loadCarousel(uid);
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        // A grid with one span lays the items out as a single column.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(manager);

        adapter = new CarouselAdapter(getContext(), CarouselStyle.defaultStyle());
        adapter.setOnRecyclerItemClickListener(this);
        recyclerView.setAdapter(adapter);

        playingTitle = (TextView) view.findViewById(R.id.playing_title);
        playingTime = (TextView) view.findViewById(R.id.playing_time);
        playingView = view.findViewById(R.id.playing_view);
        playingView.setOnClickListener(this);
        // Its visibility is changed only in updateFocusButton.
        focusButton = view.findViewById(R.id.focus_button);
    }

    @Override
    public void onClick(View v) {
        if (v == playingView) {
            if (carouselVideo != null) {
                // Only carname and id are copied, so the launched carousel screen receives a JSON
                // object with just those two fields.
                CarouselVideo item = new CarouselVideo();
                item.carname = carouselVideo.carname;
                item.id = carouselVideo.id;
                String json = JsonUtils.toJson(item);
                IntentLauncher.startCarousel(getContext(), json);
            }
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        Video item = (Video) adapter.getItem(position);
        // Live items are not opened in the player; only recorded items are passed on, together
        // with this page's uid.
        if (item != null && !item.isLive()) {
            String json = JsonUtils.toJson(item);
            IntentLauncher.startPlayer(getContext(), json, uid);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRelationshipEvent(UserRelationshipEvent event) {
        if (event != null) {
            String uid = event.getUid();
            UserRelationship relationship = event.getRelationship();
            if (!TextUtils.isEmpty(uid) && relationship != null) {
                if (this.uid.equals(uid)) {
                    updateFocusButton(uid, relationship);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOtherUserInfoEvent(OtherUserInfoEvent event) {
        User user = event.getUser();
        UserRelationship relationship = event.getRelationship();
        if (user != null && relationship != null) {
            if (uid.equals(user.uid)) {
                updateFocusButton(user.uid, relationship);
            }
        }
    }

    private void updateFocusButton(String uid, UserRelationship relationship) {
        // When the page belongs to the logged-in account, the button is hidden whatever the
        // relationship says.
        UserBean bean = AccountManager.getInstance().getUser();
        if (!TextUtils.isEmpty(uid) && bean != null && uid.equals(bean.uid)) {
            focusButton.setVisibility(View.GONE);
            return;
        }
        // Relationship values "1" and "2" hide the button with GONE; any other value, including
        // null, makes it VISIBLE so the user can follow.
        if (!"1".equals(relationship.relationship) && !"2".equals(relationship.relationship)) {
            focusButton.setVisibility(View.VISIBLE);
        } else {
            focusButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void selectPage(int position) {
        if (!hasCurrent) {
            ((UserCarouselPresenter) presenter).loadCarousel(uid);
        }
    }

    @Override
    public void showLoading() {
        // The null check covers calls arriving before the presenter exists.
        if (presenter != null) {
            ((UserCarouselPresenter) presenter).loadCarousel(uid);
        }
    }

    @Override
    public void hideLoading() {
        messageView.showEmptyMessage((CharSequence) "暂无节目");
        messageView.setRetryEnable(false);
        messageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCarousel(CarouselVideo carousel) {
        this.carouselVideo = carousel;
    }

    @Override
    public void showVideos(int id, List<Video> list) {
        if (id < -1) {
            if (presenter != null) {
                ((UserCarouselPresenter) presenter).loadCarousel(uid);
            }
        } else {
            // An empty or null list, or an id at or past the end, is ignored; with five items, id
            // 5 does nothing while id 4 is accepted.
            if (list != null && list.size() > 0 && id < list.size()) {
                Video video = id > -1 ? list.get(id) : null;
                // With id -1 the video is null, so the list is always refreshed; otherwise a video
                // equal to currentVideo skips the whole update.
                if (video == null || !video.equals(currentVideo)) {
                    currentIndex = id;
                    currentVideo = video;
                    hasCurrent = true;
                    messageView.setVisibility(View.INVISIBLE);
                    adapter.update(list);
                    // Brings the current item into view; for id 2 the list scrolls to the third
                    // row.
                    recyclerView.scrollToPosition(id);
                    if (id > -1) {
                        Video item = list.get(id);
                        if (item != null) {
                            playingView.setVisibility(View.VISIBLE);
                            // Live items get the living background and no time range; other items
                            // show a start/end range instead.
                            if (item.isLive()) {
                                playingView.setBackgroundResource(R.drawable.ic_carousel_living_bg);
                                if (!TextUtils.isEmpty(item.showname)) {
                                    playingTitle.setText("正在直播:" + item.showname);
                                }
                                playingTime.setVisibility(View.GONE);
                            } else {
                                playingView.setBackgroundResource(R.drawable.ic_carousel_playing_video_bg);
                                if (!TextUtils.isEmpty(item.showname)) {
                                    playingTitle.setText("正在播放:" + item.showname);
                                }
                                playingTime.setVisibility(View.VISIBLE);
                                // Start and end times are multiplied by 1000 to turn seconds into
                                // milliseconds, so a start time of 3600 becomes 3,600,000 before
                                // formatting.
                                String startTime = TimeFormatUtils.formatTime(item.getStarttime() * 1000L);
                                String endTime = TimeFormatUtils.formatTime(item.getEndtime() * 1000L);
                                playingTime.setText(startTime + "/" + endTime);
                            }
                        } else {
                            // A null entry at the current index hides the banner.
                            playingView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    public void showContent() {

    }

    public void hideContent() {

    }

    @Override
    public void showError(ErrorMessage error) {
        // A null error or an empty message falls back to the generic error text.
        if (error != null && !TextUtils.isEmpty(error.message)) {
            messageView.showErrorMessage(error.message);
        } else {
            messageView.showErrorMessage("加载数据出错!");
        }
        messageView.setVisibility(View.VISIBLE);
    }

    @NonNull
    public UserCarouselPresenter providePresenter() {
        return new UserCarouselPresenter();
    }
}
