/*
 * Stand-in for the iFlytek MSC UI's RecognizerDialog (not served by any registry): a plain dialog
 * holding its listener; the stand-in engine reports through the recognizer, not through it.
 */
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;

import com.iflytek.cloud.InitListener;

public class RecognizerDialog extends Dialog {
    RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }
}
