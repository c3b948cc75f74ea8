package com.cyveto.fengmi.activity;

import android.app.Activity;
import android.content.Context;

import com.cyveto.fengmi.view.DialogFactory;
import com.cyveto.fengmi.widget.ConfirmDialog;
import com.cyveto.lib.utils.PhotoPicker;

/**
 * Dialogs of the list editors: a confirm dialog, and the camera / album menu of a cover.
 */
class ActivityHelper {

    static class GalleryLauncher {

        static ConfirmDialog createConfirmDialog(Context context, String title, String message) {
            return dialogs.DialogFactory.createConfirmDialog(context, title, message);
        }

        /** 拍照 → camera (request 100), 相册 → album (101). */
        static void pickPhoto(Activity activity, PhotoPicker picker) {
            // The menu is shown over this activity; the picker passed in is what carries out the
            // chosen camera or album action.
            DialogFactory.showPhotoPicker(activity, picker);
        }
    }
}
