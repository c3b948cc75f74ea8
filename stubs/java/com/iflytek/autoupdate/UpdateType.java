/*
 * Stand-in for the iFlytek auto-update SDK's UpdateType (not served by any registry): whether the
 * update server offers a newer version.
 */
package com.iflytek.autoupdate;

public enum UpdateType {
    NoNeed, Recommend
}
