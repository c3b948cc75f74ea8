/*
 * Creates ActionDialog menus for one activity. create sets the title and items and forwards each
 * item tap along with the dialog itself. createPhotoDialog builds on create to offer camera or
 * album through a PhotoPicker.
 */
package com.cyveto.fengmi.helper;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.cyveto.fengmi.widget.ActionDialog;
import com.cyveto.lib.utils.PhotoPicker;

/**
 * Builds menu dialogs: a titled list of items, or the cover source menu (camera / album).
 */
public class ActionDialogBuilder {
    private final Activity activity;

    public ActionDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * The listener receives the dialog so it can dismiss it; this method neither shows nor
     * dismisses the dialog.
     */
    public ActionDialog create(String title, String[] items, final ActionDialog.ActionDialogListener listener) {
        final ActionDialog dialog = new ActionDialog(activity);
        dialog.setTitle(title);
        dialog.setAdapter(dialog.createAdapter(items));
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onMenuItemClick(dialog, view, position);
            }
        });
        return dialog;
    }

    /** 0 takes a photo (request 100), 1 picks from the album (101). */
    public ActionDialog createPhotoDialog(final PhotoPicker picker) {
        return create("添加封面", new String[]{"拍照", "相册"}, new ActionDialog.ActionDialogListener() {
            @Override
            public void onMenuItemClick(ActionDialog dialog, View view, int which) {
                // Any index other than 0 picks from the album.
                if (which == 0) {
                    picker.takePhoto();
                } else {
                    picker.pickImage();
                }
            }
        });
    }
}
