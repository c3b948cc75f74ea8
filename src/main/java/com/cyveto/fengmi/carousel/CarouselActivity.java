/*
 * Shows one channel's carousel playback screen, built from a channel passed in the launch intent
 * as JSON or as an id and name. onCreate wires a CarouselViewer to a PlaybillPresenter and a
 * ChannelDetailPresenter, and the fragments it hosts report back through onCall, which creates the
 * chat and ranking presenters and starts the video player once both the player and playbill
 * fragments have attached. Player and detail callbacks then flow into the PlaybillPresenter, which
 * is the shared source of channel, current video, video list and session id. Clicks switch between
 * half screen, portrait full screen and landscape full screen, open the playbill and share menus,
 * send chat messages, and cast the stream to a DLNA renderer, which replaces local playback until
 * phone play is restored.
 */
package com.cyveto.fengmi.carousel;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.veltetia.emoji.widget.ChatWidget;
import com.veltetia.joker.dialog.DialogPlaybillLand;
import com.veltetia.joker.dialog.DialogPlaybillPort;
import com.veltetia.joker.dialog.ScanningDialog;
import com.veltetia.joker.dialog.UPnPXml;
import com.veltetia.upnp.DLNAManager;
import com.veltetia.upnp.RendererPlayer;
import com.veltetia.upnp.model.DeviceDisplay;
import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.CurrentUserHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi._playerui.DetailView;
import com.cyveto.fengmi._playerui.LiveMarkView;
import com.cyveto.fengmi.chat.ChatContract;
import com.cyveto.fengmi.chat.ChatManager;
import com.cyveto.fengmi.chat.ChatPresenterImpl;
import com.cyveto.fengmi.chat.FMTextMessage;
import com.cyveto.fengmi.chat.InputBarView;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.config.LocalCache;
import com.cyveto.fengmi.config.Settings2;
import com.cyveto.fengmi.dlna.DlnaScanner;
import com.cyveto.fengmi.dlna.TVVideoItem;
import com.cyveto.fengmi.follow.FollowContract;
import com.cyveto.fengmi.follow.FollowPresenterImpl;
import com.cyveto.fengmi.functionmenu.FunctionMenus;
import com.cyveto.fengmi.functionmenu.ShareMenuDialog;
import com.cyveto.fengmi.functionmenu.model.FunctionBean;
import com.cyveto.fengmi.guide.GuideCarouselActivity;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.live.FragmentCallback;
import com.cyveto.fengmi.live.LiveController;
import com.cyveto.fengmi.live.RankingListFragment;
import com.cyveto.fengmi.statistics.BFTVStatisticsManager;
import com.cyveto.fengmi.statistics.StatisticsModel;
import com.cyveto.fengmi.view.ReportDialogHelper;
import com.cyveto.fengmi.view.UserUtils;
import com.cyveto.fengmi.view.activity.BaseActivity;
import com.cyveto.lib.utils.JsonUtils;
import com.cyveto.lib.utils.KeyboardUtils;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.User;
import com.mineza.fengmi.api.model.Video;
import com.mineza.lib.common.PlatformType;
import com.mineza.lib.videoplayer.VideoPlayerPresenter;
import com.mineza.lib.videoplayer.view.PlayerView;
import com.mineza.lib.videoplayer.bean.ChannelBean;
import com.mineza.lib.videoplayer.bean.ChannelProgramBean;
import com.mineza.lib.videoplayer.bean.ChannelVideoBean;
import com.mineza.lib.videoplayer.bean.DebugPlayerBean;
import com.mineza.lib.videoplayer.bean.ErrorMessage;
import com.mineza.lib.videoplayer.bean.TimeBean;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.List;

import org.fourthline.cling.support.model.Res;
import org.seamless.util.MimeType;

/**
 * Besides being the screen, the activity is the callback target for device selection, the detail
 * presenter, fragment attachment, live control and the player view, so most public methods here
 * are invoked by those collaborators rather than by the layout.
 */
