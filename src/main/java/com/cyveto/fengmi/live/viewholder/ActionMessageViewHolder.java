/*
 * Renders a chat entry that announces a viewer action instead of a message body. The action code
 * and username come from the message, which must be an FMTextMessage. Three parallel switches map
 * the code to an icon, a sentence and a text color. Codes 1 to 4 each have an entry. Any other
 * code gives icon resource 0, an empty sentence and the default gray #333333. Codes 1 and 2 share
 * their icon and color and differ only in text.
 */
package com.cyveto.fengmi.live.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.chat.FMTextMessage;

public class ActionMessageViewHolder extends BaseViewHolder {

    private ImageView actionImage;
    private TextView content;

    @Override
    public void bindData(Object data) {
        bindMessage((AVIMMessage) data);
    }

    public ActionMessageViewHolder(View itemView) {
        // Built with a null listener, unlike the message holders that take click listeners.
        super(itemView, null);
    }

    @Override
    public void onBindedView(View itemView) {
        actionImage = (ImageView) itemView.findViewById(R.id.action_image);
        content = (TextView) itemView.findViewById(R.id.content);
    }

    public void bindMessage(AVIMMessage message) {
        // The cast throws ClassCastException for any other AVIMMessage subtype, so only
        // FMTextMessage items may reach this holder.
        int action = ((FMTextMessage) message).getAction();

        actionImage.setImageResource(getActionIcon(action));
        content.setText(getActionText(action, ((FMTextMessage) message).getUsername()));
        content.setTextColor(getActionColor(action));
    }

    private int getActionIcon(int action) {
        // Unknown codes keep 0, which is not a valid resource id.
        int icon = 0;
        switch (action) {
            case 4:
                icon = R.mipmap.ic_chat_status_focus;
                break;
            case 1:
                icon = R.mipmap.ic_chat_status_come;
                break;
            case 2:
                icon = R.mipmap.ic_chat_status_come;
                break;
            case 3:
                icon = R.mipmap.ic_chat_status_share;
                break;
        }
        return icon;
    }

    private String getActionText(int action, String username) {
        // Each known code puts the username before a fixed phrase. For username u1 and code 4, the
        // result starts with "u1 " and ends with that code's phrase.
        String text = "";
        switch (action) {
            case 4:
                text = username + " 关注了主播";
                break;
            case 1:
                text = username + " 来了，欢迎入座~";
                break;
            case 2:
                text = username + " 离开了聊天室";
                break;
            case 3:
                text = username + " 分享了直播～感谢支持～";
                break;
        }
        return text;
    }

    private int getActionColor(int action) {
        // This gray is the fallback for codes outside 1 to 4.
        int color = Color.parseColor("#333333");
        switch (action) {
            case 4:
                color = Color.parseColor("#82e5cc");
                break;
            case 1:
                color = Color.parseColor("#5293f1");
                break;
            case 2:
                color = Color.parseColor("#5293f1");
                break;
            case 3:
                color = Color.parseColor("#f9b20f");
                break;
        }
        return color;
    }
}
