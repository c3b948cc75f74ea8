package com.cyveto.fengmi.activity;

import com.cyveto.fengmi.library.bean.User;

/**
 * The signed-in user's own profile of the older line: it holds the user the profile requests
 * hand it.
 */
public class UserInformationActivity extends BaseCompatActivity {
    /**
     * Replaced by each showUserInfo call.
     */
    User user;

    public static void start(android.content.Context context, User user) {
        // The user goes in the intent under "key_user", so User has to be Serializable or
        // Parcelable.
        context.startActivity(new android.content.Intent(context, UserInformationActivity.class).putExtra("key_user", user));
    }

    public void showUserInfo(User user) {
        this.user = user;
    }
}
