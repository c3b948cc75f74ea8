/*
 * Builds an ActionDialog with two entries, 拍照 and 从相册选择, and hands a tap on either to the given
 * PhotoPicker.
 */
package com.cyveto.fengmi.util;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.cyveto.fengmi.widget.ActionDialog;
import com.cyveto.lib.utils.PhotoPicker;

/**
 * Builds the avatar menu: take a photo or pick one from the album, through the PhotoPicker.
 */
public class ActionDialogBuilder {
    private final Activity activity;

    public ActionDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new dialog bound to the picker passed in. Results arrive wherever that
     * picker delivers them.
     */
    public ActionDialog build(final PhotoPicker picker) {
        ActionDialog dialog = new ActionDialog(activity).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is 拍照, which takes a photo. Any other position, and here that is only
                // 从相册选择, opens the album.
                if (position == 0) {
                    picker.takePhoto();
                } else {
                    picker.pickImage();
                }
            }
        });
        // The order of the labels fixes the positions the click listener tests.
        dialog.setAdapter(dialog.createAdapter(new String[]{"拍照", "从相册选择"}));
        return dialog;
    }
}
