/*
 * Static helpers that each build a dialog through its widget's builder, show it at once, and
 * return the shown instance so the caller can dismiss or update it later. The list variants all
 * end in showListDialogCancelable, and the user-dialog variants differ only in which builder
 * options they set before buildAndShow. showPhotoPicker is the one helper with its own logic: it
 * wraps a two-item list and turns the tapped index into a call on the given PhotoPicker.
 */
package com.cyveto.fengmi.view;

import android.content.Context;
import android.content.DialogInterface;

import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.cyveto.fengmi.view.dialog.UserDialog;
import com.cyveto.fengmi.widget.ListDialog;
import com.cyveto.fengmi.widget.LoadingDialog;
import com.cyveto.fengmi.widget.MessageDialog;
import com.cyveto.lib.utils.PhotoPicker;
import com.mineza.fengmi.api.model.User;

public class DialogFactory {

    /**
     * 封装一个提示选择对话框
     */
    public static MessageDialog showConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        return new MessageDialog.Builder(context)
                .setMessage(message)
                .setPositiveListener(listener)
                .show();
    }

    /**
     * Always passes false for the last argument, which showListDialogCancelable uses as the
     * full-width flag, so this list keeps the builder's default width.
     */
    public static ListDialog showListDialog(Context context, String[] items, DialogInterface.OnClickListener listener) {
        return showListDialogCancelable(context, items, listener, false);
    }

    /**
     * Despite the name, the boolean only sets full-width layout; cancelability is left to the
     * ListDialog builder's default.
     */
    public static ListDialog showListDialogCancelable(Context context, String[] items, DialogInterface.OnClickListener listener, boolean fullWidth) {
        return new ListDialog.Builder(context)
                .setItems(items)
                .setOnItemClickListener(listener)
                .setFullWidth(fullWidth)
                .show();
    }

    /**
     * Both cancel paths are turned off, so the dialog stays up until code dismisses it, as
     * LoadingHelper does.
     */
    public static LoadingDialog createLoadingDialog(Context context,String message){
        return new LoadingDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show();
    }

    public static UserDialog showUserMessageDialog(Context context, User user, boolean focusOnShow, AVIMTextMessage message) {
        return new UserDialog.Builder(context)
                .setUser(user)
                .setFocusOnShow(focusOnShow)
                .setMessage(message)
                .buildAndShow();
    }

    public static UserDialog showUserListenerDialog(Context context, User user, UserDialog.UserUpdateListener listener) {
        return new UserDialog.Builder(context)
                .setUser(user)
                .setFocusOnShow(false)
                .setListener(listener)
                .buildAndShow();
    }

    /**
     * Same as showUserMessageDialog without a message, and same as showUserListenerDialog without
     * a listener.
     */
    public static UserDialog showUserDialog(Context context, User user, boolean focusOnShow) {
        return new UserDialog.Builder(context)
                .setUser(user)
                .setFocusOnShow(focusOnShow)
                .buildAndShow();
    }

    public static ListDialog showPhotoPicker(Context context, final PhotoPicker photoPicker){
        // The item order fixes the indices below: index 0 is the first label and index 1 the
        // second.
        return showListDialog(context, new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the zero-based index of the tapped item; any other index does nothing.
                switch (which) {
                    case 0:
                        photoPicker.takePhoto();
                        break;
                    case 1:
                        photoPicker.pickImage();
                        break;
                }
            }
        });

    }

}
