/*
 * Shows one circle: a two-page header, a cover image behind it and a paged list of the circle's
 * videos inside a DragTopLayout. onCreate takes the CircleBean from the intent, builds the views,
 * then sends two independent requests, one for the circle detail and one for video page 1. Each
 * callback records its own status, and updateLoadingState combines the two to choose between
 * hiding the retry message view and expanding the header, leaving things as they are, or showing
 * the retry view. Later pages of 40 are appended when the list end is reached or the footer is
 * clicked. Subscription state changes through toggleSubscribe or arrives as EventBus events, which
 * need the registration held between onCreate and onDestroy.
 */
package com.cyveto.fengmi.activity;

import com.cyveto.fengmi.lib.account.view.activity.LoginActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.cyveto.fengmi.LoadStatus;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.account.LoginManager;
import com.cyveto.fengmi.adapter.CircleVideoAdapter;
import com.cyveto.fengmi.adapter.ViewListPagerAdapter;
import com.cyveto.fengmi.bean.CircleBean;
import com.cyveto.fengmi.bean.PageModel;
import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.library.bean.User;
import com.cyveto.fengmi.bean.VideoBean;
import com.cyveto.fengmi.dialog.ShareDialog;
import com.cyveto.fengmi.event.circle.SubscribeEvent;
import com.cyveto.fengmi.event.video.FavoriteEvent;
import com.cyveto.fengmi.test.api.CircleApi;
import com.cyveto.fengmi.test.net.ApiCallback;
import com.cyveto.fengmi.test.net.ApiException;
import com.cyveto.fengmi.test.net.ApiResponse;
import com.cyveto.fengmi.util.CommonUtils;
import com.cyveto.fengmi.lib.base.image.ImageUrls;
import com.cyveto.fengmi.image.ImageLoaderHolder;
import com.cyveto.fengmi.widget.ConfirmDialog;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.fengmi.widget.PointIndicator;
import com.cyveto.fengmi.widget.TitleBar;
import com.cyveto.fengmi.library.loadmore.LoadMoreBase;
import com.cyveto.fengmi.library.loadmore.LoadMoreListView;
import com.cyveto.lib.utils.ScreenUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;
import github.chenupt.dragtoplayout.AttachUtil;
import github.chenupt.dragtoplayout.DragTopLayout;

import java.util.ArrayList;
import java.util.List;

import dialogs.DialogFactory;

/**
 * 圈子详情页
 */
public class CircleDetailActivity extends BaseCompatActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, LoadMoreBase.OnLoadMoreListener {

    /**
     * Passes the circle as a Parcelable extra under "CircleBean". onCreate reads it back and every
     * later step dereferences it, so a caller must always supply one.
     */
    public static void start(Context context, CircleBean circleBean) {
        Intent it = new Intent(context, CircleDetailActivity.class);
        it.putExtra("CircleBean", circleBean);
        context.startActivity(it);
    }

    ImageView coverImage;
    TextView subscribeCountView;
    DragTopLayout dragLayout;
    LoadMoreListView videoListView;
    MessageView messageView;
    CircleVideoAdapter videoAdapter;

    private TextView midanCountView;

    private TextView moreButton;

    private TextView descView;

    private ViewPager topPager;
    private ViewListPagerAdapter topPagerAdapter;
    private PointIndicator pointIndicator;
    private View headerShape;
    View emptyView;

    /**
     * Starts as the intent's bean and is replaced when a detail response carries data.
     * Subscription flags are then written into whichever bean is current.
     */
    CircleBean circleBean;
    private CircleApi circleApi;
    GradientDrawable headerBackground;
    /**
     * Both statuses stay unset until their callback runs, and an unset value is neither SUCCESS
     * nor LOADING for updateLoadingState.
     */
    LoadStatus detailStatus;
    LoadStatus videoStatus;

