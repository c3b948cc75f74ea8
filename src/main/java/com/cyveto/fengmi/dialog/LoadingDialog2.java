/*
 * Builds its content in code: a padded horizontal row, centered vertically, holding a spinner
 * followed by a text view.
 */
package com.cyveto.fengmi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small waiting dialog: a spinner and a line of text.
 */
public class LoadingDialog2 extends Dialog {

    private final TextView textView;

    public LoadingDialog2(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // These padding values are raw pixels rather than dp, so they look smaller on denser
        // screens.
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setPadding(30, 0, 0, 0);
        layout.addView(textView);
        setContentView(layout);
    }

    public void setLoadingText(CharSequence text) {
        textView.setText(text);
    }

    /**
     * Same effect as setLoadingText; both set the one text view.
     */
    public void setMessage(CharSequence text) {
        textView.setText(text);
    }
}
