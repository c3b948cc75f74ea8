/*
 * Drives the caller side of a one-to-one video call: startCall sets up the conference manager and
 * registers listeners, loadRoom fetches the room for the contact given to setContacts, and dial
 * sends command 201 to that contact and starts a 60-second no-answer timer. Incoming commands from
 * WebcomManager are matched against the contact's uid and the signed-in user's uid, and they move
 * the shared flags answered, connected and peerReady, which in turn drive the RoomView. A hangup
 * sends command 202 and reports the hangup to the server through WebcomRxApiImpl, and release
 * tears down what startCall set up. setContacts must come before loadRoom, dial or sendHangup can
 * do any work.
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
import com.cyveto.fengmi.lib.webcom.view2.RoomView;
import com.cyveto.fengmi.presenter.ErrorHandlingPresenter;
import com.cyveto.lib.utils.NetworkStateUtils;
import com.mineza.fengmi.api.WebcomRxApiImpl;
import com.mineza.fengmi.api.model.WebcomContacts;
import com.mineza.fengmi.api.model.WebcomRoom;
import com.mineza.lib.webcom.ConferenceStateListener;
import com.mineza.lib.webcom.ErrorMessage2;
import com.mineza.lib.webcom.RTCRole;
import com.mineza.lib.webcom.RemoteWindowListener;
import com.mineza.lib.webcom.UserEventListener;
import com.mineza.lib.webcom.UserListCallback;
import com.mineza.lib.webcom.WebcomCommand;
import com.mineza.lib.webcom.WebcomCommandListener;
import com.mineza.lib.webcom.WebcomConferenceManager;
import com.mineza.lib.webcom.WebcomConfig;
import com.mineza.lib.webcom.WebcomManager;
import com.mineza.lib.webcom.WebcomUser;
import com.mineza.lib.webcom.WebcomUtils;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceState;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CallPresenter extends ErrorHandlingPresenter {

    private WebcomConfig webcomConfig;
    private WebcomConferenceManager webcom;
    private WebcomContacts contacts;
    /**
     * Set only by a successful loadRoom and null until then; dial puts its name and user token
     * into the 201 command, and onCallAccepted joins it with the admin token.
     */
    private WebcomRoom room;
    /**
     * Pending 60-second no-answer timer; startHangupTimer cancels any earlier one first, so at
     * most one is ever pending.
     */
    private Subscription hangupTimer;
    /**
     * Set true by onCallAccepted and never reset in this class; sendHangup reads it to choose
     * between the connected and the dialing hangup report.
     */
    private boolean connected = false;
    /**
     * Set only when the hangup timer fires while answered is still false.
     */
    private boolean noAnswer = false;
    /**
     * Set by onPeerReady when the contact sends 205 before the call is connected.
     */
    private boolean peerReady = false;
    private WebcomRxApiImpl api;
    private Context context;

    /**
     * Checked when the hangup timer fires, where true means the timer does nothing; set by 202 or
     * 203 from the contact and cleared by sendHangup and release.
     */
    private AtomicBoolean answered = new AtomicBoolean(false);

    /**
     * Only stores the context and creates the API client; nothing touches the conference until
     * startCall runs.
     */
    public CallPresenter(Context context) {
        this.context = context;
        this.api = new WebcomRxApiImpl();
    }

    /**
     * resume, pause, switchCamera and setMuted skip a null webcom, so they do nothing until this
     * has run. It builds an anchor-role config, runs init and then onCreate on a new manager,
     * hands the manager's view to the RoomView if one is attached, and then registers the four
     * listeners.
     */
    public void startCall() {
        WebcomManager.getInstance().setAudioEnabled(true);
        this.webcom = new WebcomConferenceManager();
        this.webcomConfig = new WebcomConfig.Builder(context)
                .setDebugEnabled(true)
                .setHwCodecDisabled(false)
                .setRole(RTCRole.RTC_ROLE_ANCHOR)
                .build();

        webcom.init(webcomConfig);
        webcom.onCreate();
        // If no view is attached yet, this call never renders the conference view.
        if (getCallView() != null) {
            getCallView().renderWebcomView(webcom.getView());
        }
        // The command listener goes on the shared WebcomManager singleton rather than on this
        // call's manager, so it outlives webcom and is removed separately in release and
        // detachView.
        WebcomManager.getInstance().addCommandListener(commandListener);
        webcom.addUserListener(userLeaveListener);
        webcom.addConferenceStateListener(stateListener);
        webcom.addRemoteWindowListener(rtcListener);
    }

    /**
     * Dispatches incoming signalling commands by action code. A command is dropped when no user is
     * signed in, when the sender, the command or contacts is null, or when
     * WebcomUtils.matchesAnyId matches the user's uid against the sender's id or clientId.
     */
    private WebcomCommandListener commandListener = new WebcomCommandListener() {
        @Override
        public void onCommand(WebcomUser peerUser, WebcomCommand command) {
            Logger.errorMessage(contacts + "<<--webcomContacts--------拨打电话界面接收到的命令------------>>>>" + "user:" + peerUser + "\n WebcomCommand: " + command);
            UserBean userBean = AccountManager.getInstance().getUser();
            if (userBean == null) return;
            if (peerUser == null || command == null || contacts == null) return;
            if (WebcomUtils.matchesAnyId(userBean.uid, peerUser.id, peerUser.clientId)) {
                return;
            }

            switch (command.action) {
                // A 201 from a third party gets a 205 reply sent to its id. A 201 whose sender id
                // matches the user's uid gets its 205 reply sent to targetId instead: sender id
                // 'me' with targetId 'x' sends 205 to 'x'.
                case 201:
                    if (WebcomUtils.matchesId(peerUser.id, contacts.uid)) {
                        // a ring from the called contact needs no answer here
                    } else if (WebcomUtils.matchesId(peerUser.id, userBean.uid)) {
                        WebcomUser u = new WebcomUser();
                        u.id = peerUser.targetId;
                        sendRinging(u);
                    } else {
                        sendRinging(peerUser);
                    }
                    break;
                // A 202 counts as answered when it comes from the contact, or from the user's own
                // id with targetId equal to the contact's uid; after that the hangup timer no
                // longer hangs up.
                case 202:
                    if (WebcomUtils.matchesId(peerUser.id, contacts.uid)) {
                        answered.set(true);
                        onCallAnswered();
                    } else if (WebcomUtils.matchesId(peerUser.id, userBean.uid) && !TextUtils.isEmpty(peerUser.targetId) && peerUser.targetId.equals(contacts.uid)) {
                        answered.set(true);
                        onCallAnswered();
                    }
                    break;
                // A 203 from the contact also sets answered, then connects through onCallAccepted.
                case 203:
                    if (WebcomUtils.matchesId(peerUser.id, contacts.uid)) {
                        answered.set(true);
                        onCallAccepted();
                    }
                    break;
                case 204:
                    if (WebcomUtils.matchesId(peerUser.id, contacts.uid)) {
                        showRemoteUser(peerUser);
                    }
                    break;
                // A 205 from the contact marks the peer ready only while not connected, and only
                // when its targetId is empty or matches the user's uid; a 205 from the user's own
                // id aimed at the contact calls onPeerDeclined.
                case 205:
                    if (WebcomUtils.matchesId(peerUser.id, contacts.uid)) {
                        if (!TextUtils.isEmpty(peerUser.targetId)) {
                            if (WebcomUtils.matchesId(peerUser.targetId, userBean.uid)) {
                                if (!isConnected()) {
                                    onPeerReady();
                                }
                            }
                        } else {
                            if (!isConnected()) {
                                onPeerReady();
                            }
                        }
                    } else if (WebcomUtils.matchesId(peerUser.id, userBean.uid)) {
                        if (!TextUtils.isEmpty(peerUser.targetId) && peerUser.targetId.equals(contacts.uid)) {
                            onPeerDeclined();
                        } else if (!TextUtils.isEmpty(peerUser.targetId) && !peerUser.targetId.equals(contacts.uid)) {
                            // addressed to another contact: ignored
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Both callbacks only log or do nothing; a participant leaving the conference does not end the
     * call here.
     */
    private UserEventListener userLeaveListener = new UserEventListener() {
        @Override
        public void onUserJoined(String userId) {

        }

        @Override
        public void onUserLeft(String userId) {
            Logger.errorMessage("-----去电--------onUserLeaveConference---接听端退出了聊天室-关闭页面------>>>>>");
        }
    };

    /**
     * RTCConferenceState.CONNECT_FAIL
     * 连接失败 挂断
     */
    private ConferenceStateListener stateListener = new ConferenceStateListener() {
        // Only CONNECT_FAIL ends the call by sending a hangup; the publish, camera and microphone
        // failures only show a toast and leave the call running. A null state is ignored.
        @Override
        public void onConferenceStateChanged(RTCConferenceState state, int errorCode) {
            Logger.errorMessage("----------聊天室状态变化--------->>>>" + state);
            if (state == null) return;
            switch (state) {
                case CONNECT_FAIL:
                    Toast.show("视频通话连接错误！");
                    sendHangup();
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
    };

    /**
     * Registered and removed along with the other listeners, but both of its callbacks are empty.
     */
    private RemoteWindowListener rtcListener = new RemoteWindowListener() {
        @Override
        public void onRemoteWindowAttached(String windowId) {

        }

        @Override
        public void onRemoteWindowDetached(String windowId) {

        }
    };

    /**
     * Sets peerReady and calls the view's showFailure; nothing in this class resets the flag
     * afterwards.
     */
    private void onPeerReady() {
        peerReady = true;
        if (getCallView() != null) {
            getCallView().showFailure();
        }
    }

    private void onPeerDeclined() {
        if (getCallView() != null)
            getCallView().hideRefresh();
    }

    private void showRemoteUser(WebcomUser peerUser) {
        if (getCallView() != null)
            getCallView().showUser(peerUser);
    }

    /**
     * Only hides the view's loading indicator; joining the room happens in onCallAccepted instead.
     */
    private void onCallAnswered() {
        if (getCallView() != null) getCallView().hideLoading();
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isNoAnswer() {
        return noAnswer;
    }

    public boolean isPeerReady() {
        return peerReady;
    }

    /**
     * Marks the call connected and shows loading even when no room is loaded; only with a room and
     * a signed-in user does it report the connection and join. The stream id is the uid plus
     * '_mobile', so uid '42' joins as '42_mobile', and it uses the room's admin token, not the
     * user token that dial sends.
     */
    private void onCallAccepted() {
        connected = true;
        if (getCallView() != null) getCallView().showLoading();
        if (room != null) {
            UserBean userBean = AccountManager.getInstance().getUser();
            if (userBean == null) return;
            notifyConnect();
            webcom.joinRoom(userBean.uid + "_mobile", room.roomname, room.adminroomtoken);
        }
    }

    /**
     * 获取通话房间
     */
    public void loadRoom() {
        // Without a contact nothing loads and startRoomLoad is never shown.
        if (contacts == null) {
            return;
        }
        if (getCallView() != null) getCallView().startRoomLoad();
        UserBean userBean = AccountManager.getInstance().getUser();
        // self is true only when the signed-in uid equals the contact's uid (both 'a', for
        // example); a missing user or an empty uid gives false.
        boolean self = userBean != null && !TextUtils.isEmpty(userBean.uid) && userBean.uid.equals(contacts.uid);
        // The request runs on a new thread and its results come back on the main thread, so
        // handleRoom and all view calls run on the UI thread.
        api.getWebcomRoom(contacts.uid, self)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<StatusModel<WebcomRoom>>() {
            @Override
            public void onNext(StatusModel<WebcomRoom> model) {
                handleRoom(model);
            }

            // Only onCompleted ends the load indicator; on onError the error is reported and
            // finishRoomLoad is never called.
            @Override
            public void onCompleted() {
                if (isViewAttached()) getCallView().finishRoomLoad();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ErrorMessage errorMessage = new ErrorMessage();
                errorMessage.throwable = e;
                if (isViewAttached()) getCallView().onRoomError(errorMessage);
            }

            private void handleRoom(StatusModel<WebcomRoom> model) {
                // A null model reports an error with no server message. Only a model that is
                // present but has no data gets a server error message.
                if (model == null || model.getData() == null) {
                    ErrorMessage errorMessage = new ErrorMessage();
                    if (model != null) {
                        errorMessage.message = model.error_msg;
                        errorMessage.code = model.error_no;
                    }
                    if (isViewAttached()) getCallView().onRoomError(errorMessage);
                } else {
                    // room is stored before the view is told, so a later dial or onCallAccepted
                    // can use it even if the view has detached.
                    room = model.getData();
                    if (isViewAttached()) getCallView().showRoom(model.getData());
                }
            }
        });
    }

    /**
     * The attached view must implement RoomView, or this cast throws ClassCastException.
     */
    @Nullable
    public RoomView getCallView() {
        return (RoomView) super.getView();
    }

    /**
     * Overridden so that callers of getView receive the same cast view.
     */
    @Nullable
    @Override
    public MvpView getView() {
        return getCallView();
    }

    public void resume() {
        if (webcom != null)
            webcom.onResume();
    }

    public void pause() {
        if (webcom != null)
            webcom.onPause();
    }

    /**
     * Cancels the timer first so it cannot send a hangup after teardown, then clears answered,
     * turns audio off, removes the listeners and destroys the manager. Setting commandListener to
     * null makes a later detachView, or a second release, skip removing it again.
     */
    public void release() {
        cancelHangupTimer();
        answered.set(false);
        WebcomManager.getInstance().setAudioEnabled(false);
        if (webcom != null) {
            webcom.removeUserListener(userLeaveListener);
            webcom.removeConferenceStateListener(stateListener);
            webcom.removeRemoteWindowListener(rtcListener);
            webcom.onDestroy();
        }
        if (commandListener != null) {
            WebcomManager.getInstance().removeCommandListener(commandListener);
            commandListener = null;
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (commandListener != null) {
            WebcomManager.getInstance().removeCommandListener(commandListener);
            commandListener = null;
        }
    }

    public void setContacts(WebcomContacts contacts) {
        this.contacts = contacts;
    }

    /**
     * 呼叫状态开始
     */
    public void dial() {
        // No dial goes out without a contact uid.
        if (contacts == null || TextUtils.isEmpty(contacts.uid)) {
            return;
        }
        // The dialing-hangup report is sent to the server before the 201 command goes out.
        notifyDialingHangup();
        // The 201 command carries the loaded room, or no room fields if loadRoom has not yet
        // succeeded. The 60-second timer starts only when the send reports success, so a failed
        // send never leads to an automatic hangup.
        sendCommand(WebcomUtils.toIdList(contacts.uid), room, 201, new UserListCallback() {
            @Override
            public void onUsersChanged(List<String> ids) {
                startHangupTimer();
                if (isViewAttached()) getCallView().appendMembers(ids);
            }

            @Override
            public void onUsersError(List<String> ids, ErrorMessage2 error) {
                // The library's ErrorMessage2 is not carried over; the view receives an empty
                // ErrorMessage.
                ErrorMessage errorMessage = new ErrorMessage();
                if (isViewAttached()) getCallView().appendMembersError(ids, errorMessage);
            }
        });
    }

    /**
     * 倒计时操作：
     * 60秒内无人接听时，进行挂断操作
     */
    private void startHangupTimer() {
        //等待60s挂断
        Logger.errorMessage("----------timerHangup---------->>>>>>");
        // Cancelling first restarts the countdown when a second successful send calls this again.
        cancelHangupTimer();
        hangupTimer = Observable.just("1").delay(60L, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {

            @Override
            public void onCompleted() {
                Logger.errorMessage("----------timerHangup-------onCompleted--->>>>>>");
            }

            @Override
            public void onError(Throwable e) {
                Logger.errorMessage("----------timerHangup-------onError--->>>>>>");
                e.printStackTrace();
            }

            @Override
            public void onNext(String s) {
                Logger.errorMessage("--------timerHangup----------onNext---->>>>>>" + answered.get());
                // Runs on the main thread 60 seconds after the send succeeded. If no 202 or 203
                // from the contact has set answered by then, it marks noAnswer, sends the hangup
                // and shows the empty state.
                if (!answered.get()) {
                    noAnswer = true;
                    Logger.errorMessage("-----去电----挂断命令------无人接听---------->>>>>");
                    sendHangup();
                    if (isViewAttached()) getCallView().showEmpty();
                }
            }
        });
    }

    /**
     * Does nothing when there is no timer or it has already finished; unsubscribing before the
     * delay ends means onNext never runs.
     */
    private void cancelHangupTimer() {
        if (hangupTimer != null && !hangupTimer.isUnsubscribed()) {
            hangupTimer.unsubscribe();
        }
    }

    public void sendHangup() {
        Logger.errorMessage("-----去电----挂断命令------发送挂断命令-------sendHangupCommand--->>>>>");
        // answered is cleared before anything else, even when no contact is set and nothing is
        // sent.
        answered.set(false);
        if (contacts == null) {
            ErrorMessage errorMessage = new ErrorMessage();
            if (isViewAttached()) getCallView().showMembersError(null, errorMessage);
            return;
        }
        List<String> list = WebcomUtils.toIdList(contacts.uid);
        // The hangup goes out as 202 with no room, and a successful send needs no further action.
        sendCommand(list, null, 202, new UserListCallback() {
            @Override
            public void onUsersChanged(List<String> ids) {
            }

            @Override
            public void onUsersError(List<String> ids, ErrorMessage2 error) {
                ErrorMessage errorMessage = new ErrorMessage();
                if (isViewAttached()) getCallView().showMembersError(ids, errorMessage);
            }
        });
        // connected decides the server report: after onCallAccepted it is the connected hangup,
        // otherwise the dialing hangup.
        if (connected) {
            // 通信中挂断
            notifyConnectHangup();
        } else {
            // 拨号中挂断
            notifyDialingHangup();
        }
        // Runs as soon as sendCommand returns, without waiting for its callback.
        if (isViewAttached()) getCallView().showMembers(list);
    }

    /**
     * Builds the sender from the signed-in user, using the nickname for both nickname and name,
     * and adds the room name and user token only when a room is given. netType is '2' on Wi-Fi,
     * '1' on mobile data, and left unset otherwise. Nothing is sent without a signed-in user, and
     * contacts.uid is read, so setContacts must have run first.
     */
    public void sendCommand(List<String> ids, WebcomRoom room, int action, UserListCallback callback) {
        Logger.errorMessage("--------发送命令----sendCommand--->>>" + ids);
        UserBean userBean = AccountManager.getInstance().getUser();
        if (userBean == null) {
            return;
        }
        WebcomCommand command = new WebcomCommand();
        command.action = action;
        if (room != null) {
            command.roomName = room.roomname;
            command.roomToken = room.userroomtoken;
        }

        WebcomUser me = new WebcomUser();
        me.id = userBean.uid;
        me.avatar = userBean.avatar;
        me.nickname = userBean.nickname;
        me.name = userBean.nickname;
        me.callNum = userBean.callnum;
        if (NetworkStateUtils.isWifi(context)) {
            me.netType = "2";
        } else if (NetworkStateUtils.isMobile(context)) {
            me.netType = "1";
        }
        // When the user calls their own uid, 'guest' is appended to the given id list before
        // sending, so ids ['a'] for user 'a' becomes ['a', 'guest'].
        if (!TextUtils.isEmpty(contacts.uid)) {
            if (userBean != null) {
                if (!TextUtils.isEmpty(userBean.uid)) {
                    if (userBean.uid.equals(contacts.uid)) {
                        ids.add("guest");
                    }
                }
            }
        }

        WebcomManager.getInstance().sendCommand(ids, me, command, callback);
    }

    public void switchCamera() {
        if (webcom != null)
            webcom.switchCamera();
    }

    public void setMuted(boolean isChecked) {
        if (webcom != null)
            webcom.mute(isChecked);
    }

    /**
     * Reports the connection for contacts.uid; the result is ignored and errors are only printed.
     */
    private void notifyConnect() {
        api.callConnect(contacts.uid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StatusModel<String>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(StatusModel<String> model) {
                    }
                });
    }

    /**
     * Reports a hangup during dialing for contacts.uid; the result is ignored and errors are only
     * printed.
     */
    private void notifyDialingHangup() {
        api.callDialingHangup(contacts.uid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StatusModel<String>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(StatusModel<String> model) {
                    }
                });
    }

    /**
     * Reports a hangup during a connected call for contacts.uid; the result is ignored and errors
     * are only printed.
     */
    private void notifyConnectHangup() {
        api.callConnectHangup(contacts.uid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StatusModel<String>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(StatusModel<String> model) {
                    }
                });
    }

    /**
     * Sends 205 to u.id with no room; a null user sends nothing, and the outcome is only logged.
     */
    public void sendRinging(WebcomUser u) {
        if (u != null) {
            sendCommand(WebcomUtils.toIdList(u.id), null, 205, new UserListCallback() {
                @Override
                public void onUsersChanged(List<String> ids) {
                    Logger.errorMessage("-----------发送正在通话命令成功------>>>>>");
                }

                @Override
                public void onUsersError(List<String> ids, ErrorMessage2 error) {
                    Logger.errorMessage("-----------发送正在通话命令失败------>>>>>" + error);
                }
            });
        }
    }
}
