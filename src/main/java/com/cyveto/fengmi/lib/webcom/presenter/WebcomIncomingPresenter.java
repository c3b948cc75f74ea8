/*
 * Drives the callee side of an incoming video call. It builds a conference manager in the
 * vice-anchor role, exchanges numbered signalling commands with the caller through the
 * WebcomManager singleton, and reports outcomes to an attached WebcomListView. The expected
 * sequence is: setCallData stores the caller and room, startIncoming creates the conference and
 * registers listeners, then accept, reject or hangup send commands and call the matching server
 * API. Incoming commands are filtered by commandListener against the logged-in account and the
 * stored caller. resume and pause forward to the conference, and destroyConference or detachView
 * unregister the command listener.
 */
package com.cyveto.fengmi.lib.webcom.presenter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.veltetia.widget.Toast;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.lib.base.model.entity.StatusModel;
import com.cyveto.fengmi.lib.webcom.view2.WebcomListView;
import com.cyveto.fengmi.presenter.ErrorHandlingPresenter;
import com.cyveto.lib.utils.NetworkStateUtils;
import com.mineza.fengmi.api.WebcomRxApiImpl;
import com.mineza.fengmi.api.model.WebcomContacts;
import com.mineza.fengmi.api.model.WebcomRoom;
import com.mineza.lib.webcom.ConferenceStateListener;
import com.mineza.lib.webcom.RTCRole;
import com.mineza.lib.webcom.RemoteWindowListener;
import com.mineza.lib.webcom.UserEventListener;
import com.mineza.lib.webcom.UserListCallback;
import com.mineza.lib.webcom.WebcomCommand;
import com.mineza.lib.webcom.WebcomCommandListener;
import com.mineza.lib.webcom.WebcomConferenceManager;
import com.mineza.lib.webcom.WebcomConfig;
import com.mineza.lib.webcom.WebcomManager;
import com.mineza.lib.webcom.ErrorMessage2;
import com.mineza.lib.webcom.WebcomUser;
import com.mineza.lib.webcom.WebcomUtils;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceState;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds the per-call state (conference, caller, room, accepted flag) between the view's lifecycle
 * calls and the asynchronous command and API callbacks.
 */
public class WebcomIncomingPresenter extends ErrorHandlingPresenter {
    private WebcomRxApiImpl api;
    private WebcomConferenceManager conference;
    private WebcomConfig conferenceConfig;
    private Context context;
    /**
     * Set only by setCallData. While it is null, onCommand ignores every command and the send
     * methods report an error to the view instead of sending.
     */
    private WebcomContacts contacts;// 来电的用户
    /**
     * Supplies the room name and token for joinRoom. accept does nothing while it is null.
     */
    private WebcomRoom room;// 来电的房间
    /**
     * Set to true only in accept and never reset. sendHangupCommand reads it to choose between the
     * connect-hangup and recipient-hangup APIs.
     */
    private boolean accepted = false;

    public WebcomIncomingPresenter(Context context) {
        super();
        // The context is kept for the WebcomConfig builder and for the network-type checks in
        // sendCommand.
        this.context = context;
        api = new WebcomRxApiImpl();
    }

    /**
     * Must run before accept, because accept calls conference.joinRoom without a null check.
     */
    public void startIncoming() {
        WebcomManager.getInstance().setAudioEnabled(true);
        //初始化会话管理器
        conference = new WebcomConferenceManager();
        conferenceConfig = new WebcomConfig.Builder(context)
                .setDebugEnabled(true)
                .setHwCodecDisabled(false)
                .setRole(RTCRole.RTC_ROLE_VICE_ANCHOR)
                .build();
        // init must receive the config before onCreate, and getView is read only after both have
        // run.
        conference.init(conferenceConfig);
        conference.onCreate();
        // The conference view is rendered only if a view is already attached. Attaching a view
        // later does not render it from here.
        if (isViewAttached()) {
            getIncomingView().renderWebcomView(conference.getView());
        }
        // The command listener is registered on the WebcomManager singleton, not on the conference.
        // It must be removed explicitly, either in destroyConference or in detachView.
        WebcomManager.getInstance().addCommandListener(commandListener);
        conference.addUserListener(roomListener);
        conference.addConferenceStateListener(stateListener);
        conference.addRemoteWindowListener(userListener);
    }

