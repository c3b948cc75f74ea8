/*
 * Static helpers that build the screens' dialogs. DialogFactory keeps at most one loading dialog
 * in a static field: showLoading replaces it, show(String) only relabels it, and dismissLoading
 * closes and forgets it. ProgressDialogHelper builds ConfirmDialogs, either returned unshown with
 * a title or shown at once with a message and a 确定 button.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.DialogInterface;

import com.cyveto.fengmi.widget.ConfirmDialog;

/**
 * Dialogs the screens build the same way.
 */
public class DialogHelper {

    /** The one loading dialog shown while a request runs. */
    public static class DialogFactory {
        private static com.cyveto.fengmi.widget.LoadingDialog loading;

        public static void showLoading(Context context) {
            // The previous dialog is closed first so two loading dialogs never stack.
            dismissLoading();
            loading = new com.cyveto.fengmi.widget.LoadingDialog(context);
            loading.show();
        }

        /** Shows the message on the loading dialog, if one is up. */
        public static void show(String message) {
            if (loading != null) {
                loading.setMessage(message);
            }
        }

        public static void dismissLoading() {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
            // The field is cleared even when the dialog was already hidden, so a later
            // show(String) finds nothing to relabel.
            loading = null;
        }
    }

    public static class ProgressDialogHelper {

        public static ConfirmDialog create(Context context, String title) {
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setTitle(title);
            return dialog;
        }

        public static void show(Context context, String message, DialogInterface.OnClickListener listener) {
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setMessage(message);
            dialog.setPositiveButton("确定", listener);
            dialog.show();
        }
    }
}
