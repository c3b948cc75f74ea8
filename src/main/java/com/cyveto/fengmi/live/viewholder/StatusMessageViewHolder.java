/*
 * Renders a chat message with avatar, name and emoji-formatted text, plus a send-status indicator
 * for the current user's own messages. bindMessage reads the username and avatar from an
 * AVIMTextMessage's attribute map and takes its text. Other message types leave all three null.
 * updateStatus then compares the sender id with the current user id: a failed own message shows
 * the error icon, a sending one shows the progress bar, and every other case hides the status
 * frame. Taps on the avatar and the status frame are handled by the holder.
 */
package com.cyveto.fengmi.live.viewholder;

import android.net.Uri;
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
import com.cyveto.lib.utils.TextFormatUtils;

public class StatusMessageViewHolder extends BaseViewHolder {

    private ImageView avatar;
    private TextView username;
    private TextView content;
    private FrameLayout status;
    private ProgressBar progressBar;
    private ImageView error;

    @Override
    public void bindData(Object data) {
        bindMessage((AVIMMessage) data);
    }

    public StatusMessageViewHolder(View itemView,
                                   OnRecyclerItemClickListener clickListener,
                                   OnRecyclerItemChildClickListener childClickListener) {
        super(itemView, clickListener, childClickListener);
    }

    @Override
    public void onBindedView(View itemView) {
        avatar = (ImageView) itemView.findViewById(R.id.avatar);
        username = (TextView) itemView.findViewById(R.id.username);
        content = (TextView) itemView.findViewById(R.id.content);
        status = (FrameLayout) itemView.findViewById(R.id.status);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
        error = (ImageView) itemView.findViewById(R.id.error);

        avatar.setOnClickListener(this);
        status.setOnClickListener(this);
    }

    public void bindMessage(AVIMMessage message) {

        String text = null;
        String name = null;
        String ava = null;

        // Non-text messages still bind, with null text, name and avatar.
        if (message instanceof AVIMTextMessage) {
            AVIMTextMessage textMessage = (AVIMTextMessage) message;
            if (textMessage.getAttrs() != null) {
                Object obj_name = textMessage.getAttrs().get("username");
                Object obj_ava = textMessage.getAttrs().get("avatar");
                // String.valueOf turns the Object-typed attribute values into strings.
                name = String.valueOf(obj_name);
                ava = String.valueOf(obj_ava);
            }
            text = textMessage.getText();
        }

        // nullToEmpty keeps a null avatar, from a non-text message or a missing attribute map,
        // away from Uri.parse.
        Uri uri = Uri.parse(TextFormatUtils.nullToEmpty(ava));
        avatar.setImageURI(uri);

        EmojiCache cache = EmojiCache.getCache();
        // Emoji codes in the text are converted using the cache returned by EmojiCache.getCache().
        CharSequence formatChats = EmojiBuilder.toEmojiCharAll(getContext(), text, cache);
        content.setText(formatChats);
        username.setText(name);

        updateStatus(message);
    }

    private void updateStatus(AVIMMessage message) {
        // Messages from other users hide the whole status frame.
        if (TextUtils.equals(CurrentUserHolder.getUid(), message.getFrom())) {
            if (AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed == message.getMessageStatus()) {
                // Both children are set in each branch because one holder is reused for messages
                // in different states.
                status.setVisibility(View.VISIBLE);
                error.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else if (AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending == message.getMessageStatus()) {
                status.setVisibility(View.VISIBLE);
                error.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                // Any other status hides only the frame. Its children keep their last visibility
                // but are not seen.
                status.setVisibility(View.GONE);
            }
        } else {
            status.setVisibility(View.GONE);
        }
    }

}
