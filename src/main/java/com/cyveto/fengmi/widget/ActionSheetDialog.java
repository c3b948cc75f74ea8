package com.cyveto.fengmi.widget;

import android.content.Context;
import android.view.View;

/**
 * Action sheet at the bottom of the screen: a list of actions; a tap runs the listener and closes it.
 */
public class ActionSheetDialog extends ActionDialog {

    /** A sheet item was tapped (which = its index). */
    public interface ActionSheetListener {
        void onSheetItemClick(ActionSheetDialog actionSheet, View view, int which);
    }

    /**
     * Adds nothing to ActionDialog: the same bottom list, closed on tap.
     */
    public ActionSheetDialog(Context context) {
        super(context);
    }
}
