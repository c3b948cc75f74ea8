/*
 * Shows a message's plain text in a single view, with no avatar, name or emoji formatting, and a
 * null listener. The message must be an FMTextMessage: any other AVIMMessage makes the cast throw
 * ClassCastException.
 */
package com.cyveto.fengmi.live.viewholder;

import android.view.View;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.chat.FMTextMessage;

public class TextOnlyMessageViewHolder extends BaseViewHolder {

    private TextView content;

    @Override
    public void bindData(Object data) {
        bindMessage((AVIMMessage) data);
    }

    public TextOnlyMessageViewHolder(View itemView) {
        super(itemView, null);
    }

    @Override
    public void onBindedView(View itemView) {
        content = (TextView) itemView.findViewById(R.id.content);
    }

    public void bindMessage(AVIMMessage message) {
        String text = ((FMTextMessage) message).getText();
        content.setText(text);
    }
}
