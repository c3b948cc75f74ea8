/*
 * Wraps the LeanCloud instant-messaging SDK behind a process-wide singleton. initialize must run
 * first: it stores the config, starts the SDK, registers the inner MessageHandler for typed
 * messages, and writes platform, package name and version onto the current installation. After
 * that, login or openClient opens a client, and join, quit, query and send act on conversations of
 * a client looked up by id. Incoming text messages are wrapped and fanned out to registered
 * MessageListeners, filtered by conversation or sender. release unregisters the handler and drops
 * the listener list until initialize runs again.
 */
package com.cyveto.lib.im;

import android.content.Context;
import android.text.TextUtils;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMClientOpenOption;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMMessageOption;
import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessageHandler;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.cyveto.lib.im.messages.IMBaseMessage;
import com.cyveto.lib.im.messages.IMTextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * IM管理器(LeanCloud IM SDK)
 */
public class IMManager {

    /**
     * Created lazily in getInstance and never reset, so release keeps the same object and
     * initialize can be called on it again.
     */
    private static IMManager instance;
    /** UID前缀(TV端) */
    private static final String TV_PREFIX = "tour-tv-";
    /** UID前缀(安卓端) */
    private static final String ANDROID_PREFIX = "tour-android-";
    /**
     * Copied from the config in initialize; both must be non-empty, or initialize throws before
     * the SDK is started.
     */
    private String applicationId;
    private String clientKey;
    /**
     * Created and registered in initialize; release unregisters it and sets it to null.
     */
    private MessageHandler messageHandler;
    /**
     * Synchronized list, so listeners can be added and removed from any thread; release sets it to
     * null and initialize creates it again.
     */
    private List<MessageListener> listeners = Collections.synchronizedList(new ArrayList<MessageListener>());
    /**
     * Taken from the config and used by getAppVersion; release clears it.
     */
    private Context context;
    /**
     * Read by getClientId, so getClientId needs initialize to have run first or it throws
     * NullPointerException.
     */
    private ImConfig config;

    private IMManager() {
    }