    LoadStatus loadStatus = LoadStatus.LOADING;
    /**
     * Cleared once the intent bean is found to carry a cover, so bindCircleInfo does not fetch the
     * cover a second time.
     */
    private boolean needsCoverLoad = true;
    int gradientStartColor = Color.TRANSPARENT;
    int shadowColor = Color.argb(178, 0, 0, 0);
    /**
     * The header gradient runs from gradientStartColor to shadowColor, taken at construction.
     */
    private int[] gradientColors = {
        gradientStartColor, shadowColor
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The views are built before the requests go out because the callbacks write into them.
        // Registration comes before loading so that events posted meanwhile are delivered.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_detail);
        circleBean = getIntent().getParcelableExtra("CircleBean");
        initTitleBar();
        initViews();
        initListView();
        EventBus.getDefault().register(this);
        loadCircleDetail();
        loadVideoPage(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events stop reaching this screen once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(trimOrNull(circleBean.name));
        titleBar.setOnClickListener(R.id.Back, this);
        titleBar.setButtonIcon(R.id.Next, R.drawable.menu_share).setOnClickListener(this);
    }

    private void initViews() {
        coverImage = (ImageView) findViewById(R.id.cover);
        // When the launching bean already has a cover it is shown at once. Otherwise the cover
        // waits for the fetched detail.
        if (!TextUtils.isEmpty(circleBean.cover)) {
            needsCoverLoad = false;
            loadCover(circleBean.cover);
        }
        topPager = (ViewPager) findViewById(R.id.viewPager);
        pointIndicator = (PointIndicator) findViewById(R.id.point_indicator);
        headerShape = findViewById(R.id.layout_header_shape);
        initHeaderBackground();
        headerShape.setBackgroundDrawable(headerBackground);
        // 第一页
        View bodyPage1 = LayoutInflater.from(this).inflate(R.layout.circle_detail_top_pager1, null);
        midanCountView = (TextView) bodyPage1.findViewById(R.id.midan_count);
        subscribeCountView = (TextView) bodyPage1.findViewById(R.id.subscribe_count);
        moreButton = (TextView) bodyPage1.findViewById(R.id.more);
        moreButton.setOnClickListener(this);
        // 第二页
        View bodyPage2 = LayoutInflater.from(this).inflate(R.layout.circle_detail_top_pager2, null);
        descView = (TextView) bodyPage2.findViewById(R.id.desc);

        List<View> pagerItems = new ArrayList<View>();
        pagerItems.add(bodyPage1);
        pagerItems.add(bodyPage2);
        topPagerAdapter = new ViewListPagerAdapter<View>(this, pagerItems);
        // Page 0 holds the counts and the subscribe button, and page 1 holds the description. The
        // indicator follows the pager.
        topPager.setAdapter(topPagerAdapter);

        pointIndicator.setViewPager(topPager);
        topPager.addOnPageChangeListener(pageChangeListener);
        topPager.setCurrentItem(0);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Half the pager width is used, so the header layers move at half the page speed. For
            // example, a 1080 px pager gives 540; at position 0 with offset 0.5 the shift is -270,
            // and fully on page 1 it is -540.
            float offset = calculateOffset(topPager.getWidth() / 2f, position, positionOffset);
            headerShape.setTranslationX(offset);
            coverImage.setTranslationX(offset);
        }

        @Override
        public void onPageSelected(int position) {
            // Nothing to do
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    // 按页码与页内偏移计算水平位移
    final float calculateOffset(float variable, int startIndex, float endIndex) {
        return -variable * startIndex + -variable * endIndex;
    }

    private void initHeaderBackground() {
        // The drawable is created only once. Its bounds are the screen width by the
        // circle_height_list dimension.
        if (headerBackground == null) {
            headerBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
            int width = (int) ScreenUtils.getScreenWidth(this);
            int height = getResources().getDimensionPixelOffset(R.dimen.circle_height_list);
            headerBackground.setBounds(0, 0, width, height);
        }
    }

    private void loadCover(String url) {
        // The URL goes through ImageUrls.addImageWidth before it is fetched with the shared Volley
        // ImageLoader.
        String realUrl = ImageUrls.addImageWidth(url);
        ImageLoaderHolder.getInstance().getImageLoader().get(realUrl, coverImageListener);
    }

    private ImageLoader.ImageListener coverImageListener = new ImageLoader.ImageListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // Volley's ImageLoader can answer first with no bitmap while the request is still
            // pending. Such a response is skipped, and the later one sets the image.
            if (response == null || response.getBitmap() == null)
                return;
            coverImage.setImageBitmap(response.getBitmap());
        }
    };

