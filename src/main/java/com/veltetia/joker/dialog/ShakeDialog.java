/*
 * Centered dialog with a close button that records, in a process-wide static flag, that it has
 * been shown.
 */
package com.veltetia.joker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.cyveto.fengmi.remoter.R;

public class ShakeDialog extends Dialog implements View.OnClickListener {

    /**
     * Static, so every instance shares it; each show sets it and this class never clears it.
     */
    public static boolean hasShown;

    public ShakeDialog(Context context) {
        this(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
    }

    public ShakeDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    private void init() {
        setContentView(R.layout.joker_dialog_shake);
        // Outside taps do not close it; the close view dismisses it.
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Set only after super.show returns, so a show that throws leaves it unchanged.
        hasShown = true;
    }
}
