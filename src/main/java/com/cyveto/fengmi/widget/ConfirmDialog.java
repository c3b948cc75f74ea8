package com.cyveto.fengmi.widget;

import android.content.Context;

import com.cyveto.fengmi.activity.UiUtils;

/**
 * A MessageDialog that asks the user to confirm an action (title, message, positive button); a
 * shown one is closed by UiUtils.DialogUtils.dismissAll().
 */
public class ConfirmDialog extends MessageDialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** A button whose listener gets the button's view. */
    public void setPositiveButton(String text, final android.view.View.OnClickListener listener) {
        setPositiveButton(text, viewListener(listener));
    }

    public void setNegativeButton(String text, final android.view.View.OnClickListener listener) {
        setNegativeButton(text, viewListener(listener));
    }

    private OnClickListener viewListener(final android.view.View.OnClickListener listener) {
        return new OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                // which is the DialogInterface button constant, looked up as a view id; the
                // listener gets that view or null.
                listener.onClick(findViewById(which));
            }
        };
    }

    @Override
    public void show() {
        super.show();
        // Registered only after super.show(), so dismissAll() closes only dialogs that were shown.
        UiUtils.DialogUtils.add(this);
    }
}
