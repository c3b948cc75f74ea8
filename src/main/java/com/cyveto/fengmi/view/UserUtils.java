/*
 * Stateless helpers that map user data to display values and check the signed-in account. Follow
 * state picks an icon or label, gender codes map to text and back, and the account checks read
 * AccountManager on each call. checkLoggedIn and isMutedAndToast also have side effects: one opens
 * the login screen, the other shows a toast.
 */
package com.cyveto.fengmi.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.veltetia.widget.Toast;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.mineza.fengmi.api.model.User;

public class UserUtils {

    public static int getFocusIconRes(User user) {
        return user.isFocus() ? R.drawable.ic_focus_on : R.drawable.ic_focus_off;
    }

    public static String getFocusText(User user) {
        return user.isFocus() ? "已关注" : "关注";
    }

    /**
     * Returns color resource ids, not resolved colors, in a new array on each call.
     */
    public static int[] getSelectedColors(){
        return new int[]{
                R.color.selected_red,
                R.color.selected_pink,
                R.color.selected_orange,
                R.color.selected_yellow,
        };
    }

    /**
     * "1" and "2" map to the two gender labels; anything else, including null, maps to the third
     * label.
     */
    public static String genderToText(String gender){
        return TextUtils.equals("1", gender) ? "男" : (TextUtils.equals("2", gender) ? "女" : "保密");
    }

    public static String textToGender(String text){
        // Any text other than the two gender labels maps to "0", so genderToText("3") then
        // textToGender gives "0", not "3".
        return TextUtils.equals("男", text) ? "1"  : (TextUtils.equals("女", text) ? "2" : "0");
    }

    public static boolean isCurrentUser(User user) {
        AccountManager accountManager = AccountManager.getInstance();
        // False if the user is null, nobody is logged in, or the account object is missing.
        if (user != null && accountManager.isLoggedIn()) {
            UserBean account = accountManager.getUser();
            if (account != null) {
                return TextUtils.equals(account.uid, user.uid);
            }
        }
        return false;
    }

    public static boolean checkLoggedIn(Context context) {
        AccountManager accountManager = AccountManager.getInstance();
        // When not logged in, the login screen is started before returning false, so callers
        // should just stop on false.
        if (accountManager.isLoggedIn()) {
            return true;
        } else {
            IntentLauncher.startLogin(context);
        }
        return false;
    }

    public static Typeface loadBebasTypeface(Context context) {
        // Loads a new Typeface from the asset on every call.
        return Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeue.otf");
    }

    // 被禁言返回true
    public static boolean isMutedAndToast() {
        boolean mute = false;
        UserBean u = AccountManager.getInstance().getUser();
        // The mute flag is read only for a logged-in user with an account object; otherwise the
        // result stays false and no toast is shown.
        if (AccountManager.getInstance().isLoggedIn() && u != null) {
            if (u.isNoTalk()) {
                // An empty or null server message falls back to the built-in default text.
                Toast.show(TextUtils.isEmpty(u.noTalkMsg) ? "因你发表违规言论，已被禁言" : u.noTalkMsg);
            }
            mute = u.isNoTalk();
        }

        return mute;
    }

}
