package com.cyveto.fengmi.chat;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cyveto.fengmi.R;
import com.veltetia.emoji.widget.ChatWidget;

/**
 * 聊天输入栏：输入框、表情/键盘切换、礼物和发送按钮。按钮的点击由宿主 Activity 的
 * onShowChatWidgetEvent / onShowEmojiEvent / onShowKeyboardEvent / onShowGiftsEvent / onSendEvent 处理。
 */
public class InputBarView extends LinearLayout implements ChatWidget.OnViewerListener {
    private EditText editText;
    private View emojiButton;
    private View keyboardButton;
    private View giftButton;

    public InputBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.chat_input_bar, this);
        editText = (EditText) findViewById(R.id.input_text);
        emojiButton = findViewById(R.id.input_emoji);
        keyboardButton = findViewById(R.id.input_keyboard);
        giftButton = findViewById(R.id.input_gift);
    }

    @Override
    public EditText getEditText() {
        return editText;
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void switchToEmoji() {
        emojiButton.setVisibility(GONE);
        keyboardButton.setVisibility(VISIBLE);
    }

    public void switchToKeyboard() {
        emojiButton.setVisibility(VISIBLE);
        keyboardButton.setVisibility(GONE);
    }

    public void resetToKeyboard() {
        switchToKeyboard();
        hideGiftPanel();
    }

    public void hideGiftPanel() {
        giftButton.setSelected(false);
    }
}
