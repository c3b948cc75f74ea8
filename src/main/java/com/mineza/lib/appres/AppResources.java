/*
 * Holds one int constant, app_name, equal to those in LibResources and R.
 */
package com.mineza.lib.appres;

public final class AppResources {
    public static final class AppStrings {
        public static final int app_name = 2131361853;
    }
}
