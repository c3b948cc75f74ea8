/*
 * Builds ConfirmDialog instances: createConfirmDialog reuses createTitleDialog and then adds the
 * message. The photo dialog is passed on to the view-layer DialogFactory, which shares this
 * class's simple name.
 */
package dialogs;

import android.content.Context;

import com.cyveto.fengmi.widget.ConfirmDialog;

/**
 * Confirm dialogs of the list editors.
 */
public class DialogFactory {

    public static ConfirmDialog createConfirmDialog(Context context, String title, String message) {
        ConfirmDialog dialog = createTitleDialog(context, title);
        dialog.setMessage(message);
        return dialog;
    }

    public static ConfirmDialog createTitleDialog(Context context, String title) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle(title);
        return dialog;
    }

    /** 拍照 → camera (request 100), 相册 → album (101). */
    public static void showPhotoDialog(android.app.Activity activity, com.cyveto.lib.utils.PhotoPicker picker) {
        // Written fully qualified because the simple name DialogFactory would resolve to this
        // class.
        com.cyveto.fengmi.view.DialogFactory.showPhotoPicker(activity, picker);
    }
}
