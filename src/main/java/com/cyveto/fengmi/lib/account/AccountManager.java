/*
 * Keeps the app's one signed-in account state and runs the network flows that change it: password
 * and third-party login, restoring a saved session, refreshing the profile, SMS codes, binding a
 * mobile, resetting a password, sign-up and logout. The login flag, token and profile are static
 * fields shared by every caller of the single instance. init must run first, because it creates
 * the API client, token store and IM manager the other methods use. Each login chain requests a
 * token, saves it, signs in to IM, fetches the profile and finally posts a LoginEvent on the main
 * thread, reporting failures through the caller's callback.
 */
package com.cyveto.fengmi.lib.account;

import android.content.Context;
import android.text.TextUtils;

import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.cyveto.fengmi.lib.account.event.LoginEvent;
import com.cyveto.fengmi.lib.account.event.LogoutEvent;
import com.cyveto.fengmi.lib.account.event.NewFansEvent;
import com.cyveto.fengmi.lib.account.event.NewFocusEvent;
import com.cyveto.fengmi.lib.account.model.api.AccountApiMethod;
import com.cyveto.fengmi.lib.account.model.api.AccountRxApiImpl;
import com.cyveto.fengmi.lib.account.model.entity.SMSStatus;
import com.cyveto.fengmi.lib.account.model.entity.TokenBean;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.lib.base.model.cache.Repository;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.lib.base.model.entity.StatusModel;
import com.cyveto.fengmi.lib.base.rx.ErrorSubscriber;
import com.cyveto.lib.im.ImClientCallback;
import com.cyveto.lib.im.IMManager;
import com.cyveto.lib.utils.ParseUtils;
import com.cyveto.fengmi.statistics.BFTVStatisticsManager;
import com.mineza.lib.player.statistics.PlayerStatisticsManager;
import com.mineza.lib.player.statistics.UserType;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Singleton holder of the session. The constructor is private, so getInstance is the only way to
 * reach it, and every method works on the same static session fields.
 */
public class AccountManager {

    public static final String mobileType = "mobile";
    public static final String tvType = "tv";
    /**
     * Source string sent with each IM login made in this class, whichever login path started it.
     */
    public static final String mobileSource = "mobile";

    /**
     * Created lazily by getInstance and never replaced after that.
     */
    private static AccountManager instance;

    /**
     * The method is synchronized and also locks on the class inside it, so only one instance is
     * built even when several threads make the first call at the same time.
     */
    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * Static, like user and token, so the values belong to the process rather than to an instance.
     * restoreLogin and both login chains set it to true once a token is in hand, and only logout
     * sets it back to false.
     */
    private static boolean loggedIn = false;

    /**
     * Cached profile of the signed-in user. It is null until a profile fetch succeeds and becomes
     * null again on logout. The counter setters and the fan checks do nothing while it is null.
     */
    private static UserBean user;

    /**
     * Token of the current session. loginIm and the IM step of the login chains read its userid,
     * so it must be set before either runs.
     */
    private static TokenBean token;

    private AccountConfig config;

    /**
     * Taken from the config in init. logout later uses it to reach the settings store.
     */
    private Context context;

    private AccountRxApiImpl accountApi;

    private IMManager imClient;

    /**
     * Persistent store for the token. Login chains save the token here, restoreLogin reads it back
     * and logout clears it.
     */
    private AccountSettingManager tokenStore;

    /**
     * Handles of in-flight requests, kept so a new request of the same kind can cancel the earlier
     * one first. login and loginWithThirdParty share loginSubscription, so starting either one
     * cancels the other.
     */
    private Subscription userInfoSubscription;
    private Subscription loginSubscription;
    private Subscription imSubscription;

    private AccountManager() {
    }

    /**
     * Must be called before any other instance method. Until then the API client, token store and
     * IM manager are null.
     */
    public void init(AccountConfig config) {
        this.config = config;
        this.context = config.context;

        accountApi = new AccountRxApiImpl(context);

        tokenStore = AccountSettingManager.getInstance(context);
        imClient = IMManager.getInstance();
    }

