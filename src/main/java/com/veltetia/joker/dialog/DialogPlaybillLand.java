/*
 * Landscape variant of the playbill dialog: a right-side panel spanning the full height, with its
 * own layout and list style.
 */
package com.veltetia.joker.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.live.adapter.PlaybillStyle;

/**
 * 横屏时显示包库
 *
 */
public class DialogPlaybillLand extends DialogPlaybillPort {

    public DialogPlaybillLand(Context context) {
        this(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
    }

    public DialogPlaybillLand(Context context, int theme) {
        // The parent constructor runs init, which calls the getContentView and getPlaybillConfig
        // overrides below before this body runs, so they must not depend on fields of this class.
        super(context, theme);

        // Everything below replaces the parent's window setup: outside taps now close the dialog,
        // and full height on the right side replaces the bottom-anchored 70% height.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.RIGHT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.window_anim_right);
        WindowManager.LayoutParams params = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public int getContentView() {
        return R.layout.joker_dialog_playbill_land;
    }

    @Override
    public PlaybillStyle getPlaybillConfig() {
        return PlaybillStyle.landscapeDialogStyle();
    }
}
