/*
 * Holds one hard-coded string resource id, the same app_name value that ResourceIds uses.
 */
package com.cyveto.lib.im;

public final class AppResources {

    public static final class AppStringRes {
        public static final int app_name = 2131361853;
    }
}
