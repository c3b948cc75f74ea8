package com.cyveto.fengmi.activity;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * UI helpers of the older screens.
 */
public class UiUtils {

    /** Confirm dialogs on screen (ConfirmDialog adds itself when shown). */
    public static class DialogUtils {

        /**
         * The list keeps each dialog until dismissAll, so call it when the dialogs' screens go.
         */
        private static final List<Dialog> dialogs = new ArrayList<>();

        public static void add(Dialog dialog) {
            dialogs.add(dialog);
        }

        public static void dismissAll() {
            for (Dialog dialog : dialogs) {
                // Dialogs already closed are skipped but still dropped from the list below.
                if (dialog.isShowing()) dialog.dismiss();
            }
            dialogs.clear();
        }
    }
}