    private void initListView() {
        dragLayout = (DragTopLayout) findViewById(R.id.dragTopLayout);
        videoListView = (LoadMoreListView) findViewById(R.id.listview_circle_detail);
        // Reaching the last item and clicking the footer both lead to onLoadMore.
        videoListView.addFooter();
        videoListView.setOnLastItemVisibleListener(this);
        videoListView.setOnLoadMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLoadMore();
            }
        });
        messageView = (MessageView) findViewById(R.id.MessageView_circle_detail);
        messageView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry always refetches the detail but refetches page 1 only while the list is
                // empty. Once items exist, a failed later page is retried from the footer instead,
                // so page 1 is not appended a second time.
                loadCircleDetail();
                if (videoAdapter.getCount() == 0) {
                    loadVideoPage(1);
                }
            }
        });
        emptyView = findViewById(R.id.empty_view);
        emptyView.post(new Runnable() {

            @Override
            public void run() {
                // The height is known only after layout, so the upward shift by the full height is
                // posted to run then.
                emptyView.setTranslationY(-emptyView.getHeight());
            }
        });
        videoListView.setEmptyView(emptyView);
        videoListView.setOnScrollListener(this);
        videoListView.setOnItemClickListener(this);
        // Dragging the top panel stays off until onScroll reports the list attached at its top.
        dragLayout.setTouchMode(false);

        // The adapter starts with no items, and videoListCallback appends each page to it.
        videoAdapter = new CircleVideoAdapter(this, null, ImageLoaderHolder.getInstance().getImageLoader());
        videoListView.setAdapter(videoAdapter);
    }

    /**
     * Runs after each successful detail response. The subscribe button becomes visible only here,
     * so it never appears before the detail has loaded.
     */
    final void bindCircleInfo() {
        // Guards against a missing circle; a detail response with null data keeps the current bean.
        if (circleBean != null) {
            moreButton.setVisibility(View.VISIBLE);
            updateSubscribeButton();
            if (needsCoverLoad) {
                loadCover(circleBean.cover);
            }

            midanCountView.setText(CommonUtils.formatCount(circleBean.total));
            subscribeCountView.setText(CommonUtils.formatCount(circleBean.subscribe));
            descView.setText(trimOrNull(circleBean.desc));
        }
    }

    public void updateSubscribeButton() {
        // 判断是否已订阅，更新按钮文字
        if (circleBean.hasSubscribed() || circleBean.isMyCreated()) {
            moreButton.setText("已订阅");
            moreButton.setBackgroundResource(R.drawable.rounded_bg_solid_blackgray);
        } else {
            moreButton.setText("订阅");
            moreButton.setBackgroundResource(R.drawable.rounded_bg_solid_red);
        }
    }

    private String trimOrNull(String str) {
        return (str == null) ? null : str.trim();
    }

    private ApiCallback<StatusBean<CircleBean>> circleDetailCallback = new ApiCallback<StatusBean<CircleBean>>() {

        @Override
        public void onSuccess(ApiResponse<StatusBean<CircleBean>> response) {
            // The status is set and recomputed before binding. A missing body is reported as a
            // failure with an empty message.
            StatusBean<CircleBean> result = response.getBody();

            // response.getBody() is checked for null here, as in the video callback.
            if (result != null && result.success()) {
                CircleBean data = result.getData();
                if (data != null) {
                    circleBean = data;
                }
                detailStatus = LoadStatus.SUCCESS;
                updateLoadingState();

                bindCircleInfo();
            } else {
                onDetailFailed(result != null ? result.getMessage() : "");
            }
        }

        @Override
        public void onFailure(ApiException e) {
            onDetailFailed(e.getMessage());
        }
    };

    private void onDetailFailed(String errorMsg) {
        // Marks the detail as failed and recomputes which view is shown, then logs the message.
        detailStatus = LoadStatus.FAILURE;
        updateLoadingState();
        org.c.a.a.AppLog.d(errorMsg);
    }

    /**
     * The page size for every video request. It is also given to nextPage to work out the next
     * page from the number of items shown.
     */
    private static final int PAGENUM = 40;

    // 滚动到最后
	@Override
    public void onLoadMore() {
        // Page 1 is requested only by onCreate and by retry, so a request is sent here only when
        // nextPage returns more than 1.
        int page = CommonUtils.nextPage(videoAdapter.getCount(), PAGENUM);
        if (page > 1) {
            loadVideoPage(page);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on every scroll, enabling the top panel drag only while AttachUtil reports the list
        // as attached.
        dragLayout.setTouchMode(AttachUtil.isAdapterViewAttach(view));
    }

    private ApiCallback<StatusBean<PageModel<VideoBean>>> videoListCallback = new ApiCallback<StatusBean<PageModel<VideoBean>>>() {

        @Override
        public void onSuccess(ApiResponse<StatusBean<PageModel<VideoBean>>> response) {
            StatusBean<PageModel<VideoBean>> result = response.getBody();

            // With a null body neither branch calls onVideoFailed, so the status and the footer
            // stay unchanged.
            if (result != null && result.success()) {
                videoStatus = LoadStatus.SUCCESS;
                updateLoadingState();

                // 刷新界面
                PageModel<VideoBean> data = result.getData();
                // The footer's loading state is cleared before new items are added.
                videoListView.resetLoadingMore();
                // Appends, so each page adds to the items already shown; retry reloads page 1 only
                // while the list is empty.
                videoAdapter.add(data.getItems());

                // For example, page 3 of totalpage 3 stops further loading. loadVideoPage(1)
                // clears the flag again.
                if (data.getPage() >= data.getTotalpage()) {
                    videoListView.setNoMore(true);
                }
            } else {
                if (result != null) {
                    String msg = result.getMessage();
                    onVideoFailed(msg);
                }
            }
        }

        @Override
        public void onFailure(ApiException e) {
            onVideoFailed(e.getMessage());
        }
    };

    private void onVideoFailed(String errorMsg) {
        // The error is shown in the list footer as well, which is where a later page can be
        // retried once items are shown.
        videoStatus = LoadStatus.FAILURE;
        updateLoadingState();
        videoListView.setFailureStatus(errorMsg);
        org.c.a.a.AppLog.d(errorMsg);
    }

    final void updateLoadingState() {
        // When both loads succeed, the message view is hidden and the header is expanded if it is
        // collapsed. Nothing changes while either load is LOADING, or when the detail succeeded
        // and a later video page failed with items already listed. Any other mix shows the message
        // view with its retry.
        if (detailStatus == LoadStatus.SUCCESS && videoStatus == LoadStatus.SUCCESS) {
            messageView.setVisibility(View.INVISIBLE);
            if (dragLayout.getState() == DragTopLayout.PanelState.COLLAPSED)
                dragLayout.toggleTopView();
        } else if (detailStatus == LoadStatus.LOADING || videoStatus == LoadStatus.LOADING || (detailStatus == LoadStatus.SUCCESS && videoStatus == LoadStatus.FAILURE && videoAdapter.getCount() > 0)) {
            // Nothing to do
        } else {
            messageView.setVisibility(View.VISIBLE);
        }
    }

    final void loadCircleDetail() {
        // Created on first use. toggleSubscribe uses the field without this check and relies on
        // onCreate having called this method first.
        if (circleApi == null)
            circleApi = new CircleApi();
        circleApi.getCircleDetail(circleBean.cid, circleDetailCallback);
    }

    private void loadVideoPage(int page) {
        // A reload from page 1 clears the no-more flag so that paging can resume.
        if (videoListView != null && page == 1) {
            videoListView.setNoMore(false);
        }
        if (circleApi == null)
            circleApi = new CircleApi();
        circleApi.getCircleVideos(circleBean.cid, null, page, PAGENUM, videoListCallback, page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.Next:
                // The share dialog expects the library's CircleBean type. The Gson round trip
                // copies every field whose JSON name matches.
                ShareDialog shareDialog = new ShareDialog(this, new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(circleBean), com.cyveto.fengmi.library.bean.CircleBean.class), ShareDialog.ShareType.SHARE_CIRCLE);
                shareDialog.show();
                break;
            case R.id.avatar:
                // 转到用户信息界面
                User user = circleBean.user;
                if (user != null) {
                    OthersInformationActivity.start(this, user);
                }
                break;
            case R.id.more:
                // The checks run in this order: a guest is sent to login; the creator gets a toast
                // (cannot unsubscribe a circle you created); a subscriber gets the confirm dialog.
                // Any other case subscribes, so the flag read next is always false here and
                // toggleSubscribe sends "focus".
                if (circleBean != null) {
                    if (!LoginManager.isGuest()) {
                        if (circleBean.isMyCreated()) {
                            org.c.a.a.ToastHelper.show("不能取消订阅自己创建的圈子");
                            return;
                        }
                        if (circleBean.hasSubscribed()) {
                            showUnsubscribeDialog();
                            return;
                        }
                        boolean hasSubscribed = circleBean.hasSubscribed();
                        toggleSubscribe(hasSubscribed);
                    } else {
                        LoginActivity.start(this);
                    }
                }
                break;
        }
    }

    private void showUnsubscribeDialog() {
        if (circleBean != null) {
            ConfirmDialog dialog = DialogFactory.createTitleDialog((Context) this, "取消订阅");// 取消订阅
            dialog.setMessage("确定要取消该圈子？");
            dialog.setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the flag at the moment of the tap. True sends "cancel".
                    boolean hasSubscribed = circleBean.hasSubscribed();
                    toggleSubscribe(hasSubscribed);
                }
            });

            dialog.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the player, then raises the item's view count string by one in place and redraws
        // the list. A Umeng "watchVideoList" event is also recorded.
        VideoBean item = (VideoBean) parent.getItemAtPosition(position);
        if (item != null) {
            MidanPlayerActivity.start(this, item);
            String views = item.views;
            int numViews = CommonUtils.toInt(views) + 1;
            item.views = String.valueOf(numViews);
            videoAdapter.notifyDataSetChanged();
            MobclickAgent.onEvent(getApplicationContext().getApplicationContext(), "watchVideoList");
        }
    }

    private void toggleSubscribe(final boolean needsUnsubscribe) {
        // false sends "focus" and a success sets the flag true; true sends "cancel" and a success
        // sets it false. The button changes only after the server reports success, and a failure
        // is only logged.
        String operation = needsUnsubscribe ? "cancel" : "focus";
        circleApi.subscribeCircle(circleBean.cid, operation, new ApiCallback<StatusBean<String>>() {

            @Override
            public void onSuccess(ApiResponse<StatusBean<String>> response) {
                StatusBean<String> result = response.getBody();
                if (result.success()) {
                    circleBean.setHasSubscribed(!needsUnsubscribe);
                    updateSubscribeButton();
                }
            }

            @Override
            public void onFailure(ApiException e) {
                org.c.a.a.AppLog.d(e.getMessage());
            }
        });
    }

    /**
     * Umeng share service under the "com.umeng.share" descriptor. Here it is used only to pass on
     * single sign-on results.
     */
    private final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the SSO handler registered for that request code. Codes with no
        // handler get null and are ignored.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null)
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }

    /**
     * EventBus delivers this by parameter type. It updates the first list item whose vid equals
     * the event's, and only when the event flags a praise change; items with a null vid never
     * match.
     */
    public void onEvent(FavoriteEvent event) {
        if (event == null || videoAdapter == null)
            return;
        VideoBean otherVideo = event.getVideo();
        if (otherVideo == null)
            return;

        int count = videoAdapter.getCount();
        for (int i = 0; i < count; i++) {
            VideoBean video = videoAdapter.getItem(i);
            if (video.vid == null || !video.vid.equals(otherVideo.vid))
                continue;
            if (event.isPraiseChanged()) {
                videoAdapter.updatePraise(otherVideo.hasPraised(), i);
            }
            break;
        }
    }

    /**
     * 圈子订阅状态变化时刷新订阅按钮
     */
    public void onEvent(SubscribeEvent event) {
        // Events for another circle, or arriving while this circle's cid is null, are ignored.
        // Events that arrive before initListView has built the adapter are dropped by the check.
        if (event == null || videoAdapter == null)
            return;
        CircleBean changeCircleBean = event.getCircle();
        if (changeCircleBean == null)
            return;

        if (circleBean.cid == null || !circleBean.cid.equals(changeCircleBean.cid)) {
            return;
        }

        circleBean.hassubscribed = changeCircleBean.hassubscribed;

        updateSubscribeButton();
    }
}
