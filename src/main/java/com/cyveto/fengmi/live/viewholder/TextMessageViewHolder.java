/*
 * Renders a chat row with avatar, username and emoji-formatted text, reading the username and
 * avatar URL from an AVIMTextMessage's attribute map. It has no send-status indicator. Taps on the
 * avatar and the message text go to the holder.
 */
package com.cyveto.fengmi.live.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.emoji.EmojiBuilder;
import com.veltetia.emoji.EmojiCache;
import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.cyveto.fengmi.R;
import com.cyveto.lib.utils.TextFormatUtils;

public class TextMessageViewHolder extends BaseViewHolder {

    private ImageView avatar;
    private TextView username;
    private TextView content;

    @Override
    public void bindData(Object data) {
        bindMessage((AVIMMessage) data);
    }

    public TextMessageViewHolder(View itemView,
                                 OnRecyclerItemClickListener clickListener,
                                 OnRecyclerItemChildClickListener childClickListener) {
        super(itemView, clickListener, childClickListener);
    }

    @Override
    public void onBindedView(View itemView) {
        avatar = (ImageView) itemView.findViewById(R.id.avatar);
        username = (TextView) itemView.findViewById(R.id.username);
        content = (TextView) itemView.findViewById(R.id.content);

        // The holder handles clicks on both the avatar and the message text.
        avatar.setOnClickListener(this);
        content.setOnClickListener(this);
    }

    public void bindMessage(AVIMMessage message) {

        String text = null;
        String name = null;
        String ava = null;

        // For non-text messages, text, name and avatar all stay null.
        if (message instanceof AVIMTextMessage) {
            AVIMTextMessage textMessage = (AVIMTextMessage) message;
            // Without an attribute map, name and avatar stay null, and the avatar binds an empty
            // Uri.
            if (textMessage.getAttrs() != null) {
                Object obj_name = textMessage.getAttrs().get("username");
                Object obj_ava = textMessage.getAttrs().get("avatar");
                name = String.valueOf(obj_name);
                ava = String.valueOf(obj_ava);
            }
            text = textMessage.getText();
        }

        Uri uri = Uri.parse(TextFormatUtils.nullToEmpty(ava));
        avatar.setImageURI(uri);

        // Null or empty text skips emoji conversion and leaves the content view unchanged from its
        // last bind.
        if (!TextUtils.isEmpty(text)) {
            EmojiCache cache = EmojiCache.getCache();
            CharSequence formatChats = EmojiBuilder.toEmojiCharAll(getContext(), text, cache);
            content.setText(formatChats);
        }

        // The name is set outside the text check, so it updates on every bind.
        username.setText(name);
    }
}
