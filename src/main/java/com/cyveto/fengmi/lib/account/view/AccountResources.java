package com.cyveto.fengmi.lib.account.view;

import com.cyveto.fengmi.R;

/**
 * Resource ids of the account screens (login, sign-up, reset password).
 */
public final class AccountResources {

    /**
     * Nested class names mirror R's, so AccountResources.layout.x reads like R.layout.x; every
     * value is the app's R id itself.
     */
    public static final class layout {
        public static final int activity_account_login = R.layout.activity_account_login;
        public static final int activity_account_reset_password = R.layout.activity_account_reset_password;
        public static final int activity_account_sign_up_first = R.layout.activity_account_sign_up_first;
        public static final int activity_account_sign_up_second = R.layout.activity_account_sign_up_second;
        /**
         * Each step has both an activity layout and a fragment layout.
         */
        public static final int fragment_account_login = R.layout.fragment_account_login;
        public static final int fragment_account_reset_password = R.layout.fragment_account_reset_password;
        public static final int fragment_account_sign_up_first = R.layout.fragment_account_sign_up_first;
        public static final int fragment_account_sign_up_second = R.layout.fragment_account_sign_up_second;
    }

    /**
     * The account layouts must contain views under these ids; findViewById returns null for any a
     * layout lacks.
     */
    public static final class id {
        public static final int edit_username = R.id.edit_username;
        public static final int edit_password = R.id.edit_password;
        public static final int edit_captcha = R.id.edit_captcha;
        public static final int btn_del_username = R.id.btn_del_username;
        public static final int btn_del_password = R.id.btn_del_password;
        public static final int btn_del_captcha = R.id.btn_del_captcha;
        public static final int btn_eye = R.id.btn_eye;
        public static final int btn_captcha = R.id.btn_captcha;
        public static final int btn_submit = R.id.btn_submit;
        public static final int btn_register = R.id.btn_register;
        public static final int btn_forget = R.id.btn_forget;
        public static final int close_button = R.id.close_button;
        public static final int iv_login_qq = R.id.iv_login_qq;
        public static final int iv_login_sina = R.id.iv_login_sina;
        public static final int iv_login_wechat = R.id.iv_login_wechat;
        public static final int rl_container = R.id.rl_container;
        public static final int rl_login_container = R.id.rl_login_container;
        public static final int user_photo = R.id.user_photo;
    }

    /**
     * Renaming one of these drawables in resources means changing it here too.
     */
    public static final class drawable {
        public static final int ic_account_username = R.drawable.ic_account_username;
        public static final int ic_account_password = R.drawable.ic_account_password;
    }
}
