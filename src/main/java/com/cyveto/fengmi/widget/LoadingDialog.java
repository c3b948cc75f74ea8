/*
 * Shows a loading indicator with a message line on a transparent, undimmed window. init presets
 * the message, and setMessage or the Builder replaces it. The Builder collects the message and two
 * cancel flags and applies them to a dialog built with the Holo no-action-bar dialog theme.
 */
package com.cyveto.fengmi.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyveto.lib.widget.R;

public class LoadingDialog extends Dialog {
    private TextView messageView;

    public LoadingDialog(@NonNull Context context) {
        this(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
    }

    public LoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init();
    }

    protected LoadingDialog(@NonNull Context context, boolean cancelable,
            @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * Called from both constructors, so a subclass override runs before that subclass's own field
     * initializers.
     */
    protected void init() {
        setContentView(R.layout.dialog_loading);
        messageView = (TextView) this.findViewById(R.id.notice_content);
        messageView.setText("加载中...");

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0; // 去背景遮盖
        window.setAttributes(lp);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Resolves the string resource and delegates to setMessage(String).
     */
    public void setMessage(int resId) {
        setMessage(getContext().getResources().getString(resId));
    }

    public static class Builder {
        private Context context;
        private String message;
        /**
         * Both flags default to false, so a built dialog ignores the back key and outside touches
         * unless the caller enables them.
         */
        private boolean canceledOnTouchOutside;
        private boolean cancelable;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Always calls setMessage, so a builder with no message replaces the preset text with
         * null.
         */
        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context);
            dialog.setCancelable(this.cancelable);
            dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
            dialog.setMessage(message);
            return dialog;
        }

        public LoadingDialog show() {
            LoadingDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
