/*
 * Drives one live broadcast against the server and the stream pusher. onPushReady asks the server
 * to start a live, then gives the returned publish URL and orientation to the LivePusher and
 * starts streaming. onPushStarted asks the server to end the live and reports to showEndLive on
 * success, error and failure alike. The LoadingHelper, LivePusher and DetailView are injected
 * through setters and must be set before the methods that use them run. Camera side, beauty level
 * and the start/end flags are kept here so the preview screen can read them back.
 */
package com.cyveto.fengmi.live;

import android.text.TextUtils;

import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi._playerui.DetailView;
import com.cyveto.fengmi.chat.ChatPresenterImpl;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.cyveto.fengmi.presenter.ErrorHelper;
import com.cyveto.fengmi.view.LoadingHelper;
import com.cyveto.fengmi.view.dialog.PunishDialog;
import com.mineza.fengmi.api.Live;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.EndLive;
import com.mineza.fengmi.api.model.OnlineList;
import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.PushURL;
import com.mineza.fengmi.api.model.User;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LivePresenter extends ErrorHelper implements LiveCallbacks.PushView {

    private DetailView playerUi;

    private LiveCallbacks.EndLiveView callback;

    private LiveCallbacks.LegacyCallback listener;

    private LoadingHelper loadingDialog;

    /**
     * Set only from a successful start-live response; until then resolveCarId falls back to the
     * account's carid.
     */
    private PushURL pushUrl;
    /**
     * Holds whatever was passed to onPushReady, not the id from the server's response.
     */
    private String carId;

    private LivePusher pushListener;
    private ChatPresenterImpl chatListener;

    /**
     * liveStarted is set only by markLiveStarted and liveEnded only by onPushStarted; this class
     * never clears either one.
     */
    private boolean liveStarted;
    private boolean liveEnded;

    public LivePresenter(LiveCallbacks.EndLiveView callback) {
        this.callback = callback;
    }

    public void setListener(LiveCallbacks.LegacyCallback listener) {
        this.listener = listener;
    }

    public void setLoadingDialog(LoadingHelper loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    public LoadingHelper getLoadingDialog() {
        return loadingDialog;
    }

    public PushURL getPushUrl() {
        return pushUrl;
    }

    public void setChatListener(ChatPresenterImpl chatListener) {
        this.chatListener = chatListener;
    }

    public ChatPresenterImpl getChatListener() {
        return chatListener;
    }

    public void setPushListener(LivePusher pushListener) {
        this.pushListener = pushListener;
    }

    public LivePusher getPushListener() {
        return pushListener;
    }

    public String getCarId() {
        return carId;
    }

    public void reset() {
    }

    public void setPlayerUi(DetailView playerUi) {
        this.playerUi = playerUi;
        Debug.anchor(playerUi);
    }

    /**
     * Fetches the channel for resolveCarId() and shows its subscriber count. When there is no id,
     * because nothing was pushed and no one is logged in, no request is made.
     */
    public void loadChannelDetail() {
        String carId = resolveCarId();
        if (TextUtils.isEmpty(carId)) {
            return;
        }

        Live.fm_carousel_detail(carId).enqueue(new Callback<Package<Channel>>() {
            @Override
            public void onResponse(Call<Package<Channel>> call, Response<Package<Channel>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Channel channel = response.body().data;
                    // Needs setPlayerUi to have been called before the response arrives.
                    playerUi.setSubscribeCount(channel.subnum);
                } else {
                    Debug.error(parseErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<Package<Channel>> call, Throwable error) {
                Debug.printStackTrace(error);
            }
        });
    }

    /**
     * Prefers the carid returned by the start-live call, then the logged-in user's carid, else
     * null. Example: before any push, a logged-in user with a carid gets that carid. After
     * onPushReady succeeds with a non-empty pushUrl.carid, that value is returned instead.
     */
    public String resolveCarId() {
        String carId = null;
        if (pushUrl != null && !TextUtils.isEmpty(pushUrl.carid)) { // 如果有推过流，优先使用推流地址返回的
            carId = pushUrl.carid;
        } else {
            UserBean bean = AccountManager.getInstance().getUser();
            if (AccountManager.getInstance().isLoggedIn() && bean != null) {
                carId = bean.carid;
            }
        }
        return carId;
    }

    private int counter = 1;

    private int accumulate(int amount) {
        return counter += amount;
    }

    /**
     * Defaults to 100 until setBeautyLevel is called. It is only stored here; PreviewFragment
     * updates the pusher separately.
     */
    private int beautyLevel = 100;

    public void setBeautyLevel(int beautyLevel) {
        this.beautyLevel = beautyLevel;
    }

    public int getBeautyLevel() {
        return beautyLevel;
    }

    /**
     * 0 after useFrontCamera and 1 after useBackCamera; PreviewFragment picks the other camera by
     * reading this value.
     */
    private int cameraIndex = 0;

    public void useFrontCamera() {
        cameraIndex = 0;
        pushListener.switchCamera(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT);
    }

    public void useBackCamera() {
        cameraIndex = 1;
        pushListener.switchCamera(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK);
    }

    public int getCameraIndex() {
        return cameraIndex;
    }

    /**
     * Requires loadingDialog and pushListener to be set. On success the loading message stays up;
     * only the error and failure paths here dismiss it, and onPushStarted's callbacks dismiss it
     * later.
     */
    @Override
    public void onPushReady(String carId, boolean portrait) {
        Debug.anchor("【直播开始】通知服务器");
        loadingDialog.showMessage("直播马上开始...");
        this.carId = carId;
        // Orientation is sent as "2" for portrait and "1" for landscape.
        Live.fm_carousel_startlive(carId, portrait ? "2" : "1").enqueue(new Callback<Package<PushURL>>() {
            @Override
            public void onResponse(Call<Package<PushURL>> call, Response<Package<PushURL>> response) {
                if (response.isSuccessful()) {
                    // The legacy listener's onDone runs before the pusher is configured and
                    // streaming starts.
                    if (listener != null) {
                        listener.onDone();
                    }
                    Package<PushURL> pkg = response.body();
                    Debug.anchor("【直播开始】通知服务器: 成功。");
                    // Storing pushUrl here makes resolveCarId use the server's carid from now on.
                    pushUrl = pkg.data;
                    pushListener.setPublishUrl(pushUrl.publishurl);
                    pushListener.setPortrait(portrait);
                    pushListener.startStreamingAsync();
                } else {
                    // A rejected start shows the server's error_msg in a PunishDialog on the end
                    // view's activity, and the pusher is left untouched.
                    loadingDialog.dismissLoading();
                    Package pkg = parseErrorPackage(response);
                    new PunishDialog(callback.getEndActivity()).showMessage(pkg.error_msg);
                }
            }

            @Override
            public void onFailure(Call<Package<PushURL>> call, Throwable t) {
                // A network failure only shows a toast and hides the loading dialog; carId keeps
                // the value just passed in.
                Debug.anchor("【直播开始】通知服务器: 错误，" + t);
                Toast.show("网络连接异常，请检查您的网络状态");
                loadingDialog.dismissLoading();
            }
        });
    }

    public void markLiveStarted() {
        liveStarted = true;
    }

    public boolean isLiveStarted() {
        return liveStarted;
    }

    public boolean isLiveEnded() {
        return liveEnded;
    }

    @Override
    public void onPushStarted() {
        // Marked before the request, so isLiveEnded is already true while the end-live call is
        // pending.
        liveEnded = true;

        Debug.anchor("【直播结束】通知服务器");
        Live.fm_carousel_endlive().enqueue(new Callback<Package<EndLive>>() {
            @Override
            public void onResponse(Call<Package<EndLive>> call, Response<Package<EndLive>> response) {
                loadingDialog.dismissLoading();
                if (response.isSuccessful()) {
                    Package<EndLive> pkg = response.body();
                    Debug.anchor("【直播结束】通知服务器: 成功");
                    callback.showEndLive(pkg.data);
                } else {
                    // HTTP errors and network failures both show the end screen with an empty
                    // EndLive, so the end view is reached even without server data.
                    callback.showEndLive(new EndLive());
                    Debug.anchor("【直播结束】通知服务器: 错误，" + response);
                }
            }

            @Override
            public void onFailure(Call<Package<EndLive>> call, Throwable t) {
                Debug.anchor("【直播结束】通知服务器: 错误" + t);
                loadingDialog.dismissLoading();
                callback.showEndLive(new EndLive());
            }
        });
    }

    /**
     * Sends the same end-live request as onPushStarted but only logs the result: no flag change,
     * no dialog and no end screen.
     */
    public void notifyEndLive() {
        Debug.anchor("Just 通知服务器直播结束而不做任何操作...");
        Live.fm_carousel_endlive().enqueue(new Callback<Package<EndLive>>() {
            @Override
            public void onResponse(Call<Package<EndLive>> call, Response<Package<EndLive>> response) {
                Debug.anchor("response isSuccessful " + response.isSuccessful());
            }

            @Override
            public void onFailure(Call<Package<EndLive>> call, Throwable t) {
                Debug.printStackTrace(t);
            }
        });
    }

    @Override
    public void onPushUrl(String url) {
        // The url argument is sent to the online-list API, and only the online count from the
        // response is used.
        Live.fm_carousel_onlinelist(url).enqueue(new Callback<Package<OnlineList<User>>>() {
            @Override
            public void onResponse(Call<Package<OnlineList<User>>> call, Response<Package<OnlineList<User>>> response) {//在线列表
                if (response.isSuccessful() && response.body() != null) {
                    OnlineList<User> onlineList = response.body().data;
                    if (onlineList != null) {
                        int onlinenum = onlineList.onlinenum;
                        // A null playerUi or a null list skips the update and only logs.
                        if (playerUi != null) {
                            playerUi.setOnlineNum(onlinenum);
                        }
                    } else {
                        Debug.error("拉取到在线人员为空！");
                    }
                } else {
                    Debug.error("fm_carousel_onlinelist：接口加载异常");
                }
            }

            @Override
            public void onFailure(Call<Package<OnlineList<User>>> call, Throwable t) {
                Debug.error("fm_carousel_onlinelist：接口加载异常, " + t);
            }
        });
    }
}
