package com.cyveto.fengmi.activity;

/**
 * The older line's account settings screen: bind is set once the phone number was replaced, so
 * the screen shows the new binding.
 */
public class UserSettingActivity extends BaseCompatActivity {
    /**
     * Static, so it outlives the screen and is seen by the next one opened.
     */
    public static boolean bind;
}
