/*
 * Shows a notice that the current channel was taken offline, or that live or rotation rights were
 * suspended, with the text chosen by an int type. Building the dialog inflates the layout,
 * disables cancelling by an outside touch and wires the close button. Each show() rewrites the
 * text from the current type. Closing sends the host activity back, dismisses the dialog, then
 * reports to the listener.
 */
package com.cyveto.fengmi.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cyveto.fengmi.R;

public class PunishDialog extends Dialog implements View.OnClickListener {

    public static final int TYPE_OFFLINE = 0;
    public static final int TYPE_PAUSE_LIVE = 1;
    public static final int TYPE_PAUSE_ROTATE = 2;

    private static final String MSG_OFFLINE = "当前频道因违规已下线";
    private static final String MSG_PAUSE_LIVE = "因你存在违规行为暂停直播权限";
    private static final String MSG_PAUSE_ROTATE = "因你存在违规行为暂停轮播权限";

    private OnClickListener clickListener;
    private Activity activity;
    private TextView contentView;
    /**
     * Defaults to the offline notice, so show() without setType() still shows that text.
     */
    private int type = TYPE_OFFLINE;

    public PunishDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    public PunishDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    public PunishDialog(Activity activity) {
        this(activity, android.R.style.Theme_Holo_Dialog_NoActionBar);
        // Only this constructor records an activity; with the other two constructors, closing
        // skips the back press.
        this.activity = activity;
    }

    private void init() {
        setContentView(R.layout.dialog_punish);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initViews();
    }

    private void initViews() {
        findViewById(R.id.close).setOnClickListener(this);
        contentView = (TextView) findViewById(R.id.content);
    }

    public void setClickListener(OnClickListener viewClickListener) {
        this.clickListener = viewClickListener;
    }

    /**
     * Order matters here: the host activity goes back first, then the dialog is dismissed, then
     * the listener gets this dialog and the clicked view's id as its which argument. The close
     * button is the only view wired to this handler.
     */
    @Override
    public void onClick(View v) {
        if (activity != null) {
            activity.onBackPressed();
        }
        dismiss();
        if (clickListener != null) {
            clickListener.onClick(this, v.getId());
        }
    }

    @Override
    public void show() {
        updateContent();
        super.show();
    }

    /**
     * Shows the dialog at once, and show() reruns updateContent with the new type.
     */
    public void setType(int type) {
        this.type = type;
        show();
    }

    /**
     * show() comes first because it overwrites the text with the type's message; setting the text
     * afterwards makes the given message win.
     */
    public void showMessage(String message) {
        show();
        contentView.setText(message);
    }

    private void updateContent() {
        String message;
        switch (type) {
            case TYPE_OFFLINE:
                message = MSG_OFFLINE;
                break;
            case TYPE_PAUSE_LIVE:
                message = MSG_PAUSE_LIVE;
                break;
            case TYPE_PAUSE_ROTATE:
                message = MSG_PAUSE_ROTATE;
                break;
            // Any other value, for example 5, falls back to the offline text.
            default:
                message = MSG_OFFLINE;
                break;
        }
        contentView.setText(message);
    }
}
