/*
 * Shows a centered dialog with a text field and Cancel and Ok buttons that stays open on outside
 * touches. Either button dismisses the dialog and then passes the clicked view to a single caller
 * listener, which tells the buttons apart by view id.
 */
package com.cyveto.fengmi.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cyveto.lib.utils.DelayedRunner;
import com.cyveto.lib.widget.R;

public class EditDialog extends Dialog implements View.OnClickListener {
    private View.OnClickListener listener;

    public EditDialog(Context context) {
        this(context, 0);
    }

    public EditDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public EditDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        setContentView(R.layout.joker_dialog_edit);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(0));

        findViewById(R.id.Cancel).setOnClickListener(this);
        findViewById(R.id.Ok).setOnClickListener(this);
    }

    /**
     * Fills the field and focuses it. toggleSoftInput flips the keyboard state, so the delayed
     * call opens the keyboard only if it is hidden when the delay ends.
     */
    public void setInputText(String text) {
        ((EditText) findViewById(R.id.MessageText)).setText(text);
        findViewById(R.id.MessageText).requestFocus();

        // Show the keyboard once the dialog has had time to appear
        new DelayedRunner().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getApplicationContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200L);
    }

    public void setOnButtonClickListener(android.view.View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both buttons dismiss before the listener runs, so the listener sees a dialog that is already
     * closing. It must compare v.getId() with R.id.Cancel and R.id.Ok to learn which button was
     * pressed.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.Cancel) {
            this.dismiss();
        } else if (id == R.id.Ok) {
            this.dismiss();
        }

        if (listener != null) {
            listener.onClick(v);
        }
    }
}
