/*
 * Holds one int constant, app_name, equal to those in AppResources and R.
 */
package com.mineza.lib.libres;

public final class LibResources {
    public static final class LibStrings {
        public static final int app_name = 2131361853;
    }
}
