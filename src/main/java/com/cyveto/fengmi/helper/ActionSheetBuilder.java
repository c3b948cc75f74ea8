/*
 * Creates an ActionSheetDialog with a title and items, and forwards each item tap, with the dialog
 * and the position, to an ActionSheetListener.
 */
package com.cyveto.fengmi.helper;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.cyveto.fengmi.widget.ActionSheetDialog;

/**
 * Builds an action sheet with a title and items.
 */
public class ActionSheetBuilder {
    private final Context context;

    public ActionSheetBuilder(Context context) {
        this.context = context;
    }

    /**
     * The listener receives the dialog itself so it can dismiss it; this method neither shows nor
     * dismisses the dialog.
     */
    public ActionSheetDialog create(String title, String[] items, final ActionSheetDialog.ActionSheetListener listener) {
        final ActionSheetDialog dialog = new ActionSheetDialog(context);
        dialog.setTitle(title);
        dialog.setAdapter(dialog.createAdapter(items));
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onSheetItemClick(dialog, view, position);
            }
        });
        return dialog;
    }
}