public class CarouselActivity extends BaseActivity implements OnClickListener, ScanningDialog.OnSelectedDeviceListener,
        ChannelDetailPresenter.DetailCallback, FragmentCallback, LiveController, PlayerView {

    /**
     * Intent extra keys read in onCreate: DATA_EXTRA holds channel JSON, ID_EXTRA and TITLE_EXTRA
     * a channel id and name, and AIR_EXTRA the air-mode flag.
     */
    public static final String DATA_EXTRA = "data";
    public static final String TITLE_EXTRA = "title";
    public static final String ID_EXTRA = "id";
    public static final String AIR_EXTRA = "do.air";
    /**
     * Created in onCall when the chat room fragment attaches; refreshViews and close call it
     * unguarded, so both depend on that fragment having reported first.
     */
    ChatContract.ChatPresenter chatPresenter;
    ChatContract.ChatView chatView;

    /**
     * Holds and switches the screen's layouts; set in onCreate only for a launch with a valid
     * channel.
     */
    private CarouselViewer carouselController;
    private ChatWidget chatWidget;
    private InputBarView inputBar;
    /**
     * Set in onCall when the ranking fragment attaches, and also handed to carouselPresenter.
     */
    FollowContract.FollowPresenter rankingPresenter;
    FollowContract.FollowView rankingView;
    /**
     * The playbill fragment's list view; while a playbill dialog is open the dialog takes its
     * place as the viewer's list view, and dismissal restores it.
     */
    private CarouselContract.PlaybillView playbillView;
    private DialogPlaybillPort playbillDialog;
    /**
     * Replaced by a new instance on every showPlayerFragment call and removed from the manager
     * when a DLNA device is chosen.
     */
    private VideoPlayerFragment playerFragment;
    /**
     * Null until initPlayer runs with both fragments attached, which is why close,
     * onSelectedDevice and onDestroy null-check it.
     */
    private VideoPlayerPresenter videoPlayer;

    /**
     * Central store for channel, current video, video list, current index and session id; the
     * other presenters are registered on it, and onDestroy releases it and sets it to null.
     */
    private PlaybillPresenter carouselPresenter;

    /**
     * Both flags are set once in onCall and never cleared; initPlayer needs both to be true.
     */
    private boolean playerAttached = false;
    private boolean playbillAttached = false;

    /**
     * The URL passed to the last onError, shown by showRetryPage.
     */
    private String playUrl;
    /**
     * In air mode the player layout is hidden, playbill items can't be clicked, and
     * onCloseActivity exits instead of restoring local playback.
     */
    private boolean airMode = false;

    /**
     * Launches with the channel serialized as JSON under DATA_EXTRA.
     */
    @Deprecated
    public static void startWithData(Context context, boolean air, String data) {
        Intent intent = new Intent(context, CarouselActivity.class);
        intent.putExtra(AIR_EXTRA, air);
        intent.putExtra(DATA_EXTRA, data);
        context.startActivity(intent);
    }

    /**
     * Launches with only id and name; onCreate builds a minimal Channel from them because no JSON
     * is present.
     */
    public static void start(Context context, boolean air, String channelId, String channelName) {
        Intent intent = new Intent(context, CarouselActivity.class);
        intent.putExtra(AIR_EXTRA, air);
        intent.putExtra(ID_EXTRA, channelId);
        intent.putExtra(TITLE_EXTRA, channelName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carousel);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // DATA_EXTRA carries the channel as JSON; start() gives its id and name instead. A launch
        // with neither, or with an empty channel id, shows a toast and finishes, and none of the
        // fields below are set.
        Channel channel = JsonUtils.fromJson(getIntent().getStringExtra(DATA_EXTRA), Channel.class);
        // The id-based fallback is used only when JSON parsing produced nothing and an id extra
        // exists.
        if (channel == null && getIntent().hasExtra(ID_EXTRA)) {
            channel = new Channel();
            channel.id = getIntent().getStringExtra(ID_EXTRA);
            channel.carname = getIntent().getStringExtra(TITLE_EXTRA);
        }
        Debug.out("CarouselActivity onCreate: " + getIntent().getScheme());
        if (channel == null || TextUtils.isEmpty(channel.id)) {
            Toast.show("轮播信息错误");
            finish();
        } else {
            String channelId = channel.id;
            airMode = getIntent().getBooleanExtra(AIR_EXTRA, false);

            // Only records the id in local history for a logged-out user.
            cacheChannelId(channelId);

            carouselController = new CarouselViewer(this);

            DetailView playerView = carouselController.getPlayerView();
            CarouselContract.DetailView detailView = carouselController.getDetailView();
            // The playbill presenter keeps a reference to the detail presenter, which is how later
            // code such as showRetryPage and refreshViews reaches channel and subscribe actions.
            carouselPresenter = new PlaybillPresenter(carouselController);
            ChannelDetailPresenter detailPresenter = new ChannelDetailPresenter(detailView);
            detailPresenter.setChannel(channel);
            detailPresenter.setViewer(this);

            // The player-side DetailView and the detail presenter are linked in both directions so
            // each can call the other.
            playerView.setPresenter(detailPresenter);
            detailPresenter.setPlayerView(playerView);
            carouselPresenter.setDetailPresenter(detailPresenter);

            // Loading starts only after all wiring above is done, with the activity already
            // registered as the presenter's viewer.
            detailPresenter.loadDetail(channelId);

            // Air mode hides the player layout and keeps the title bar; normal mode does the
            // opposite.
            if (airMode) {
                carouselController.hidePlayerLayout();
            } else {
                carouselController.hideTitleBar();
            }

            // Must run before setOnViewerListener below, which is passed the inputBar field this
            // call assigns.
            initInputBar();
            chatWidget = findViewById(R.id.ChatWidget);
            chatWidget.setActivity(this);
            chatWidget.setCharMode(true);
            chatWidget.attachTabContent(getSupportFragmentManager());
            chatWidget.setOnViewerListener(inputBar);
            // The chat widget starts hidden; onShowChatWidgetEvent and onShowEmojiEvent make it
            // visible.
            chatWidget.dismiss();

            // Opens the guide screen on top while the settings report it as not yet shown.
            if (!Settings2.getInstance().hasGuideCarouselShown()) {
                GuideCarouselActivity.start(this);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels this app's notification posted under id 17 whenever the screen comes to the
        // front.
        manager.cancel(17);

        // Marks chat as foreground and stops background chat reception; onPause reverses both
        // steps.
        ChatManager.getInstance().enterForeground();
        ChatManager.stopReceivingChat();

        // A null user skips the reset; the chat counter is reset only when the logged-in user's
        // carid equals this channel's id.
        UserBean user = AccountManager.getInstance().getUser();
        if (user != null && TextUtils.equals(carouselPresenter.getChannel().id, user.carid)) {
            ChatManager.getCounter().reset();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChatManager.getInstance().enterBackground();
        ChatManager.startReceivingChat();

        // An open emoji panel is hidden and the widget dismissed, so the screen returns with the
        // panel closed.
        if (chatWidget.findViewById(R.id.emojicons).getVisibility() == View.VISIBLE) {
            chatWidget.findViewById(R.id.emojicons).setVisibility(View.GONE);
            chatWidget.dismiss();
        }
    }


    /**
     * Player Callback
     */
    // ----------------------------------------------------------------------


    @Override
    public void onLoaded(Channel channel) {
        // Clears errorShown so that a newly attached player fragment won't open the retry page,
        // then builds a fresh player fragment and removes any retry listener left by an earlier
        // error.
        carouselController.setTitle(channel.carname);
        carouselController.showScreen();
        errorShown = false;
        carouselController.getDetailView().showChannel(channel);
        carouselController.getCurrentDetailView().setLiveMarkVisible(channel.isLiving());
        showPlayerFragment();
        playerFragment.setRetryListener((OnClickListener) null);
    }

    /**
     * Hides the screen and records the error and URL. Code 9501 opens the live menu instead of a
     * player fragment; for other codes the new fragment's attach reaches the last branch of
     * onCall, which sees errorShown and shows the retry page.
     */
    @Override
    public void onError(int code, String playUrl) {
        carouselController.hideScreen();
        errorShown = true;
        this.playUrl = playUrl;
        if (code == 9501) {
            carouselController.showLiveMenu();
        } else {
            showPlayerFragment();
        }
    }

    /**
     * Set by onError and cleared by onLoaded; read when a fragment attaches in onCall.
     */
    private boolean errorShown = false;


    /**
     * PlayerView Callback
     */
    // ----------------------------------------------------------------------


    @Override
    public void showProgram(ChannelVideoBean channelVideoBean, ChannelProgramBean<ChannelVideoBean> programBean) {

    }

    /**
     * Only logs; no view changes.
     */
    @Override
    public void showProgress() {
        Logger.errorMessage("--------------onStopShowPlayingVideoInfo---------->>>>>>");
    }

    @Override
    public void showVideoInfo(ChannelVideoBean video) {
        Logger.errorMessage("--------------onShowPlayingVideoInfo---------->>>>>>" + video);
    }

    /**
     * Every call builds a new fragment that replaces whatever occupies layout_player. The viewer
     * and half-screen setup happen right after the asynchronous commit, before the fragment's own
     * views necessarily exist.
     */
    private void showPlayerFragment() {
        playerFragment = new VideoPlayerFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_player, playerFragment)
                .commit();
        carouselController.setPlaybackView(playerFragment);
        playerFragment.setCarouselViewer(carouselController);
        playerFragment.setHalfScreen(carouselController.getHalfScreen());
        carouselController.resetPlayerSize();
    }

    @Override
    public void addPlayerView(View view) {
        // Forwards to whichever player fragment showPlayerFragment created last.
        playerFragment.addPlayerView(view);
    }

    @Override
    public void showChannel(ChannelBean channelBean, ChannelVideoBean liveVideoBean, ChannelVideoBean lastVideoBean) {
    }


    @Override
    public void hidePlayer() {
        // Despite the name, this shows the fragment's error overlay.
        playerFragment.setErrorVisible(true);
    }


    @Override
    public void showVideoList(List<ChannelVideoBean> list) {
        // Player callbacks from here on forward to carouselPresenter, which keeps the list, the
        // current video and the playbill display in step.
        carouselPresenter.updatePlaybillList(list);
    }

    @Override
    public void showError(ErrorMessage errorMessage) {
        Debug.d("---------onLoadChannelProgramsError------------->>>>>>>" + errorMessage);
        carouselPresenter.showError(errorMessage);
    }

    @Override
    public void showNextVideo(ChannelVideoBean video) {
        Debug.d("---------onPlayingVideoChanged------------->>>>>>>" + video);
        carouselPresenter.updateVideo(video);
    }

    @Override
    public void showDebugInfo(DebugPlayerBean debugInfo) {

    }

    @Override
    public void showTime(TimeBean time) {

    }


    /**
     * Shows playUrl with the error message. The retry click reloads the detail only when the
     * detail presenter has a channel with a non-empty id, otherwise it just logs.
     */
    private void showRetryPage() {
        playerFragment.showMessage(playUrl, true);
        playerFragment.setRetryListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CarouselContract.DetailPresenter presenter = carouselPresenter.getDetailPresenter();
                if (presenter != null && presenter.getChannel() != null && !TextUtils.isEmpty(presenter.getChannel().id)) {
                    presenter.loadDetail(presenter.getChannel().id);
                } else {
                    Debug.out("retry error");
                }
            }
        });
    }


    // 退出轮播
    public void onClickExit(View view) {
        // Calls the base back handling directly, skipping this class's onBackPressed and its chat
        // widget and full-screen checks, so the activity closes in one step.
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        // Dispatches every click registered to this activity by view id; ids not listed are
        // ignored.
        switch (v.getId()) {
            case R.id.smallscreen:
                // 半屏
                close();
                break;
            // The statistics position_id is "2" in portrait and "1" otherwise. Any failure in
            // reporting is logged and never stops the orientation switch below. The state is the
            // video's: a portrait video goes to portrait full screen, a landscape one to landscape.
            case R.id.fullscreen:
                // 全屏
                CarouselViewer.OrientationState state = carouselController.getOrientationState();
                try {
                    // Statistics reporting sits in its own try so a reporting failure can't block
                    // the screen switch.
                    StatisticsModel model = new StatisticsModel();
                    model.setAction("fmclick");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("aid", "");
                    map.put("atype", "");
                    map.put("vtype", "");
                    map.put("vid", "");
                    map.put("ctype", "function");
                    map.put("ctitle", "lunbo_quanping");
                    map.put("position_id", state.isPortraitState() ? "2" : "1");
                    model.setMap(map);
                    BFTVStatisticsManager.getInstance().sendMsg(model);
                } catch (Throwable e) {
                    Logger.errorMessage(e.getMessage());
                }
                if (state.isPortraitState()) {
                    stop();
                } else {
                    resume();
                }
                break;
            // Back leaves casting or exits depending on air mode, and Next opens the short
            // function menu; see onCloseActivity and onSwapToPhone.
            case R.id.Back:
                onCloseActivity(v);
                break;
            case R.id.Next:
                onSwapToPhone(v);
                break;
            case R.id.close:
            case R.id.error_close:
                // 退出轮播
                onClickExit(v);
                break;
            case R.id.subscribe:
                // Subscribe state is handled entirely by the detail presenter.
                carouselPresenter.getDetailPresenter().toggleSubscribe();
                break;
            case R.id.remote:
                // 显示DLNA设备列表并投屏
                try {
                    StatisticsModel model = new StatisticsModel();
                    model.setAction("fmclick");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("aid", "");
                    map.put("atype", "");
                    map.put("vtype", "");
                    map.put("vid", "");
                    map.put("ctype", "function");
                    map.put("ctitle", "lunbo_touping");
                    map.put("position_id", "");
                    model.setMap(map);
                    BFTVStatisticsManager.getInstance().sendMsg(model);
                } catch (Throwable e) {
                    Logger.errorMessage(e.getMessage());
                }
                // Casting needs the stream session id first and then the channel; each missing
                // piece shows its own toast and no device scan starts.
                if (TextUtils.isEmpty(carouselPresenter.getSessionId())) {
                    Toast.show("未获取到视频信息，稍后再试！");
                } else if (carouselPresenter.getChannel() == null) {
                    Toast.show("数据错误");
                } else {
                    showDlnaDevices();
                }
                break;
            case R.id.playlist:
                // 展开播放列表
                showPlaybill(!carouselController.isPortrait());
                break;
            case R.id.more:
                // 展开分享菜单
                showFunctionMenu(FunctionMenus.createPortraitShare());
                break;
            default:
                break;
        }
    }

    /**
     * A new dialog is built per call; the portrait variant gets a close button. While it is open
     * the dialog is both the viewer's list view and the target of bindPlaybill; dismissal hands
     * both back to playbillView.
     */
    private void showPlaybill(boolean landscape) {
        if (landscape) {
            playbillDialog = new DialogPlaybillLand(this);
        } else {
            playbillDialog = new DialogPlaybillPort(this);
            playbillDialog.closeEnable(true);
        }
        playbillDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                carouselController.setListView(playbillView);
                bindPlaybill(playbillView);
            }
        });
        playbillDialog.show();
        // Binding follows show, so the dialog is already open when it receives the list, index and
        // channel.
        bindPlaybill(playbillDialog);
        carouselController.setListView(playbillDialog);
    }

    /**
     * Only dismisses an open playbill dialog, which triggers the dismiss listener that rebinds the
     * fragment's list.
     */
    @Override
    public void pause() {
        if(playbillDialog != null && playbillDialog.isShowing()){
            playbillDialog.dismiss();
        }
    }

    /**
     * Pushes the presenter's current index, full video list and channel into any playbill view,
     * fragment or dialog.
     */
    public void bindPlaybill(CarouselContract.PlaybillView view) {
        List<Video> data = carouselPresenter.getVideoList();
        view.showList(carouselPresenter.getCurrentIndex(), data);
        view.setChannel(carouselPresenter.getChannel());
    }


    /**
     * Enters landscape full screen: sensor landscape orientation, the window fullscreen flag, then
     * the shared view refresh.
     */
    @Override
    public void resume() {
        Debug.out("【切换横屏-全屏】");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        refreshViews();
    }

    /**
     * Enters portrait full screen. Orientation and flags change only when portrait isn't already
     * requested; the view refresh always runs.
     */
    @Override
    public void stop() {
        Debug.out("【切换竖屏-全屏】");

        if (!isRunning()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        refreshViews();
    }

    /**
     * Switches the viewer to full screen, re-shows the channel and live mark, then moves
     * chatPresenter onto the full-screen chat view and scrolls it to the latest message.
     */
    private void refreshViews() {
        Channel channel = carouselPresenter.getChannel();
        CarouselContract.DetailPresenter detailPresenter = carouselPresenter.getDetailPresenter();
        carouselController.switchToFullScreen();
        carouselController.showChannel(channel, detailPresenter);
        LiveMarkView detailView = carouselController.getCurrentDetailView();
        if (channel != null) {
            detailView.setLiveMarkVisible(channel.isLiving());
        }

        ChatContract.ChatView chatView = carouselController.getChatRoomView();
        chatView.setPresenter(chatPresenter);
        chatPresenter.attachView(chatView);
        chatView.scrollToBottom();
    }


    @Override
    public void close() {
        Debug.out("【切换竖屏-半屏】");
        Channel channel = carouselPresenter.getChannel();
        CarouselContract.DetailPresenter detailPresenter = carouselPresenter.getDetailPresenter();
        carouselController.switchToHalfScreen();
        carouselController.showChannel(channel, detailPresenter);
        LiveMarkView detailView = carouselController.getCurrentDetailView();
        if (channel != null) {
            detailView.setLiveMarkVisible(channel.isLiving());
        }

        chatPresenter.attachView(chatView);

        try {
            if (null != videoPlayer) {
                videoPlayer.cancelNotPlayTimer();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * True exactly when portrait is the requested orientation, for example false after resume()
     * has requested sensor landscape; share and report dialogs use it to pick landscape layout.
     */
    @Override
    public boolean isRunning() {
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * Fragments report attachment here. Nothing happens until carouselPresenter and its channel
     * exist, so an attach before then is dropped.
     */
    @Override
    public void onCall(int postion, Fragment fragment) {
        if(carouselPresenter != null) {
            final Channel channel = carouselPresenter.getChannel();
            if (channel != null) {
                if (fragment instanceof PlaybillFragment) {
                    playbillView = (CarouselContract.PlaybillView) fragment;
                    // Item clicks are disabled in air mode because no local player is shown.
                    playbillView.itemClickEnable(!airMode);
                    carouselController.setListView(playbillView);
                    playbillAttached = true;
                    initPlayer(channel);
                } else if( fragment instanceof  ChatRoomFragment){
                    final Channel presenterChannel = carouselPresenter.getChannel();
                    // The chat room fragment triggers loading by chat id and builds a chat
                    // presenter bound to that id; the user, conversation name and head count are
                    // set before joining and loading history.
                    carouselPresenter.loadChannel(presenterChannel.chatid);
                    chatView = (ChatContract.ChatView) fragment;
                    carouselController.setChatRoomView(chatView);
                    chatPresenter = new ChatPresenterImpl(chatView,presenterChannel.chatid);
                    chatView.setPresenter(chatPresenter);
                    carouselPresenter.setChatManager(chatPresenter);

                    User user = CurrentUserHolder.getUser();
                    chatPresenter.updateUser(user);
                    chatPresenter.setConversationInfo(presenterChannel.carname,presenterChannel.people);
                    chatPresenter.joinConversation(presenterChannel.chatid);
                    chatPresenter.loadInitialHistory(presenterChannel.chatid);
                //添加榜单模块
               }else if( fragment instanceof  RankingListFragment){

                   rankingView = (FollowContract.FollowView) fragment;
                   // The ranking presenter is keyed by channel id, not chat id.
                   rankingPresenter = new FollowPresenterImpl(rankingView, channel.id);
                   carouselPresenter.setFollowPresenter(rankingPresenter);
                   rankingView.setPresenter(rankingPresenter);

                   rankingPresenter.loadUsers();
                } else {
                    // Any other fragment counts as the player fragment; with an earlier error
                    // still flagged, the retry page replaces playback.
                    playerAttached = true;
                    initPlayer(channel);
                    if (errorShown) {
                        showRetryPage();
                    }
                }
            }
        }
    }

    private void initPlayer(Channel channel) {
        // the player starts only after both the player and the playbill fragments are attached
        if (playerAttached && playbillAttached ) {
            // Whichever of the player or playbill fragment attaches second triggers this. Since
            // the flags stay set, any later attach builds another player. The activity is the
            // player's view, so list, error and next-video callbacks land in the methods above.
            videoPlayer = new VideoPlayerPresenter(this, PlatformType.MOBILE_ANDROID);
            playerFragment.setPlayer(videoPlayer);
            playerFragment.setStreamListener(carouselPresenter);
            videoPlayer.setPlayerView(this);
            playerFragment.setChannel(channel);
            playerFragment.setAutoStop(true);
        }
    }

    @Override
    public void onBackPressed() {
        // The chat widget consumes back first, then full screen drops to half screen; only half
        // screen without an open widget leaves.
        if (chatWidget.onBackPressed()) return;
        if (carouselController.isFullScreenVisible()) {
            close();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Each cleanup step has its own try so one failure can't skip the rest; the order is
        // timer, presenter release, DLNA unbind, share API release.
        try {
            super.onDestroy();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (null != videoPlayer) {
                videoPlayer.cancelNotPlayTimer();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (null != carouselPresenter) {
                carouselPresenter.release();
                carouselPresenter = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (DLNAManager.getInstance().hasBound()) {
                DLNAManager.getInstance().unbound();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            UMShareAPI.get(this).release();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    /**
     * 聊天面板 InputBarView
     */
    // ----------------------------------------------------------------------

    public void onSendEvent(View view) {

        // A muted user gets a toast from this check and nothing is sent.
        if (UserUtils.isMutedAndToast()) return;

        String message = inputBar.getText().toString().trim();
        // Whitespace-only input trims to empty and is ignored.
        if (TextUtils.isEmpty(message)) return;
        FMTextMessage textMessage = chatPresenter.createTextMessage(message);
        chatPresenter.sendMessage(textMessage);
        // After sending, the input is cleared, the keyboard hidden and an open chat widget
        // dismissed.
        inputBar.setText(null);
        KeyboardUtils.hideKeyboard(this, inputBar);
        if (chatWidget.getVisibility() == View.VISIBLE) {
            chatWidget.dismiss();
        }
    }


    // click 文本框
    public void onShowChatWidgetEvent(View view) {
        // A logged-out user is sent to login instead; otherwise the emoji panel is hidden so only
        // the keyboard shows.
        if (checkLogin()) {

            chatWidget.findViewById(R.id.emojicons).setVisibility(View.GONE);

            inputBar.resetToKeyboard();
            chatWidget.showKeyboard();
            chatWidget.setVisibility(View.VISIBLE);
        }
    }

    // click 表情按钮
    public void onShowEmojiEvent(View view) {
        if (checkLogin()) {
            // The edit text takes focus before switching to emoji so inserted emoji land in it;
            // tab 0 is selected each time.
            inputBar.getEditText().requestFocus();
            inputBar.switchToEmoji();
            chatWidget.showEmoji();
            chatWidget.switchTo(0);
            chatWidget.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the login screen as a side effect when it returns false.
     */
    private boolean checkLogin() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            IntentLauncher.startLogin(this);
            return false;
        }
        return true;
    }

    public void onShowKeyboardEvent(View view) {
        chatWidget.showKeyboard();
    }

    // click 礼物按钮
    public void onShowGiftsEvent(View view) {
    }

    public void initInputBar() {
        inputBar = findViewById(R.id.InputBarView);
        // The IME send action sends the message; returning false leaves the IME's default handling
        // in place.
        inputBar.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onSendEvent(v);
                }
                return false;
            }
        });
    }


    /**
     * 展示分享、业务菜单
     */
    // ----------------------------------------------------------------------


    private void showFunctionMenu(List<FunctionBean> list) {
        // Copies the current video's cover onto the shared channel object, so later users of that
        // channel see the changed cover.
        Channel channel = carouselPresenter.getChannel();
        if (carouselPresenter.getCurrentVideo() != null && channel != null) {
            channel.cover = carouselPresenter.getCurrentVideo().cover;
        }
        // Share type is 3 for a living channel and 1 otherwise.
        int shareType = channel.isLiving() ? 3 : 1;
        new ShareMenuDialog.Builder(this)
                .setLandscape(!isRunning())
                .setItems(list)
                .setItemClickListener(new ShareMenuDialog.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(RecyclerView parent, FunctionBean item, int itemId) {
                        switch (itemId) {
                            // Reporting targets the channel owner. The uid is null when the
                            // channel or its user is missing.
                            case FunctionMenus.REPORT: {
                                // report the channel owner
                                Channel channel = carouselPresenter.getChannel();
                                String uid = channel == null || channel.user == null ? null : channel.user.uid;
                                ReportDialogHelper.getInstance().showReportDialogSecondary(CarouselActivity.this, !isRunning(), uid);
                            }
                            break;
                            // Phone play ends casting and restores local playback with a new
                            // player fragment. This is the same sequence as onCloseActivity
                            // outside air mode.
                            case FunctionMenus.PHONE_PLAY:
                                // back to playing on the phone
                                if (DLNAManager.getInstance().hasBound()) {
                                    RendererPlayer.get().stop();
                                    DLNAManager.getInstance().unbound();
                                }
                                carouselController.hideTitleBar();
                                carouselController.switchToHalfScreen();
                                carouselController.showPlayerLayout();
                                playbillView.itemClickEnable(true);
                                showPlayerFragment();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setShareType(shareType)
                .setChannel(channel)
                .show();
    }


    /**
     * DLNA start and cast
     */
    // ----------------------------------------------------------------------

    private void showDlnaDevices() {
        // The scanner is set up through static fields, so these must be set before startScan; the
        // selected device comes back via onSelectedDevice.
        DlnaScanner.deviceListener = this;

        DlnaScanner.scanTitle = "选择要连接的设备";
        DlnaScanner.scanError = "未找到可用设备";
        DlnaScanner.startScan(this);
    }

    @Override
    public void onSelectedDevice(DeviceDisplay display) {

        // Auto-stop is turned off before the player fragment is removed, then the viewer shows the
        // title bar without the player layout, locks playbill clicks and drops to half screen.
        playerFragment.setAutoStop(false);
        getSupportFragmentManager().beginTransaction().remove(playerFragment).commit();

        carouselController.showTitleBar();
        carouselController.hidePlayerLayout();
        playbillView.itemClickEnable(false);
        close();

        // casting video
        DLNAManager.getInstance().unbound();
        if (DLNAManager.getInstance().bind(display.getOriginDevice(), null)) {
            Channel channel = carouselPresenter.getChannel();
            Video video = carouselPresenter.getCurrentVideo();
            String sessionId = carouselPresenter.getSessionId();
            // The cast uses the presenter's session id and the current video's show name as title;
            // the not-play timer starts only after a successful bind.
            castToDevice(sessionId, video.showname, channel);
            try {
                if (null != videoPlayer) {
                    videoPlayer.startNotPlayTimer();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            Toast.show("发生未知错误");
        }
    }

    /**
     * Builds a video resource for the session id and wraps it in a TVVideoItem carrying channel,
     * owner and chat details; its metadata XML is sent with the session id to the renderer. A null
     * channel returns before anything is sent.
     */
    private void castToDevice(String sessionId, String title, Channel channel) {
        if ( channel == null) return;
        User user = channel.user;
        String mimeType = new MimeType("video", "video").toString();
        Res res = UPnPXml.buildRes(mimeType, null, sessionId, 0L);
        TVVideoItem item = new TVVideoItem("1", "1", title, null, res);
        item.setChannelID(channel.id);
        item.setUid(user.uid);
        item.setChannelName(channel.carname);
        item.setNickname(user.nickname);
        item.setAvatar(user.avatar);
        item.setChatID(channel.chatid);
        item.setIsSub(channel.issub);
        String xml = UPnPXml.buildMetadataXml(item);
        RendererPlayer.get().start(sessionId, xml);
    }

    /**
     * In air mode this exits. Otherwise it stops and unbinds any active cast and restores
     * half-screen local playback with a new player fragment.
     */
    public void onCloseActivity(View view) {
        if (airMode) {
            onClickExit(view);
        } else {
            if (DLNAManager.getInstance().hasBound()) {
                RendererPlayer.get().stop();
                DLNAManager.getInstance().unbound();
            }
            carouselController.hideTitleBar();
            carouselController.switchToHalfScreen();
            carouselController.showPlayerLayout();
            playbillView.itemClickEnable(true);
            showPlayerFragment();
        }

    }

    public void onSwapToPhone(View view) {
        // Opens the same menu as the more button but with the short list, which includes the phone
        // play item.
        showFunctionMenu(FunctionMenus.createShortList());
    }

    /**
     * A null id or a logged-in user skips the local history write.
     */
    private void cacheChannelId(String channelId) {
        if (channelId != null && !AccountManager.getInstance().isLoggedIn()) {
            LocalCache.getInstance().addChannelHistory(channelId);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI so share and login flows it started can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
