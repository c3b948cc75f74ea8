/*
 * Handles push broadcasts keyed by an int "action" extra: 10001 carries payload bytes and 10002
 * carries the client id. A payload is either one JSON object or an array of them. Each message's
 * "b" field is parsed into a PushEvent; types 1 and 2 update the current user's PushClient, then
 * the event and a count event are posted on EventBus. After a payload parses, the main or home
 * activity is launched. A client id is kept in the static clientId and is bound to the server at
 * once only if a user is logged in.
 */
package com.cyveto.fengmi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyveto.fengmi.AppState;
import com.cyveto.fengmi.activity.HomeActivity;
import com.cyveto.fengmi.activity.MainActivity;
import com.cyveto.fengmi.launcher.ActivityLauncher;
import com.cyveto.fengmi.session.PushClient;
import com.cyveto.fengmi.account.SessionManager;
import com.cyveto.fengmi.test.ApiParams;
import com.cyveto.fengmi.test.request.ClientBindRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import de.greenrobot.event.EventBus;

import org.c.a.a.AppLog;

public class GetuiPushReceiver extends BroadcastReceiver {
	/**
	 * Static, so other code can read the last id without a receiver instance, for example to bind
	 * it later.
	 */
	public static String clientId = null;
	private PushClient pushClient;
	private Gson gson = new Gson();

    @Override
    public void onReceive(Context context, Intent intent) {
    	AppLog.d(intent.toString());
        Bundle bundle = intent.getExtras();
        // getInt returns 0 when "action" is absent, which falls to the default case and does
        // nothing.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    String data = new String(payload);
                    try {
						handlePayload(data);
					} catch (Exception e) {
						AppLog.d("GET_MSG_DATA: " + e.toString());
						break;
					}

                    launchHome(getPushClient().getCount());
                } else {
                	AppLog.d("GET_MSG_DATA: NULL");
                }
                break;

            case 10002:// 获取ClientID(CID)
                // 获取广播中的CID
                String client = bundle.getString("clientid");
                AppLog.d("cid:" + client);
            	clientId = client;
            	if(SessionManager.getInstance().isLoggedIn()){
            		bindClient(client);
            	}
                break;
            default:
                break;

        }
    }
	/**
	 * Cached per receiver instance after the first lookup through the logged-in user.
	 */
	private PushClient getPushClient() {
		if(pushClient==null){
			pushClient = SessionManager.getInstance().getUser().getPushClient();
		}
		return pushClient;
	}
    public static void bindClient(String clientId){
    	ClientBindRequest request = new ClientBindRequest();
		request.bind(clientId, "1", null, ApiParams.create());
    }

	private void handlePayload(String data) throws Exception {
		AppLog.d(data);
		PushMessage messages[];
		// Only a leading "[" selects array parsing; any other start is parsed as a single object.
		if (data.startsWith("[")) {
			messages = gson.fromJson(data, PushMessage[].class);
		} else {
			messages = new PushMessage[] { gson
					.fromJson(data, PushMessage.class) };
		}
		for (PushMessage msg : messages) {
			AppLog.d("push.msg_type:" + msg.type);
			// msg.data is already a JsonElement, so Gson maps the nested object straight into
			// PushEvent.
			PushEvent event = gson.fromJson(msg.data,PushEvent.class);
			switch (msg.type) {
			case 1:
				getPushClient().updateFirstType(event.value);
				break;
			case 2:
				getPushClient().updateSecondType(event.value);
				break;
			}
			// The count is read after the update, so for a type 1 message with value 3,
			// updateFirstType(3) runs first and the posted count includes it.
			int eventType = getPushClient().getCount();
			EventBus.getDefault().post(event);
			// Each message yields two posts, and the second carries the PushClient count as its
			// value with type EVENT_TYPE_1B.
			EventBus.getDefault().post(new PushEvent(PushEvent.EVENT_TYPE_1B,eventType));
		}

	}

	private void launchHome(int eventType) {
		// The target depends only on AppState's mode at the moment the broadcast arrives.
		if (AppState.getInstance().isMainMode()) {
			ActivityLauncher.getInstance().launch(null, MainActivity.class);
		} else {
			ActivityLauncher.getInstance().launch(null, HomeActivity.class);

		}
	}

    /**
     * Payload envelope: "a" is the message type and "b" is the nested event object.
     */
    private class PushMessage{
        @SerializedName("a")
        int type;
        @SerializedName("b")
        JsonElement data;
    }

    /**
     * Wire form of an event, with "u", "v" and "w" as the JSON keys, shared with EventBus
     * subscribers.
     */
    public static class PushEvent{
    	@SerializedName("u")
    	public int type;
    	@SerializedName("v")
    	public int value;
    	@SerializedName("w")
    	public String extra;

		public static final int EVENT_NONE = -1;
    	public static final int EVENT_TYPE_1B = 1;
    	public static final int EVENT_TYPE_2B = 2;
    	public static final int EVENT_TYPE_3B = 3;
		public static final int EVENT_TYPE_1 = 1;
    	public static final int EVENT_TYPE_2 = 2;
		public static final int EVENT_TYPE_3 = 3;
    	public static final int EVENT_TYPE_4 = 4;
    	public static final int EVENT_TYPE_5 = 5;
    	public static final int EVENT_TYPE_6 = 6;
    	public static final int EVENT_TYPE_7 = 7;
    	public static final int EVENT_TYPE_8 = 8;
    	public static final int EVENT_TYPE_9 = 9;
    	public static final int EVENT_TYPE_10 = 10;
    	public static final int EVENT_TYPE_11 = 11;
		public static final int EVENT_TYPE_12 = 12;
		public static final int EVENT_TYPE_13 = 13;
		public static final int EVENT_TYPE_14 = 14;
		public static final int EVENT_TYPE_15 = 15;
		public static final int EVENT_TYPE_16 = 16;

		public PushEvent(int type, int value) {
    		this.type = type;
    		this.value = value;
    	}

		@Override
		public String toString() {
			// Serialises with the same "u"/"v"/"w" key names used for parsing.
			return new Gson().toJson(this);
		}

    }
}
