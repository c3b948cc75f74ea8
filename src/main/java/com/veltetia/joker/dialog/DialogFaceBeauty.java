/*
 * Bottom-anchored dialog holding one SeekBar. Every constructor sets up the layout and window,
 * callers attach a change listener, and show(int) opens the dialog with the bar at a given value.
 */
package com.veltetia.joker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.cyveto.fengmi.R;
import com.cyveto.lib.utils.SystemUtils;

/**
 * 美颜对话框
 *
 */
public class DialogFaceBeauty extends Dialog {

    /**
     * Looked up in initUI during construction, so it is non-null by the time any public method
     * runs.
     */
    private SeekBar mSeekBarFaceBeauty;

    public DialogFaceBeauty(Context context) {
        this(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
    }

    public DialogFaceBeauty(Context context, int theme) {
        super(context, theme);
        init();
    }

    public DialogFaceBeauty(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        setContentView(R.layout.joker_dialog_face_beauty);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams params = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // With Gravity.BOTTOM, y raises the window from the bottom edge by the value
        // SystemUtils.dipToPx returns for 46.
        params.y = SystemUtils.dipToPx(getContext(), 46);
        // Zero dim leaves the screen behind fully visible while the bar is shown.
        params.dimAmount = 0.0f;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        initUI();
    }

    private void initUI() {
        mSeekBarFaceBeauty = (SeekBar) findViewById(R.id.seekbar_face_beauty);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        mSeekBarFaceBeauty.setOnSeekBarChangeListener(listener);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Progress is set after showing; if it differs from the current value, an attached listener
     * gets onProgressChanged with fromUser false.
     */
    public void show(int progress) {
        super.show();

        mSeekBarFaceBeauty.setProgress(progress);
    }
}
