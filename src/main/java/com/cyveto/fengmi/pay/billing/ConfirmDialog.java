/*
 * Builds one password dialog per withdrawal screen and reuses it on every show. OK reads the
 * signed-in user from AccountManager at tap time and posts a PasswordEvent on the default
 * EventBus. A subscriber elsewhere acts on that event; this class does not.
 */
package com.cyveto.fengmi.pay.billing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.cyveto.fengmi.account.AccountManager;
import com.cyveto.fengmi.event.account.PasswordEvent;
import com.cyveto.fengmi.library.bean.User;

import de.greenrobot.event.EventBus;

/**
 * Confirms a withdrawal by asking for the account's password; OK posts it as a PasswordEvent with
 * the signed-in user's login name.
 */
class ConfirmDialog {
    private final AlertDialog dialog;

    ConfirmDialog(WithdrawalActivity activity) {
        final EditText input = new EditText(activity);
        // The masked password input hides the typed characters.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setHint("请输入登录密码");
        dialog = new AlertDialog.Builder(activity).setTitle("确认提现").setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        User user = AccountManager.getInstance().getUser();
                        // When no one is signed in, the event is still posted, with a null login
                        // name.
                        EventBus.getDefault().post(new PasswordEvent(user != null ? user.username : null, input.getText().toString()));
                        // Clears the field so the next show of the same dialog starts empty.
                        input.setText(null);
                    }
                }).create();
    }

    void show() {
        dialog.show();
    }
}