    /**
     * Restores a session from the stored token at start-up. Both the token value and the userid
     * must be non-empty; otherwise nothing changes and false is returned. On success it marks the
     * user as logged in, starts the IM login and starts a profile refresh, then returns true
     * without waiting for either request.
     */
    public boolean restoreLogin() {
        TokenBean token = tokenStore.getToken();
        // A token that is present but missing either its value or its userid counts as no saved
        // login.
        if (token != null && !TextUtils.isEmpty(token.token) && !TextUtils.isEmpty(token.userid)) {
            // 如果有存储的token,并且不为空
            this.token = token;
            loggedIn = true;
            // A statistics failure is caught and printed, so it cannot stop the restore.
            try {
                PlayerStatisticsManager.getInstance().addUserType(UserType.LOGIN);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // loginIm reads token.userid, which is why the token is assigned before this call.
            loginIm();
            Logger.errorMessage("--------用户已经登陆,则重新获取用户信息--------->>>>>" + this.token);
            // The IM login and the profile fetch run independently of each other and may finish in
            // either order.
            fetchUserInfo();
            return true;
        } else {
            Logger.errorMessage("-----------保存的账号信息错误,不能登陆-------->>>>>");
            return false;
        }
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public TokenBean getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * Overwrites the cached follow count only when a user is loaded, the value is not negative and
     * it differs from the current parsed value. Unlike setFocusCount, it posts no event.
     */
    public void setFollowCount(int follow) {
        if (user != null && follow >= 0 && follow != ParseUtils.toInt(user.follow)) {
            user.follow = String.valueOf(follow);
        }
    }

    /**
     * Applies the same guards as setFollowCount, then posts NewFocusEvent so listeners can show
     * the new focus count.
     */
    public void setFocusCount(int focus) {
        if (user != null && focus >= 0 && focus != ParseUtils.toInt(user.focus)) {
            user.focus = String.valueOf(focus);
            EventBus.getDefault().post(new NewFocusEvent());
        }
    }

    /**
     * Moves the cached focus count up or down by one and clamps it at zero. For example, a stored
     * "0" with isUp false becomes -1 and is stored as "0". The event is posted even when clamping
     * leaves the value unchanged.
     */
    public void changeFocusCount(boolean isUp){
        if (user != null) {
            int focus = ParseUtils.toInt(user.focus);
            if(isUp){
                focus ++;
            }else{
                focus--;
            }
            focus = Math.max(0,focus);
            user.focus = String.valueOf(focus);
            EventBus.getDefault().post(new NewFocusEvent());
        }
    }


    /**
     * Password login chain. It requests a token, reports and drops bad responses, saves the token,
     * signs in to IM, fetches the profile, stores it and then runs handleLoginSuccess. Filters
     * that reject an item report the failure themselves where they can. Because the item is
     * dropped, the subscriber then sees only onCompleted, which does nothing, so no success
     * callback follows.
     */
    public void login(String phone, String pwd, final LogoutCallback callback) {
        Logger.errorMessage("----------登陆账号----->>>>" + phone);

        // Cancels a login still running from an earlier call, including one started by
        // loginWithThirdParty, so only the newest attempt goes on to change the account state.
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }

        // Threads used: the token request runs on a new thread, the token checks on the main
        // thread, the save on an IO thread and the IM login from the main thread. The profile
        // fetch runs on a new thread, and the profile checks and the final subscriber run on the
        // main thread.
        loginSubscription = accountApi.login(phone, pwd)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<StatusModel<TokenBean>, Boolean>() {
                    @Override
                    public Boolean call(StatusModel<TokenBean> tokenBeanStatusModel) {
                        Logger.errorMessage("----1----登陆结果------->>>" + tokenBeanStatusModel);
                        // A response is rejected when it is null, not OK, has no data or has an
                        // empty token. A null response still produces an ErrorMessage, only
                        // without a message or code.
                        if (tokenBeanStatusModel == null || !tokenBeanStatusModel.isOK() || tokenBeanStatusModel.getData() == null || TextUtils.isEmpty(tokenBeanStatusModel.getData().token)) {
                            ErrorMessage errorMessage = new ErrorMessage();
                            if (tokenBeanStatusModel != null) {
                                errorMessage.message = tokenBeanStatusModel.error_msg;
                                errorMessage.code = tokenBeanStatusModel.error_no;
                            }
                            if (callback != null) {
                                callback.onError(errorMessage);
                            }
                        }
                        return ((tokenBeanStatusModel != null && tokenBeanStatusModel.isOK() && tokenBeanStatusModel.getData() != null
                                && !TextUtils.isEmpty(tokenBeanStatusModel.getData().token)));
                    }
                })
                .map(new Func1<StatusModel<TokenBean>, TokenBean>() {
                    @Override
                    public TokenBean call(StatusModel<TokenBean> tokenBeanStatusModel) {
                        // Data is non-null here because the filter above let through only
                        // responses that carry a token.
                        return tokenBeanStatusModel.getData();
                    }
                })
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<TokenBean>() {
                    @Override
                    public void call(TokenBean token) {
                        // The session is marked logged in and the token is saved at this point,
                        // before the IM and profile steps. restoreLogin can therefore find the
                        // token on a later start even if those later steps fail.
                        loggedIn = true;
                        AccountManager.this.token = token;
                        if (AccountManager.this.token != null && !TextUtils.isEmpty(AccountManager.this.token.token)) {
                            tokenStore.saveToken(token);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<TokenBean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(TokenBean token) {
                        Logger.errorMessage("mobile-----------IM 登陆的用户----->>>>" + AccountManager.this.token.userid);
                        return imClient.login(AccountManager.this.token.userid, mobileSource);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean isSuccess) {
                        Logger.errorMessage("-----------IM 登陆的用户-结果---->>>>" + isSuccess);
                        if (!isSuccess) {
                            ErrorMessage errorMessage = new ErrorMessage();
                            errorMessage.message = "IM登录失败!";
                            if (callback != null) {
                                callback.onError(errorMessage);
                            }
                            Logger.errorMessage("-----------IM 登陆失败。。。。--->>>>" + isSuccess);
                        }
                        return isSuccess;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .flatMap(new Func1<Boolean, Observable<StatusModel<UserBean>>>() {
                    @Override
                    public Observable<StatusModel<UserBean>> call(Boolean aBoolean) {
                        return new Repository.Builder<>()
                                .className(AccountApiMethod.class)
                                .methodName("getUserInfo")
                                .build(new TypeToken<StatusModel<UserBean>>() {
                                }.getType());
                    }
                })
                .filter(new Func1<StatusModel<UserBean>, Boolean>() {
                    @Override
                    public Boolean call(StatusModel<UserBean> userBeanStatusModel) {
                        // A response that arrives but is not OK is reported with its server code
                        // and message.
                        if (userBeanStatusModel != null && !userBeanStatusModel.isOK()) {
                            ErrorMessage errorMessage = new ErrorMessage();
                            errorMessage.code = userBeanStatusModel.getError_no();
                            errorMessage.message = userBeanStatusModel.error_msg;
                            if (callback != null) {
                                callback.onError(errorMessage);
                            }
                        }
                        // Only an OK response with data continues. A null response is dropped here
                        // without an ErrorMessage.
                        return userBeanStatusModel != null && userBeanStatusModel.isOK() && userBeanStatusModel.getData() != null;
                    }
                })
                .map(new Func1<StatusModel<UserBean>, UserBean>() {
                    @Override
                    public UserBean call(StatusModel<UserBean> userBeanStatusModel) {
                        return userBeanStatusModel.getData();
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<UserBean, Boolean>() {
                    @Override
                    public Boolean call(UserBean userBean) {
                        // A profile without a uid is reported with the same fixed message as an IM
                        // failure and dropped, so this chain never stores a profile that lacks a
                        // uid.
                        if (userBean == null || TextUtils.isEmpty(userBean.uid)) {
                            ErrorMessage errorMessage = new ErrorMessage();
                            errorMessage.message = "IM登录失败!";
                            if (callback != null) {
                                callback.onError(errorMessage);
                            }
                        }
                        return userBean != null && !TextUtils.isEmpty(userBean.uid);
                    }
                })
                .doOnNext(new Action1<UserBean>() {
                    @Override
                    public void call(UserBean userBean) {
                        // The profile goes into the shared static field before the subscriber
                        // runs, so getUser already returns it when LoginEvent is posted.
                        user = userBean;
                        Logger.errorMessage("----------登陆的用户的信息-------->>" + userBean);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleLoginSuccess((UserBean) o);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onFailure(ErrorMessage errorMessage) {
                        // Prints the attached throwable, if there is one, and passes the
                        // ErrorMessage on to the callback.
                        if (errorMessage != null && errorMessage.throwable != null) {
                            errorMessage.throwable.printStackTrace();
                        }
                        Logger.errorMessage("----------登陆失败---->>>");
                        if (callback != null) {
                            callback.onError(errorMessage);
                        }
                    }

                    // Runs on the main thread. It records the login in the player statistics,
                    // initialises the other statistics with the uid, posts LoginEvent and then
                    // calls onSuccess.
                    public void handleLoginSuccess(UserBean u) {
                        try {
                            PlayerStatisticsManager.getInstance().addUserType(UserType.LOGIN);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        Logger.errorMessage("----------登陆成功---->>>" + u);
                        // u.uid is non-empty here, because the uid filter earlier in the chain
                        // guarantees it.
                        BFTVStatisticsManager.getInstance().initUserMsg(u.uid);
                        EventBus.getDefault().post(new LoginEvent());
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
    }

    /**
     * Runs the same chain as login but starts from a map of third-party credentials instead of a
     * phone and password. The only differences are that the token request subscribes on an IO
     * thread instead of a new thread, and that one log line differs.
     */
    public void loginWithThirdParty(Map map, final LogoutCallback callback) {

        // Shares loginSubscription with login, so whichever login call came last is the one that
        // keeps running.
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }

        loginSubscription = accountApi.otherLogin(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<StatusModel<TokenBean>, Boolean>() {
                    @Override
                    public Boolean call(StatusModel<TokenBean> tokenBeanStatusModel) {
                        Logger.errorMessage("----1----登陆结果------->>>" + tokenBeanStatusModel);

                        if (tokenBeanStatusModel == null || !tokenBeanStatusModel.isOK() || tokenBeanStatusModel.getData() == null || TextUtils.isEmpty(tokenBeanStatusModel.getData().token)) {
                            ErrorMessage errorMessage = new ErrorMessage();
                            if (tokenBeanStatusModel != null) {
                                errorMessage.message = tokenBeanStatusModel.error_msg;
                                errorMessage.code = tokenBeanStatusModel.error_no;
                            }
                            if (callback != null) {
                                callback.onError(errorMessage);
                            }
                        }
                        return ((tokenBeanStatusModel != null && tokenBeanStatusModel.isOK() && tokenBeanStatusModel.getData() != null && !TextUtils.isEmpty(tokenBeanStatusModel.getData().token)));
                    }
                })
                .map(new Func1<StatusModel<TokenBean>, TokenBean>() {
                    @Override
                    public TokenBean call(StatusModel<TokenBean> tokenBeanStatusModel) {
                        return tokenBeanStatusModel.getData();
                    }
                })
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<TokenBean>() {
                    @Override
                    public void call(TokenBean token) {
                        // As in login, the session is marked and the token saved before the IM
                        // login and profile fetch have finished.
                        loggedIn = true;
                        AccountManager.this.token = token;
                        if (AccountManager.this.token != null && !TextUtils.isEmpty(AccountManager.this.token.token)) {
                            tokenStore.saveToken(token);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<TokenBean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(TokenBean token) {
                        Logger.errorMessage("-----------IM 登陆的用户----->>>>" + AccountManager.this.token.userid);
                        // The IM login uses the stored token's userid and mobileSource, whatever
                        // kind of third-party account was used.
                        return imClient.login(AccountManager.this.token.userid, mobileSource);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean isSuccess) {
                        Logger.errorMessage("-----------IM 登陆的用户-结果---->>>>" + isSuccess);
                        if (!isSuccess) {
                            ErrorMessage errorMessage = new ErrorMessage();
                            errorMessage.message = "IM登录失败!";
                            if (callback != null) {
                                callback.onError(errorMessage);
                            }
                            Logger.errorMessage("-----------IM 登陆失败。。。。--->>>>" + isSuccess);
                        }
                        return isSuccess;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .flatMap(new Func1<Boolean, Observable<StatusModel<UserBean>>>() {
                    @Override
                    public Observable<StatusModel<UserBean>> call(Boolean aBoolean) {
                        return new Repository.Builder<>()
                                .className(AccountApiMethod.class)
                                .methodName("getUserInfo")
                                .build(new TypeToken<StatusModel<UserBean>>() {
                                }.getType());
                    }
                })
                .filter(new Func1<StatusModel<UserBean>, Boolean>() {
                    @Override
                    public Boolean call(StatusModel<UserBean> userBeanStatusModel) {
                        if (userBeanStatusModel != null && !userBeanStatusModel.isOK()) {
                            ErrorMessage errorMessage = new ErrorMessage();
                            errorMessage.code = userBeanStatusModel.getError_no();
                            errorMessage.message = userBeanStatusModel.error_msg;
                            if (callback != null) {
                                callback.onError(errorMessage);
                            }
                        }
                        return userBeanStatusModel != null && userBeanStatusModel.isOK() && userBeanStatusModel.getData() != null;
                    }
                })
                .map(new Func1<StatusModel<UserBean>, UserBean>() {
                    @Override
                    public UserBean call(StatusModel<UserBean> userBeanStatusModel) {
                        return userBeanStatusModel.getData();
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<UserBean, Boolean>() {
                    @Override
                    public Boolean call(UserBean userBean) {
                        // A profile without a uid ends the chain with the same fixed message used
                        // for an IM failure.
                        if (userBean == null || TextUtils.isEmpty(userBean.uid)) {
                            ErrorMessage errorMessage = new ErrorMessage();
                            errorMessage.message = "IM登录失败!";
                            if (callback != null) {
                                callback.onError(errorMessage);
                            }
                        }
                        return userBean != null && !TextUtils.isEmpty(userBean.uid);
                    }
                })
                .doOnNext(new Action1<UserBean>() {
                    @Override
                    public void call(UserBean userBean) {
                        // The cached user is replaced only after the IM login has succeeded and a
                        // profile with a uid has arrived.
                        user = userBean;
                        Logger.errorMessage("----------登陆的用户的信息-------->>" + userBean);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleLoginSuccess((UserBean) o);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onFailure(ErrorMessage errorMessage) {
                        if (errorMessage != null && errorMessage.throwable != null) {
                            errorMessage.throwable.printStackTrace();
                        }
                        Logger.errorMessage("----------登陆失败---->>>");
                        if (callback != null) {
                            callback.onError(errorMessage);
                        }
                    }

                    public void handleLoginSuccess(UserBean u) {
                        try {
                            PlayerStatisticsManager.getInstance().addUserType(UserType.LOGIN);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        Logger.errorMessage("----------登陆成功---->>>" + u);
                        BFTVStatisticsManager.getInstance().initUserMsg(u.uid);
                        EventBus.getDefault().post(new LoginEvent());
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
    }

    /**
     * Signs the current token's user in to IM without touching the profile, so token must be
     * non-null when this is called. An IM attempt still running from an earlier call is cancelled
     * first.
     */
    public void loginIm() {
        if (imSubscription != null && !imSubscription.isUnsubscribed()) {
            imSubscription.unsubscribe();
        }

        // 登陆到IM
        imSubscription = imClient.login(token.userid, mobileSource)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleImLogin((Boolean) o);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed: no state changes and no event is posted.
                        e.printStackTrace();
                    }

                    public void handleImLogin(Boolean isLogined) {
                        Logger.errorMessage("------登陆IM-------->>>>" + isLogined);
                        // Only a true result posts LoginEvent; a false one is just logged.
                        if (isLogined) {
                            EventBus.getDefault().post(new LoginEvent());
                        }
                    }
                });
    }

    /**
     * Refreshes the cached profile for the stored session. On a good response it replaces user and
     * then runs checkFansCount. A refresh still running from an earlier call is cancelled first.
     */
    public void fetchUserInfo() {
        Logger.errorMessage("----------获取登陆的用户信息---------->>>>>>>");
        if (userInfoSubscription != null && !userInfoSubscription.isUnsubscribed()) {
            userInfoSubscription.unsubscribe();
        }
        userInfoSubscription = new Repository.Builder<>()
                .className(AccountApiMethod.class)
                .methodName("getUserInfo")
                .build(new TypeToken<StatusModel<UserBean>>() {
                }.getType())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<StatusModel<UserBean>, Boolean>() {
                    @Override
                    public Boolean call(StatusModel<UserBean> userBeanStatusModel) {
                        Logger.errorMessage("----------获取到的用户信息--------->>>>" + userBeanStatusModel);
                        // 错误码9115时退出登录
                        if (userBeanStatusModel != null && !userBeanStatusModel.isOK()) {
                            if (userBeanStatusModel.getError_no() == 9115) {
                                // The server's message is shown to the user, and logout runs with
                                // no callback, which sets user and token to null. The response is
                                // still filtered out below, so nothing refills user.
                                Toast.show(userBeanStatusModel.error_msg);
                                logout( null);
                            }
                        }

                        // Only OK responses whose data has a non-empty uid pass. Anything else
                        // leaves the cached user as it was.
                        return (userBeanStatusModel != null && userBeanStatusModel.isOK() && userBeanStatusModel.getData() != null && !TextUtils.isEmpty(userBeanStatusModel.getData().uid));
                    }
                })
                .map(new Func1<StatusModel<UserBean>, UserBean>() {
                    @Override
                    public UserBean call(StatusModel<UserBean> userBeanStatusModel) {
                        return userBeanStatusModel.getData();
                    }
                })
                .doOnNext(new Action1<UserBean>() {
                    @Override
                    public void call(UserBean userBean) {
                        user = userBean;
                        Logger.errorMessage("----------登陆的用户的信息-------->>" + userBean);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleFetchSuccess((UserBean) o);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onFailure(ErrorMessage errorMessage) {
                        // Failures are only logged, and the cached user is kept.
                        Logger.errorMessage("----------获取用户信息失败---->>>");
                        if (errorMessage != null && errorMessage.throwable != null) {
                            errorMessage.throwable.printStackTrace();
                        }
                    }

                    public void handleFetchSuccess(UserBean user) {
                        // The fan check reads the static user field, which doOnNext has already
                        // replaced with this profile.
                        checkFansCount();
                    }
                });
    }

    /**
     * Count used as the fan baseline. It starts at 0, so after start-up the first check with
     * follow "5" reports 5 and leaves the baseline at 0.
     */
    private int fansBaseline;

    /**
     * Posts NewFansEvent with the cached follow count minus the baseline. With a baseline of 10
     * and follow "13", it posts 3 and keeps the baseline at 10, so later checks keep counting from
     * 10 until updateFansBaseline runs. With follow "8", the baseline is reset to 8 and -2 is
     * still posted.
     */
    public void checkFansCount() {
        if (user != null) {
            Debug.out("AccountManager checkFansCount: " + user.follow + ", " + fansBaseline);
            int fansBatch = ParseUtils.toInt(user.follow) - fansBaseline;
            // A zero or negative difference means there is nothing above the old baseline, so the
            // baseline moves to the current count before the event is posted.
            if (fansBatch <= 0) {
                // 更新基线
                updateFansBaseline();
            }
            EventBus.getDefault().post(new NewFansEvent(fansBatch));
        }
    }

    /**
     * Makes the current follow count the new baseline, so the next check reports only what arrives
     * after this call. It does nothing while no user is cached.
     */
    public void updateFansBaseline() {
        if (user != null) {
            fansBaseline = ParseUtils.toInt(user.follow);
        }
    }

    /**
     * Changes only the cached profile object; nothing here sends the flag to the server.
     */
    public void setForbidCall(boolean isForbidCall) {
        UserBean userBean = getUser();
        if (userBean != null) {
            userBean.setForbidCall(isForbidCall);
        }
    }

    /**
     * Requests a sign-up SMS code. The three public senders differ only in the action string they
     * pass to sendSms.
     */
    public void sendRegisterSms(String mobile, final SmsCodeCallback callback) {
        sendSms(mobile, "reg", callback);
    }

    public void sendBackPasswordSms(String mobile, final SmsCodeCallback callback) {
        sendSms(mobile, "backpwd", callback);
    }

    public void sendBindMobileSms(String mobile, final SmsCodeCallback callback) {
        sendSms(mobile, "bindmobile", callback);
    }

    /**
     * Sends a code in two steps. It first asks the server for an SMS URL for this action and
     * number, then calls that URL through accountApi.sendSMS and reports the resulting SMSStatus.
     * Errors from the first step are turned into local codes and messages before they reach the
     * callback.
     */
    private void sendSms(String mobile, String action, final SmsCodeCallback callback) {
        Logger.errorMessage("------sendSMS-----mobile--->>>" + mobile + "---actionType--->>>" + action);
        accountApi.getSignUpSMSUrl(action, mobile)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<StatusModel<String>, Boolean>() {
                    @Override
                    public Boolean call(StatusModel<String> stringStatusModel) {
                        Logger.errorMessage("-----xxxx----sendSMS-------->>>>" + stringStatusModel);
                        // A null response is reported with code 1 and a general failure message.
                        if (stringStatusModel == null) {
                            if (callback != null) {
                                Logger.errorMessage("-----111----xxxx-------->>>>");
                                ErrorMessage errorMessage = new ErrorMessage();
                                errorMessage.code = 1;
                                errorMessage.message = "发送短信验证码失败!";
                                callback.onError(errorMessage);
                            }
                        } else {
                            // Maps server codes to local ones when the status is not 200. 9103
                            // becomes 3; 9104 and 9133 become 1; 9109, 92003 and 9139 become 4;
                            // each comes with its own message. For example, error_no 9133 gives
                            // code 1 with the send-failed text. Any other code leaves the
                            // ErrorMessage with its default fields.
                            if (stringStatusModel != null && stringStatusModel.getStatus() != 200) {
                                Logger.errorMessage("-----222----xxxx-------->>>>" + stringStatusModel.error_no);
                                ErrorMessage errorMessage = new ErrorMessage();
                                switch (stringStatusModel.error_no) {
                                    case 9103:
                                        errorMessage.code = 3;
                                        errorMessage.message = "手机号码无效！";
                                        break;
                                    case 9104:
                                    case 9133:
                                        errorMessage.code = 1;
                                        errorMessage.message = "发送短信失败！";
                                        break;
                                    case 9109:
                                    case 92003:
                                        errorMessage.code = 4;
                                        errorMessage.message = "手机号码已经被注册！";
                                        break;
                                    case 9139:
                                        errorMessage.code = 4;
                                        errorMessage.message = "您已被禁止使用该软件！";
                                        break;
                                }

                                if (callback != null) {
                                    callback.onError(errorMessage);
                                }
                            }
                        }
                        // Whether the item continues depends only on a non-null model with
                        // non-empty data. The status check above only reports errors.
                        return (stringStatusModel != null && !TextUtils.isEmpty(stringStatusModel.getData()));
                    }
                })
                .map(new Func1<StatusModel<String>, String>() {
                    @Override
                    public String call(StatusModel<String> stringStatusModel) {
                        Logger.errorMessage("-----xxxx---xxxx-sendSMS-------->>>>" + stringStatusModel);
                        return stringStatusModel.getData();
                    }
                })
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String url) {
                        Logger.errorMessage("-----xxxx---sendSMS-sendSMS-------->>>>" + url);
                        // An empty URL is reported with code 1 and ends the chain before any SMS
                        // request is made.
                        if ((TextUtils.isEmpty(url))) {
                            if (callback != null) {
                                ErrorMessage errorMessage = new ErrorMessage();
                                errorMessage.code = 1;
                                errorMessage.message = "发送短信验证码失败!";
                                callback.onError(errorMessage);
                            }
                            return false;
                        }
                        return true;
                    }
                })
                .observeOn(Schedulers.newThread())
                .flatMap(new Func1<String, Observable<SMSStatus>>() {
                    @Override
                    public Observable<SMSStatus> call(String s) {
                        return accountApi.sendSMS(s);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleSmsStatus((SMSStatus) o);
                    }

                    @Override
                    public void onCompleted() {
                        Logger.errorMessage("-----xxxx---sendSMS-onCompleted-------->>>>");
                    }

                    @Override
                    public void onFailure(ErrorMessage errorMessage) {
                        if (errorMessage != null && errorMessage.throwable != null) {
                            errorMessage.throwable.printStackTrace();
                        }
                        Logger.errorMessage("-----xxxx---sendSMS-onError-------->>>>");
                        if (callback != null) {
                            callback.onError(errorMessage);
                        }
                    }

                    public void handleSmsStatus(SMSStatus smsStatus) {
                        Logger.errorMessage("-----xxxx---sendSMS-onNext-------->>>>" + smsStatus);
                        if (callback != null) {
                            // Success is decided by SMSStatus.sendSMSSuccess; otherwise the
                            // status's msg is passed on as the error message.
                            if (smsStatus != null && smsStatus.sendSMSSuccess()) {
                                callback.onSuccess(smsStatus);
                            } else {
                                ErrorMessage errorMessage = new ErrorMessage();
                                errorMessage.message = smsStatus.msg;
                                callback.onError(errorMessage);
                            }
                        }
                    }
                });
    }

    /**
     * Binds a mobile number to userId using the SMS code and source. Success is judged from the
     * raw StatusModel, and a non-OK result passes the server's error_msg to the callback.
     */
    public void bindMobile(final String userId, final String mobile, String msgcode, final String source, final LoginCallback callback) {
        final AccountRxApiImpl retrofitApi = this.accountApi;
        retrofitApi.bindMobile(userId, mobile, msgcode, source)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleBindResult((StatusModel<String>) o);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onFailure(ErrorMessage errorMessage) {
                        // Transport-level failures arrive here, separate from non-OK results,
                        // which go through handleBindResult.
                        if (errorMessage != null && errorMessage.throwable != null) {
                            errorMessage.throwable.printStackTrace();
                        }
                        if (callback != null) {
                            callback.onError(errorMessage);
                        }
                    }

                    public void handleBindResult(StatusModel<String> stringStatusModel) {
                        if (callback != null) {
                            if (stringStatusModel != null && stringStatusModel.isOK()) {
                                callback.onSuccess();
                            } else {
                                ErrorMessage errorMessage = new ErrorMessage();
                                errorMessage.message = stringStatusModel.error_msg;
                                callback.onError(errorMessage);
                            }
                        }
                    }
                });
    }

    /**
     * Checks the SMS code first, and only when the check returns true sends the reset request with
     * the mobile, password and code. A wrong code is reported with a fixed message and ends the
     * chain before the reset call.
     */
    public void resetPassword(final String mobile, final String msgcode, final String password,
                              final ResetPasswordCallback callback) {
        final AccountRxApiImpl retrofitApi = this.accountApi;
        retrofitApi.checkMsgCode(msgcode, mobile)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean isOk) {
                        if (!isOk) {
                            ErrorMessage errorMessage = new ErrorMessage();
                            errorMessage.message = "手机验证码不正确!";
                            if (callback != null) {
                                callback.onError(errorMessage);
                            }
                        }
                        return isOk;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .flatMap(new Func1<Boolean, Observable<StatusModel<String>>>() {
                    @Override
                    public Observable<StatusModel<String>> call(Boolean aBoolean) {
                        // Reads accountApi from the field, while the check above used the local
                        // copy; both refer to the same object.
                        return accountApi.resetPassword(mobile, password, msgcode);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResetResult((StatusModel<String>) o);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onFailure(ErrorMessage errorMessage) {
                        if (errorMessage != null && errorMessage.throwable != null) {
                            errorMessage.throwable.printStackTrace();
                        }
                        if (callback != null) {
                            callback.onError(errorMessage);
                        }
                    }

                    public void handleResetResult(StatusModel<String> resultStatus) {
                        if (callback != null) {
                            // Any non-OK result is reported with one fixed message instead of the
                            // server's own text.
                            if (resultStatus.isOK()) {
                                callback.onSuccess();
                            } else {
                                ErrorMessage errorMessage = new ErrorMessage();
                                errorMessage.message = "重置密码失败!";
                                callback.onError(errorMessage);
                            }
                        }
                    }
                });
    }

    /**
     * Checks a sign-up SMS code. The callback gets onSuccess for an OK status, the server's
     * error_msg for a non-OK status and a fixed sign-up failure message for a null one.
     */
    public void checkSignUpCode(String mobile, String code, final BindCallback callback) {
        accountApi.checkSignUpMsgCode(code, mobile)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleSignUpCheck((StatusModel) o);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onFailure(ErrorMessage errorMessage) {
                        if (errorMessage != null && errorMessage.throwable != null) {
                            // Transport-level failures skip handleSignUpCheck and reach the
                            // callback with the subscriber's ErrorMessage.
                            errorMessage.throwable.printStackTrace();
                        }
                        if (callback != null) {
                            callback.onError(errorMessage);
                        }
                    }

                    public void handleSignUpCheck(StatusModel resultStatus) {
                        if (callback != null) {
                            if ((resultStatus != null) && resultStatus.isOK()) {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            } else if (resultStatus != null) {
                                ErrorMessage errorMessage = new ErrorMessage();
                                errorMessage.message = resultStatus.error_msg;
                                if (callback != null) {
                                    callback.onError(errorMessage);
                                }
                            } else {
                                ErrorMessage errorMessage = new ErrorMessage();
                                errorMessage.message = "注册失败!";
                                if (callback != null) {
                                    callback.onError(errorMessage);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Registers an account with a nickname, password, SMS code, MAC and device name. The callback
     * gets the returned UserBean, or onError(null) when none comes back. The new user is not
     * stored as the current session here.
     */
    public void signUp(String nickname, String password,
                       String code, final String mac, final String deviceName,
                       final UserInfoCallback callback) {
        accountApi.signUp(nickname, password, code, mac, deviceName)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleSignUpResult((UserBean) o);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onFailure(ErrorMessage errorMessage) {
                        if (errorMessage != null && errorMessage.throwable != null) {
                            errorMessage.throwable.printStackTrace();
                        }
                        if (callback != null) {
                            callback.onError(errorMessage);
                        }
                    }

                    public void handleSignUpResult(UserBean userBean) {
                        if (callback != null) {
                            if (userBean != null) {
                                callback.onSuccess(userBean);
                            } else {
                                // The callback receives null rather than an ErrorMessage in this
                                // case, so callers must handle a null argument.
                                callback.onError(null);
                            }
                        }
                    }
                });
    }

    /**
     * Switches statistics to visitor, clears the stored user info and token, resets the static
     * session fields and posts LogoutEvent. The callback is called only from the IM close result,
     * so it is never called when no token with a userid exists.
     */
    public void logout(final RegisterCallback callback) {
        // Each outside cleanup step is wrapped, so a failure in one cannot stop the rest of the
        // logout.
        try {
            PlayerStatisticsManager.getInstance().addUserType(UserType.VISITOR);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            AccountSettingManager.getInstance(context).clearUserInfo();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (token != null && !TextUtils.isEmpty(token.userid)) {
            // Closes the IM client for this user; the result arrives later in onDone.
            imClient.closeClient(token.userid, new ImClientCallback() {
                @Override
                public void onDone(AVIMClient client, AVIMException err) {
                    // A null error means the close worked. Otherwise the error is printed and
                    // passed to the callback as the ErrorMessage's throwable.
                    if (err == null) {
                        if(callback !=null){
                            callback.onSuccess();
                        }
                    } else {
                        err.printStackTrace();
                        if (callback != null) {
                            ErrorMessage errorMessage = new ErrorMessage();
                            errorMessage.throwable = err;
                            callback.onError(errorMessage);
                        }
                    }
                }
            });
        }
        // These resets run right after the IM close starts, without waiting for onDone. Listeners
        // of LogoutEvent therefore already see isLoggedIn as false and a null user and token.
        loggedIn = false;
        user = null;
        token = null;
        tokenStore.clearToken();
        EventBus.getDefault().post(new LogoutEvent());

    }
}
