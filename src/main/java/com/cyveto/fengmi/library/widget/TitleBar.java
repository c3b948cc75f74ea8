package com.cyveto.fengmi.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The older line's title bar: a centred title; items inside it (such as Back) are made clickable by id.
 */
public class TitleBar extends FrameLayout {

    private final TextView titleView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        // setTextSize takes sp here.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** Same as addTextItem: the item with this id, showing the text when one is given. */
    public View addButton(int id, String text) {
        return addTextItem(id, text);
    }

    /** The item with this id; a text, when given, is shown on it. */
    public View addTextItem(int id, String text) {
        // Nothing is created: the item must already be in the bar, else null is returned.
        View item = findViewById(id);
        // Text is set only on TextView items; others come back unchanged.
        if (text != null && item instanceof TextView) {
            ((TextView) item).setText(text);
        }
        return item;
    }

    public void bindButton(int id, OnClickListener listener) {
        // findViewById gives null for an unknown id, and this then throws NullPointerException.
        // The same holds for the other listener and visibility setters.
        findViewById(id).setOnClickListener(listener);
    }

    /** A button at the right end showing the icon. */
    public TextView addRightButton(int id, int iconRes) {
        TextView button = new TextView(getContext());
        button.setId(id);
        // The padding is in raw pixels, not dp.
        button.setPadding(24, 0, 24, 0);
        button.setGravity(Gravity.CENTER);
        button.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        // FrameLayout stacks its children, so several right buttons all sit at END on top of each
        // other.
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        return button;
    }

    public void setButtonListener(int id, OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    public void addClickableItem(int id, OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    /** The item with this id, showing the text when one is given. */
    public View addTextButton(int id, String text) {
        return addTextItem(id, text);
    }

    /** The item with this id, showing the text when one is given. */
    public View setButtonText(int id, String text) {
        return addTextItem(id, text);
    }

    public void setButtonVisibility(int id, int visibility) {
        findViewById(id).setVisibility(visibility);
    }

    /** The item with this id, showing the text. */
    public View setItemText(int id, String text) {
        return addTextItem(id, text);
    }

    public void setItemClickListener(int id, OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    /** An item at the right end showing the icon. */
    public View addImageItem(int id, int iconRes) {
        return addRightButton(id, iconRes);
    }
}
