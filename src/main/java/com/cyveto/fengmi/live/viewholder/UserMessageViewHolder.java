/*
 * Renders a one-line chat entry as a colored name prefix followed by emoji-formatted text, plus a
 * send-status frame for the current user's own messages. bindMessage reads the username from the
 * attribute map and the text from an AVIMTextMessage. It then colors the name by comparing the
 * sender with the current user id: the selected_yellow resource for own messages, blue #4e98ef for
 * others. updateStatus repeats that comparison to show the error icon for failed sends, the
 * progress bar while sending, and nothing otherwise. Only taps on the username go to the holder.
 */
package com.cyveto.fengmi.live.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltetia.emoji.EmojiBuilder;
import com.veltetia.emoji.EmojiCache;
import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.cyveto.fengmi.CurrentUserHolder;
import com.cyveto.fengmi.R;

public class UserMessageViewHolder extends BaseViewHolder {

    private TextView username;
    private TextView content;
    private FrameLayout status;
    private ProgressBar progressBar;
    private ImageView error;

    @Override
    public void bindData(Object data) {
        bindMessage((AVIMMessage) data);
    }

    public UserMessageViewHolder(View itemView, OnRecyclerItemClickListener clickListener, OnRecyclerItemChildClickListener childClickListener) {
        super(itemView, clickListener, childClickListener);
    }

    @Override
    public void onBindedView(View itemView) {
        username = (TextView) itemView.findViewById(R.id.username);
        content = (TextView) itemView.findViewById(R.id.content);
        status = (FrameLayout) itemView.findViewById(R.id.status);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
        error = (ImageView) itemView.findViewById(R.id.error);

        username.setOnClickListener(this);
    }

    public void bindMessage(AVIMMessage message) {

        String text = null;
        String name = null;

        // Non-text messages bind with null text and null name.
        if (message instanceof AVIMTextMessage) {
            AVIMTextMessage textMessage = (AVIMTextMessage) message;
            if (textMessage.getAttrs() != null) {
                Object obj_name = textMessage.getAttrs().get("username");
                name = String.valueOf(obj_name);
            }
            text = textMessage.getText();
        }

        EmojiCache cache = EmojiCache.getCache();
        CharSequence formatChats = EmojiBuilder.toEmojiCharAll(getContext(), text, cache);
        content.setText(formatChats);

        // The separator after %s is a full-width colon, so name u1 reads as u1 followed by that
        // colon.
        username.setText(String.format("%s：", name));
        // The own-message color comes from a color resource, the other from a fixed hex value.
        username.setTextColor(isSelf(message) ? getContext().getResources().getColor(R.color.selected_yellow) : Color.parseColor("#4e98ef"));

        updateStatus(message);
    }

    private boolean isSelf(AVIMMessage message) {
        // TextUtils.equals treats two nulls as equal, so a null current uid matches a message with
        // a null sender.
        return TextUtils.equals(CurrentUserHolder.getUid(), message.getFrom());
    }

    private void updateStatus(AVIMMessage message) {
        // Same check as isSelf; for other users' messages the status frame is hidden.
        if (TextUtils.equals(CurrentUserHolder.getUid(), message.getFrom())) {
            if (AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed == message.getMessageStatus()) {
                // A failed send shows the error icon and hides the progress bar. A sending message
                // does the reverse.
                status.setVisibility(View.VISIBLE);
                error.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else if (AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending == message.getMessageStatus()) {
                status.setVisibility(View.VISIBLE);
                error.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                status.setVisibility(View.GONE);
            }
        } else {
            status.setVisibility(View.GONE);
        }
    }

}