    /**
     * 单例管理器
     *
     * @return 单例
     */
    public static synchronized IMManager getInstance() {
        // The method-level lock already serializes callers, so the first caller creates the
        // instance and every later call returns that same one.
        if (instance == null) {
            synchronized (IMManager.class) {
                if (instance == null) {
                    instance = new IMManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化AVOSCloud IM SDK
     *
     * @param config IM配置
     */
    public void initialize(ImConfig config) {
        // The fields are assigned before validation, so a call that throws still leaves the new
        // config stored.
        this.config = config;
        this.context = config.appContext;
        this.applicationId = config.applicationId;
        this.clientKey = config.clientKey;
        if (TextUtils.isEmpty(clientKey) || TextUtils.isEmpty(applicationId)) {
            throw new IllegalArgumentException("applicationId and clientKey must be not null...");
        }
        // Runs only after both keys pass the check, and before the handler registration and
        // installation writes below.
        AVOSCloud.initialize(context, applicationId, clientKey);
        messageHandler = new MessageHandler();
        // Recreates the list if an earlier release nulled it, so a re-initialized manager accepts
        // listeners again.
        if (listeners == null) {
            listeners = Collections.synchronizedList(new ArrayList<MessageListener>());
        }
        // From here on each incoming AVIMTypedMessage reaches MessageHandler.onMessage.
        AVIMMessageManager.registerMessageHandler(AVIMTypedMessage.class, messageHandler);
        //离线消息推送
        AVIMClient.setOfflineMessagePush(true);
        /**
         * 当 autoOpen 为 true 时，只有在当前已有成功连接的 AVIMClient 情况下，
         * 才会在 getClient 的同时自动触发 open 请求，否则仍需要显式地调用 open 才可进行后续操作。
         */
        AVIMClient.setAutoOpen(true);
        // TV is written as the enum name "TV", MOBILE as the string "android"; the builder never
        // leaves the platform null.
        if (config.platform == Platform.TV) {
            AVInstallation.getCurrentInstallation().put("platform", Platform.TV.toString());
        } else if (config.platform == Platform.MOBILE) {
            AVInstallation.getCurrentInstallation().put("platform", "android");
        }
        // Each installation field is written in its own try block, so a failure in one still lets
        // the next be attempted and never aborts initialize.
        try {
            String packageName = context.getApplicationContext().getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                AVInstallation.getCurrentInstallation().put("packageName", packageName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // Stored as the float from getAppVersion, which is -1 when the version can't be read.
            AVInstallation.getCurrentInstallation().put("versionName", getAppVersion());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取APP的版本号
     *
     * @return 版本号(例:4.2.0 得到 4.20)
     */
    private float getAppVersion() {
        // Keeps the first dot-separated part as the integer part and joins all remaining parts as
        // the fraction: 4.2.0 becomes "4.20" and parses to 4.2, 4.10.3 becomes "4.103", and a name
        // without dots such as 5 parses as 5.0.
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (!TextUtils.isEmpty(versionName)) {
                StringBuffer versionCodeBuffer = new StringBuffer();
                String[] splitCode = versionName.split("\\.");
                if (splitCode != null && splitCode.length > 0) {
                    versionCodeBuffer.append(splitCode[0]);
                    if (splitCode.length > 1) {
                        versionCodeBuffer.append(".");
                        for (int i = 1; i < splitCode.length; i++) {
                            versionCodeBuffer.append(splitCode[i]);
                        }
                    }
                }
                // A non-numeric part makes parsing fail: 1.0-beta becomes "1.0-beta", parseFloat
                // throws, the error is printed, and the method falls through to -1.
                String versionCode = versionCodeBuffer.toString();
                if (!TextUtils.isEmpty(versionCode)) {
                    try {
                        return Float.parseFloat(versionCode);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // -1 means the version name was missing or not numeric.
        return -1;
    }

    /**
     * 获取用户的clientId
     *
     * @return clientId
     */
    public String getClientId() {
        // Prefixes the installation id by platform: an installation id abc on MOBILE gives
        // tour-android-abc, while TV and any other case give tour-tv-abc.
        String userId = AVInstallation.getCurrentInstallation().getInstallationId();
        if (config.platform == Platform.TV) {
            return TV_PREFIX + userId;
        } else if (config.platform == Platform.MOBILE) {
            return ANDROID_PREFIX + userId;
        } else {
            return TV_PREFIX + userId;
        }
    }

    /**
     * 保存用户Uid
     *
     * @param uid
     */
    private void saveUid(String uid) {
        // Empty ids are skipped, so the uid field on the installation is never set to an empty
        // value.
        if (!TextUtils.isEmpty(uid)) {
            AVInstallation.getCurrentInstallation().put(MessageKeys.UID, uid);
        }
    }

    /**
     * 登录到客户端
     *
     * @param clientId 用户UID
     */
    public Observable<Boolean> login(String clientId) {
        // Passes an empty tag, which the two-argument version treats as no tag.
        return login(clientId, "");
    }

    /**
     * 登录到客户端
     *
     * @param clientId 用户UID
     * @param tag      用户类型
     */
    public Observable<Boolean> login(final String clientId, final String tag) {
        // An empty id yields an Observable that completes without emitting, so subscribers see
        // neither true nor false.
        if (TextUtils.isEmpty(clientId)) {
            Logger.e("---------login------==null---->>>>" + clientId);

            return Observable.empty();
        }
        // Nothing runs until subscription; each subscription opens the client again and, when the
        // SDK calls back, emits one Boolean and then completes.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                // If the subscriber has already unsubscribed, the client is never opened.
                if (subscriber == null || subscriber.isUnsubscribed()) {
                    return;
                }
                AVIMClient client;
                // A non-empty tag picks AVIMClient.getInstance(id, tag); otherwise the untagged
                // instance for the id is used.
                if (!TextUtils.isEmpty(tag)) {
                    Logger.e(clientId + "-------1--login----clientId-->>>>" + clientId);
                    client = AVIMClient.getInstance(clientId, tag);
                } else {
                    Logger.e("-------2--login-----clientId---->>>>" + clientId);
                    client = AVIMClient.getInstance(clientId);
                }
                Logger.e("-------3--login-----open---->>>>" + clientId);
                AVIMClientOpenOption avimClientOpenOption = new AVIMClientOpenOption();
                avimClientOpenOption.setForceSingleLogin(true);
                client.open(avimClientOpenOption, new AVIMClientCallback() {
                    @Override
                    public void done(AVIMClient avimClient, AVIMException e) {
                        Logger.e("----IM 登陆-----1------>>>>" + e);
                        Logger.e("----IM 登陆------2----->>>>" + avimClient);
                        // On success the id is also saved as the installation uid; a failure emits
                        // false instead of an error, so subscribers never get onError from this
                        // path.
                        if (e == null) {
                            saveUid(clientId);
                            subscriber.onNext(true);
                        } else {
                            e.printStackTrace();
                            subscriber.onNext(false);
                        }
                        if (subscriber != null && !subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }
                });

            }
        });
    }

    public void openClient(String clientId, final ImClientCallback callback) {
        // Passes a null tag, which the three-argument version treats the same as an empty one.
        openClient(clientId, null, callback);
    }

    public void openClient(String clientId, String tag, final ImClientCallback callback) {
        // An empty id returns without calling back, so a caller waiting on the callback never
        // hears from it.
        if (TextUtils.isEmpty(clientId)) {
            return;
        }
        AVIMClient client;
        if (!TextUtils.isEmpty(tag)) {
            client = AVIMClient.getInstance(clientId, tag);
        } else {
            client = AVIMClient.getInstance(clientId);
        }
        if (client != null) {
            // Unlike login, this opens without options and does not save the uid; the callback
            // gets the SDK result unchanged, and errors are also printed.
            client.open(new AVIMClientCallback() {
                @Override
                public void done(AVIMClient avimClient, AVIMException e) {
                    if (e != null) {
                        e.printStackTrace();
                    }
                    if (callback != null) {
                        callback.onDone(avimClient, e);
                    }
                }
            });
        }
    }

    public void closeClient(String clientId, final ImClientCallback callback) {
        // Passes a null tag, so the untagged client for the id is closed.
        closeClient(clientId, null, callback);
    }

    /**
     * Unlike openClient there is no empty-id check here; the id goes straight to
     * AVIMClient.getInstance.
     */
    public void closeClient(String clientId, String tag, final ImClientCallback callback) {
        AVIMClient client;
        if (!TextUtils.isEmpty(tag)) {
            client = AVIMClient.getInstance(clientId, tag);
        } else {
            client = AVIMClient.getInstance(clientId);
        }
        if (client != null) {
            // Errors are printed and still passed on to the callback, which may be null.
            client.close(new AVIMClientCallback() {
                @Override
                public void done(AVIMClient avimClient, AVIMException e) {
                    if (e != null) {
                        e.printStackTrace();
                    }
                    if (callback != null) {
                        callback.onDone(avimClient, e);
                    }
                }
            });
        }
    }

    /**
     * 添加消息监听器
     *
     * @param listener
     */
    public void addListener(MessageListener listener) {
        // Does nothing after release, because release sets the list to null; a listener added
        // twice is stored twice and gets each message twice.
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    /**
     * 移除消息监听器
     *
     * @param listener
     */
    public void removeListener(MessageListener listener) {
        // remove drops only the first matching entry, so a listener added twice stays registered
        // once.
        if (listeners != null && listeners.size() > 0) {
            listeners.remove(listener);
        }
    }

    /**
     * 消息监听处理器
     */
    public class MessageHandler extends AVIMTypedMessageHandler<AVIMTypedMessage> {
        @Override
        public void onMessage(AVIMTypedMessage message, final AVIMConversation conversation, AVIMClient avimClient) {
            super.onMessage(message, conversation, avimClient);
            // Reads the field once, so a concurrent release that nulls it doesn't affect this
            // dispatch.
            List<MessageListener> current = listeners;
            if (current == null || current.size() == 0) {
                return;
            }
            List<MessageListener> snapshot;
            // Copies the list under the lock the synchronized list itself uses, so looping over
            // the copy can't fail when listeners are added or removed meanwhile, even from inside
            // onMessage.
            synchronized (current) {
                snapshot = new ArrayList<MessageListener>(current);
            }

            for (MessageListener item : snapshot) {
                // A listener gets the message if its id is null, equals the conversation id, or
                // equals the sender id; an empty, non-null id matches nothing. For example, id
                // conv1 receives messages in conversation conv1 and messages sent by client conv1
                // in any conversation.
                String communityId = item.getConversationId();

                // 监听器未指定会话时接收全部消息
                if ((!TextUtils.isEmpty(communityId)
                        && (communityId.equals(conversation.getConversationId())
                        || communityId.equals(message.getFrom())))
                        || communityId == null) {
                    // Each listener is handled in its own try block, so an exception from one
                    // listener doesn't stop delivery to the rest.
                    try {
                        // Only text messages are delivered, wrapped as IMTextMessage; every other
                        // type is dropped for all listeners.
                        AVIMReservedMessageType type = AVIMReservedMessageType.getAVIMReservedMessageType(message.getMessageType());
                        switch (type) {
                            case TextMessageType:
                                AVIMTextMessage textMessage = (AVIMTextMessage) message;
                                IMTextMessage imMessage = new IMTextMessage(textMessage);
                                Logger.e("----IM MANAGER-------接收到的消息--------->>>>>" + imMessage);
                                item.onMessage(imMessage);
                                break;
                            default:

                                break;
                        }

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.e("-------没有符合的消息--接收到的消息----------->>>>" + message);
                }
            }
        }
    }

    public void joinConversation(String clientId, String convid, final ImConversationCallback callback) {
        // Looks up only the untagged client for the id, so a client opened with a tag is not the
        // one used here.
        AVIMClient client = AVIMClient.getInstance(clientId);
        if (client == null) {
            return;
        }
        final AVIMConversation conversation = client.getConversation(convid);
        // A missing conversation is reported to the callback as an AVIMException with code -1 and
        // a null conversation.
        if (conversation == null) {
            if (callback != null) {
                callback.onDone(null, new AVIMException(-1, "no conversation..."));
            }
            return;
        }
        // The callback receives the conversation even on failure, with e holding the error.
        conversation.join(new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {

                if (callback != null) {
                    callback.onDone(conversation, e);
                }
            }
        });
    }

    public void quitConversation(String clientId, String convid, final ImConversationCallback callback) {
        // Works like joinConversation, with the same untagged client lookup and code -1 error for
        // a missing conversation, but quits instead of joining.
        AVIMClient client = AVIMClient.getInstance(clientId);
        if (client == null) {
            return;
        }
        final AVIMConversation conversation = client.getConversation(convid);
        if (conversation == null) {
            if (callback != null) {
                callback.onDone(null, new AVIMException(-1, "no conversation..."));
            }
            return;
        }
        conversation.quit(new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (callback != null) {
                    callback.onDone(conversation, e);
                }
            }
        });
    }

    public void queryMessages(String clientId, final String convid, int consumeLimit,
                              final AVIMMessagesQueryCallback callback) {
        AVIMClient client = AVIMClient.getInstance(clientId);
        if (client == null) {
            return;
        }
        AVIMConversation conversation = client.getConversation(convid);
        // Passes consumeLimit and the callback straight to the SDK, so results and errors reach
        // the caller's callback unchanged.
        conversation.queryMessages(consumeLimit, callback);
    }

    public void queryMessagesFrom(String clientId, final String convid, AVIMMessage message, int consumeLimit,
                                  final AVIMMessagesQueryCallback callback) {
        AVIMClient client = AVIMClient.getInstance(clientId);
        if (client == null) {
            return;
        }
        AVIMConversation conversation = client.getConversation(convid);
        // The given message's id and timestamp anchor the query, so message must be non-null.
        conversation.queryMessages(message.getMessageId(), message.getTimestamp(), consumeLimit, callback);
    }

    /**
     * 发送消息
     *
     * @param conversation
     * @param imMessage
     * @param callback
     */
    public void sendMessage(AVIMConversation conversation, IMBaseMessage imMessage, final AVIMConversationCallback callback) {
        // Returns without calling the callback when the conversation, the message or its wrapped
        // typed message is missing.
        if (conversation == null || imMessage == null || imMessage.getAVIMTypedMessage() == null) {
            return;
        }
        Logger.e("----IM MANAGER-------发送的消息-------->>>>>" + imMessage);
        AVIMMessageOption option = new AVIMMessageOption();
        option.setTransient(true);
        conversation.sendMessage(imMessage.getAVIMTypedMessage(), callback);
    }

    /**
     * 发送消息
     *
     * @param conversation
     * @param isTransient 暂态消息,这种消息通道比普通消息弱一些，一般用来传递道具一类的消息
     * @param imMessage
     * @param callback
     */
    public void sendTransientMessage(AVIMConversation conversation, boolean isTransient, IMBaseMessage imMessage, final AVIMConversationCallback callback) {
        // Same early return without a callback as sendMessage.
        if (conversation == null || imMessage == null || imMessage.getAVIMTypedMessage() == null) {
            return;
        }
        Logger.e("----IM MANAGER-------发送暂态消息-------->>>>>" + imMessage);
        AVIMMessageOption option = new AVIMMessageOption();
        option.setTransient(isTransient);
        // The option is passed along here, so isTransient false sends an ordinary message and true
        // a transient one.
        conversation.sendMessage(imMessage.getAVIMTypedMessage(), option, callback);
    }

    /**
     * 获取IMClient
     *
     * @param clientId 用户UID
     * @return IMClient
     */
    public AVIMClient getClient(String clientId) {
        // The cast selects the (String, String) overload, where a null tag resolves to the
        // untagged instance.
        return getClient(clientId, (String) null);
    }

    /**
     * 获取IMClient
     *
     * @param clientId 用户UID
     * @param tag      用户类型
     * @return IMClient
     */
    public AVIMClient getClient(String clientId, String tag) {
        AVIMClient client;
        // Same tag rule as login and openClient: a null or empty tag uses getInstance(clientId).
        if (!TextUtils.isEmpty(tag)) {
            client = AVIMClient.getInstance(clientId, tag);
        } else {
            client = AVIMClient.getInstance(clientId);
        }
        return client;
    }


    /**
     * 释放IM相关资源
     */
    public void release() {
        // Requires listeners to be non-null, so calling release twice in a row throws
        // NullPointerException.
        listeners.clear();
        // Unregisters the same handler instance that initialize registered, so incoming messages
        // stop reaching listeners.
        AVIMMessageManager.unregisterMessageHandler(AVIMTypedMessage.class, messageHandler);
        messageHandler = null;
        context = null;
        // With the list null, addListener and removeListener do nothing until initialize runs
        // again.
        listeners = null;
    }
}
