/*
 * Handles incoming web-call commands. After checking the logged-in account, the sender and the
 * call state, it copies the caller's profile into a WebcomContacts and the room name and token
 * into a WebcomRoom. It then opens the incoming-call screen with them. Any failed check logs an
 * error and returns without launching anything.
 */
package com.cyveto.fengmi.lib.webcom.receiver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.mineza.fengmi.api.model.WebcomContacts;
import com.mineza.fengmi.api.model.WebcomRoom;
import com.mineza.lib.webcom.WebcomCommand;
import com.mineza.lib.webcom.WebcomCommandListener;
import com.mineza.lib.webcom.WebcomManager;
import com.mineza.lib.webcom.WebcomUser;

/**
 * 来电接收器
 */
public class CallCommandReceiver implements WebcomCommandListener {

    /**
     * Kept from construction and used only to launch the incoming-call screen.
     */
    private Context context;

    public CallCommandReceiver(Context context)
    {
        this.context = context;
    }


    @Override
    public void onCommand(WebcomUser user, WebcomCommand command)
    {
        Log.e("IM", "--------service 接收到消息-------->>>>user:" + user + "\n command:" + command);

        // Read anew for every command; without a logged-in user, the command is dropped.
        UserBean userBean = AccountManager.getInstance().getUser();
        if (user == null || command == null || userBean == null) {
            Logger.errorMessage("------视频通话----2----参数错误-------------->>>>>");
            return;
        }
        // 201: incoming call command; ignored for own calls or while already in a call
        if (201 != command.action || TextUtils.isEmpty(userBean.uid)
                || TextUtils.isEmpty(user.id) || userBean.uid.equals(user.id) || WebcomManager.getInstance().isInCall()) {
            Logger.errorMessage("-----视频通话----1-----参数错误-------------->>>>>");
            return;
        }

        WebcomContacts webcomContacts = new WebcomContacts();
        webcomContacts.avatar = user.avatar;
        webcomContacts.uid = user.id;
        webcomContacts.nickname = user.nickname;
        webcomContacts.username = user.name;
        webcomContacts.network = user.netType;

        WebcomRoom webcomRoom = new WebcomRoom();
        webcomRoom.roomname = command.roomName;
        webcomRoom.userroomtoken = command.roomToken;
        // Checked after copying because a command with a valid action can still carry an empty
        // room name or token.
        if (TextUtils.isEmpty(webcomContacts.uid) || TextUtils.isEmpty(webcomRoom.roomname)
                || TextUtils.isEmpty(webcomRoom.userroomtoken)) {
            Logger.errorMessage("--------接收到的拨打命令参数错误----------->>>>");
            return;
        }
        // Reached only when every check passes, so the screen always gets a non-empty uid, room
        // name and room token.
        IntentLauncher.startWebcomIncoming(context, webcomContacts, webcomRoom);
    }

}