    /**
     * Overridden so callers of the generic MvpView getter receive the same object as
     * getIncomingView.
     */
    @Override
    @Nullable
    public MvpView getView() {
        return getIncomingView();
    }

    @Nullable
    public WebcomListView getIncomingView() {
        // The attached view must implement WebcomListView, or this cast throws ClassCastException.
        return (WebcomListView) super.getView();
    }

    public void resume() {
        if (conference != null) {
            //恢复,激活摄像头
            conference.onResume();
        }
    }

    public void pause() {
        if (conference != null) {
            //暂停,释放摄像头
            conference.onPause();
        }
    }

    /**
     * Turns audio off on the singleton before tearing down. Listeners are removed before onDestroy
     * so no callback reaches a destroyed conference.
     */
    public void destroyConference() {
        WebcomManager.getInstance().setAudioEnabled(false);
        if (conference != null) {
            conference.removeUserListener(roomListener);
            conference.removeConferenceStateListener(stateListener);
            conference.removeRemoteWindowListener(userListener);
            conference.onDestroy();
        }
        // The null check and reset let destroyConference and detachView both run without removing
        // the listener twice.
        if (commandListener != null) {
            WebcomManager.getInstance().removeCommandListener(commandListener);
            commandListener = null;
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        //当前页销毁的时候，数据也需要销毁掉
        if (commandListener != null) {
            WebcomManager.getInstance().removeCommandListener(commandListener);
            commandListener = null;
        }
    }

    /**
     * Should be called before startIncoming and accept so commands and API calls have a caller uid
     * to target.
     */
    public void setCallData(WebcomContacts contact, WebcomRoom webcomRoom) {
        this.contacts = contact;
        this.room = webcomRoom;
        Logger.errorMessage("----------来电页面 用户的数据--------->>>>>" + contact + "\n webcomRoom:" + webcomRoom);
    }

    /**
     * Not final, because teardown sets it to null once it is unregistered from the singleton.
     */
    private WebcomCommandListener commandListener = new WebcomCommandListener() {
        @Override
        public void onCommand(WebcomUser user, WebcomCommand command) {
            Logger.errorMessage("" + contacts + "-------onReceiveCommand---来电界面接收到的消息xxx----" + "WebcomCommand-->>>>>" + command + "\n--WebcomUser----" + user);
            final UserBean mUser = AccountManager.getInstance().getUser();
            // Any missing piece (logged-in user, sender, command or stored caller) drops the
            // command silently.
            if (mUser == null || user == null || command == null || contacts == null) {
                return;
            }
            // Commands whose sender id or clientId matches the logged-in uid are echoes of this
            // device's own sends and are skipped.
            if (WebcomUtils.matchesAnyId(mUser.uid, user.id, user.clientId)) {
                // 这个是我自己发送的命令
                return;
            }
            switch (command.action) {
                case 201:// 呼叫
                    // A call from anyone other than the current caller gets a 205 reply addressed
                    // only to that sender. For example, caller "A" is ringing and "B" calls: B
                    // receives 205.
                    if (!WebcomUtils.matchesId(user.id, contacts.uid)) {
                        sendBusyCommand(user);
                    }
                    break;
                case 202:// 挂断
                    // A hang-up from the stored caller switches the view to its loading state
                    // through onCallDeclined.
                    if (WebcomUtils.matchesId(user.id, contacts.uid)) {
                        onCallDeclined();
                    } else if (WebcomUtils.matchesId(user.id, mUser.uid)) {
                        onCallAnswered();
                    }
                    break;
                case 203:// 接听
                    if (WebcomUtils.matchesId(user.id, mUser.uid)) {
                        onCallAnswered();
                    }
                    break;
                case 204:// 拒绝
                    if (WebcomUtils.matchesId(user.id, contacts.uid)) {
                    }
                    break;
                case 205:// 正在通话
                    // A 205 whose targetId equals the caller's uid switches the view to its empty
                    // state. An empty or different targetId leaves the view unchanged.
                    if (!TextUtils.isEmpty(user.targetId) && user.targetId.equals(contacts.uid)) {
                        onCallTimeout();
                    } else if (!TextUtils.isEmpty(user.targetId) && !user.targetId.equals(contacts.uid)) {
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * The three helpers map call events onto generic list-view states. Each does nothing when no
     * view is attached.
     */
    private void onCallAnswered() {
        if (isViewAttached()) {
            getIncomingView().hideLoading();
        }
    }

    private void onCallDeclined() {
        if (isViewAttached()) {
            getIncomingView().showLoading();
        }
    }

    private void onCallTimeout() {
        if (isViewAttached()) {
            getIncomingView().showEmpty();
        }
    }

    /**
     * Only logs when a user leaves. The page is not closed from here.
     */
    private UserEventListener roomListener = new UserEventListener() {
        @Override
        public void onUserJoined(String s) {

        }

        @Override
        public void onUserLeft(String s) {
            Logger.errorMessage("-----来电--------onUserLeaveConference--拨打端退出了聊天室--关闭页面------>>>>>");
        }
    };
    /**
     * 1、建立视频通话连接失败
     * 2、音频推帧失败
     * 3、视频推帧失败
     */
    private ConferenceStateListener stateListener = new ConferenceStateListener() {
        // A null state is ignored. Only CONNECT_FAIL ends the call. The other failures just show a
        // toast, and the call continues.
        @Override
        public void onConferenceStateChanged(RTCConferenceState state, int errCode) {
            Logger.errorMessage("----------聊天室状态变化--------->>>>" + state);
            if (state != null) {
                switch (state) {
                    case CONNECT_FAIL:
                        Toast.show("视频通话连接错误！");
                        //挂断
                        hangup();
                        break;
                    case VIDEO_PUBLISH_FAILED:
                        Toast.show("视频通话推送视频失败！");
                        break;
                    case AUDIO_PUBLISH_FAILED:
                        Toast.show("视频通话推送音频失败！");
                        break;
                    case OPEN_CAMERA_FAIL:
                        Toast.show("打开摄像头失败！");
                        break;
                    case AUDIO_RECORDING_FAIL:
                        Toast.show("打开麦克风失败！");
                        break;
                    default:
                        break;
                }
            }
        }

    };
    /**
     * Registered with empty callbacks so that startIncoming and destroyConference add and remove a
     * matching set of listeners.
     */
    private RemoteWindowListener userListener = new RemoteWindowListener() {
        @Override
        public void onRemoteWindowAttached(String id) {

        }

        @Override
        public void onRemoteWindowDetached(String id) {

        }
    };

    /**
     * Only sends 204. It neither calls a server hang-up API nor changes accepted.
     */
    public void reject() {
        sendRejectCommand();
    }

    public void hangup() {
        Logger.errorMessage("----------WebcomIncomingPresenter------hangupCall------>>>>>>>");
        sendHangupCommand();
    }

    /**
     * Checks room before the logged-in user. Both failures only log and return, leaving accepted
     * false.
     */
    public void accept() {
        if (room == null) {
            Logger.errorMessage("-------当前没有来电用户-----WebcomIncomingPresenter------>>>" + room);
            return;
        }
        UserBean mUser = AccountManager.getInstance().getUser();
        if (mUser == null) {
            Logger.errorMessage("-------当前没有登录用户-----WebcomIncomingPresenter------>>>");
            return;
        }
        if (isViewAttached()) {
            getIncomingView().showFailure();
        }
        // Set before the commands are sent, so a hangup arriving afterwards picks the
        // connect-hangup API.
        accepted = true;
        sendAcceptCommand();
        // The join id is the account uid with "_mobile" appended, e.g. uid "42" joins as
        // "42_mobile".
        conference.joinRoom(mUser.uid + "_mobile", room.roomname, room.userroomtoken);
    }

    public boolean isAccepted() {
        return accepted;
    }

    /**
     * Sends 205 back to a third party whose call arrived while this call is in progress. Both
     * outcomes are only logged.
     */
    private void sendBusyCommand(WebcomUser user) {
        if (user == null) {
            return;
        }
        sendCommand(WebcomUtils.toIdList(user.id), 205, new UserListCallback() {
            @Override
            public void onUsersChanged(List<String> list) {
                Logger.errorMessage("-----------发送正在通话命令成功------>>>>>");
            }

            @Override
            public void onUsersError(List<String> list, ErrorMessage2 error) {
                Logger.errorMessage("-----------发送正在通话命令失败------>>>>>");
            }
        });
    }

    /**
     * 调用拒绝命令
     */
    private void sendRejectCommand() {
        // Without a caller, the view gets an error with a null user list and a fresh ErrorMessage.
        // The library's ErrorMessage2 is not carried over, here or in the callback below.
        if (contacts == null) {
            ErrorMessage errorMessage = new ErrorMessage();
            if (isViewAttached()) {
                getIncomingView().showItemsError(null, errorMessage);
            }
            return;
        }
        sendCommand(WebcomUtils.toIdList(contacts.uid), 204, new UserListCallback() {
            @Override
            public void onUsersChanged(List<String> userIDs) {
                if (isViewAttached()) {
                    getIncomingView().showItems(userIDs);
                }
            }

            @Override
            public void onUsersError(List<String> users, ErrorMessage2 error) {
                ErrorMessage errorMessage = new ErrorMessage();
                if (isViewAttached()) {
                    getIncomingView().showItemsError(users, errorMessage);
                }
            }
        });
    }

    /**
     * 调用接收命令
     */
    private void sendAcceptCommand() {
        // Returning here also skips sendConnectRequest, which reads contacts.uid.
        if (contacts == null) {
            ErrorMessage errorMessage = new ErrorMessage();
            if (isViewAttached()) {
                getIncomingView().appendItemsError(null, errorMessage);
            }
            return;
        }
        // Action 203 is addressed to the caller only. Success and failure both feed the view's
        // append methods.
        sendCommand(WebcomUtils.toIdList(contacts.uid), 203, new UserListCallback() {
            @Override
            public void onUsersChanged(List<String> userIDs) {
                if (isViewAttached()) {
                    getIncomingView().appendItems(userIDs);
                }
            }

            @Override
            public void onUsersError(List<String> users, ErrorMessage2 error) {
                ErrorMessage errorMessage = new ErrorMessage();
                if (isViewAttached()) {
                    getIncomingView().appendItemsError(users, errorMessage);
                }
            }
        });

        //---------------------------接听(对于被呼叫方)--------
        sendConnectRequest();
    }

    /**
     * 调用挂断命令
     */
    private void sendHangupCommand() {
        // Notifies the caller with 202, then tells the server, then updates the view. The view
        // update does not wait for the command callback.
        Logger.errorMessage("-----来电----挂断命令------发送挂断命令-----sendHangupCommand---->>>>>");
        if (contacts == null) {
            ErrorMessage errorMessage = new ErrorMessage();
            if (isViewAttached()) {
                getIncomingView().showMoreError(null, errorMessage);
            }
            return;
        }
        if (isViewAttached()) {
            getIncomingView().hideRefresh();
        }
        // The same list is later passed to showMore, so any entry that sendCommand appends also
        // appears there.
        List<String> users = WebcomUtils.toIdList(contacts.uid);
        sendCommand(users, 202, new UserListCallback() {
            @Override
            public void onUsersChanged(List<String> userIDs) {

            }

            @Override
            public void onUsersError(List<String> users, ErrorMessage2 error) {
                ErrorMessage errorMessage = new ErrorMessage();
                if (isViewAttached()) {
                    getIncomingView().showMoreError(users, errorMessage);
                }
            }
        });
        // The server API depends on whether this side answered: connect-hangup after accept,
        // recipient-hangup otherwise.
        if (accepted) {
//  ---------------------------------------- 5、调用接听挂断api
            sendConnectHangup();
        } else {
//              --------------------------------------6、调用拒绝接听api
            sendRecipientHangup();
        }

        if (isViewAttached()) {
            getIncomingView().showMore(users);
            getIncomingView().showLoading();
        }
    }

    /**
     * Builds the sender record from the logged-in account and hands the command to the singleton.
     * With no logged-in user it returns without ever invoking the callback.
     */
    public void sendCommand(List<String> users, int action, UserListCallback callback) {
        final UserBean mUser = AccountManager.getInstance().getUser();
        if (mUser == null) {
            return;
        }
        WebcomCommand command = new WebcomCommand();
        command.action = action;
        WebcomUser user = new WebcomUser();
        user.id = mUser.uid;
        user.avatar = mUser.avatar;
        user.nickname = mUser.nickname;
        // name and nickname are both filled from the account nickname.
        user.name = mUser.nickname;
        user.callNum = mUser.callnum;

        // Wi-Fi sends "2" and mobile data sends "1". Any other network state leaves netType unset.
        if (NetworkStateUtils.isWifi(context)) {
            user.netType = "2";
        } else if (NetworkStateUtils.isMobile(context)) {
            user.netType = "1";
        }

        // Reads contacts.uid, so contacts must be set. When the caller's uid equals the logged-in
        // uid, "guest" is appended to the passed-in list, which changes the caller's own list.
        if (!TextUtils.isEmpty(contacts.uid) && mUser != null && !TextUtils.isEmpty(mUser.uid) && mUser.uid.equals(contacts.uid)) {
            users.add("guest");
        }

        WebcomManager.getInstance().sendCommand(users, user, command, callback);
    }

    public void switchCamera() {
        if (conference != null) {
            conference.switchCamera();
        }
    }

    public void setAudioEnabled(boolean audioEnabled) {
        if (conference != null) {
            //开启/关闭麦克风
            conference.mute(audioEnabled);
        }
    }

    // ---------------------------------------- 2、调用接听请求api
    private void sendConnectRequest() {
        // The request runs on a new thread and the result arrives on the main thread. Errors are
        // only printed and the returned status is discarded, so the call's outcome never reaches
        // the view.
        api.callConnect(contacts.uid).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<StatusModel<String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onNext(StatusModel<String> status) {
                onStatus(status);
            }

            private void onStatus(StatusModel<String> status) {

            }
        });
    }

    //              --------------------------------------6、调用拒绝接听api
    private void sendRecipientHangup() {
        // Called from sendHangupCommand when the call was never accepted. It has the same
        // threading as sendConnectRequest, and its result is ignored.
        api.callRecipientHangup(contacts.uid).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<StatusModel<String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onNext(StatusModel<String> status) {
                onStatus(status);
            }

            private void onStatus(StatusModel<String> status) {

            }
        });
    }

    //  ---------------------------------------- 5、调用接听挂断api
    private void sendConnectHangup() {
        // Called from sendHangupCommand after accept. It has the same threading, and its result is
        // ignored.
        api.callConnectHangup(contacts.uid).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<StatusModel<String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onNext(StatusModel<String> status) {
                onStatus(status);
            }

            private void onStatus(StatusModel<String> status) {

            }
        });
    }
}
