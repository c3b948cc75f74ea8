/*
 * Shows a centered message with a negative button and a positive button with a divider. Both
 * buttons go through one click handler, which notifies the matching DialogInterface listener and
 * then cancels the dialog. This code changes the visibility of the positive button and divider
 * only when a positive listener is set. The Builder records texts and listeners and passes on only
 * the ones it was given, leaving the layout's defaults for the rest.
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cyveto.lib.widget.R;

public class MessageDialog extends Dialog {
    private TextView messageView;
    private TextView negativeButton;
    private TextView positiveButton;
    /**
     * Divider made visible together with the positive button by setPositiveListener.
     */
    private View cutline;
    private OnClickListener negativeListener;
    private OnClickListener positiveListener;

    public MessageDialog(@NonNull Context context) {
        this(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
    }

    public MessageDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init();
    }

    protected MessageDialog(@NonNull Context context, boolean cancelable,
            @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_toast);
        // Outside touches do not close it, so it closes through a button or, while cancelable, the
        // back key.
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bindViews();
    }

    /**
     * Relies on buttonClickListener already being set. Field initializers run right after the
     * Dialog constructor returns and before init, so the field is non-null here even though it is
     * declared further down.
     */
    private void bindViews() {
        messageView = (TextView) findViewById(R.id.MessageText);
        cutline = findViewById(R.id.cutline);

        negativeButton = (TextView) findViewById(R.id.negative);
        negativeButton.setOnClickListener(buttonClickListener);
        positiveButton = (TextView) findViewById(R.id.positive);
        positiveButton.setOnClickListener(buttonClickListener);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setNegativeText(String text) {
        negativeButton.setText(text);
    }

    public void setPositiveText(String text) {
        positiveButton.setText(text);
    }

    public void setNegativeListener(OnClickListener listener) {
        this.negativeListener = listener;
    }

    /**
     * Also makes the positive button and the divider visible; setPositiveText alone leaves their
     * visibility as it is.
     */
    public void setPositiveListener(OnClickListener listener) {
        cutline.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        this.positiveListener = listener;
    }

    public void setNegativeButton(String text, OnClickListener listener) {
        negativeButton.setText(text);
        this.setNegativeListener(listener);
    }

    public void setPositiveButton(String text, OnClickListener listener) {
        positiveButton.setText(text);
        this.setPositiveListener(listener);
    }

    /**
     * Passes the button's view id as the which argument, not a DialogInterface button constant. It
     * cancels after every click, so listeners run while the dialog is still showing and any cancel
     * listener fires afterwards.
     */
    private android.view.View.OnClickListener buttonClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.negative) {
                if (negativeListener != null) {
                    negativeListener.onClick(MessageDialog.this, v.getId());
                }

            } else if (id == R.id.positive) {
                if (positiveListener != null) {
                    positiveListener.onClick(MessageDialog.this, v.getId());
                }
            }

            MessageDialog.this.cancel();
        }
    };

    public static class Builder {

        private Context context;
        private String message;
        private String negativeText;
        private String positiveText;
        private OnClickListener negativeListener;
        private OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        /**
         * Looks the string up immediately, so the builder's context must resolve resId when this
         * is called.
         */
        public Builder setMessage(int resId) {
            this.message = getContext().getResources().getString(resId);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeText(String text) {
            this.negativeText = text;
            return this;
        }

        public Builder setPositiveText(String text) {
            this.positiveText = text;
            return this;
        }

        public Builder setNegativeListener(OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveListener(OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * The message is always applied, including null. Empty texts and null listeners are
         * skipped so the layout's values remain. A positive listener without positive text shows
         * the positive button with the layout's own text.
         */
        public MessageDialog create() {
            MessageDialog dialog = new MessageDialog(context);
            dialog.setMessage(message);
            if (!TextUtils.isEmpty(negativeText)) {
                dialog.setNegativeText(negativeText);
            }
            if (negativeListener != null) {
                dialog.setNegativeListener(negativeListener);
            }
            if (!TextUtils.isEmpty(positiveText)) {
                dialog.setPositiveText(positiveText);
            }
            if (positiveListener != null) {
                dialog.setPositiveListener(positiveListener);
            }
            return dialog;
        }

        public MessageDialog show() {
            MessageDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
