/*
 * Role read by the conference manager's init when it sets encoding options.
 */
package com.mineza.lib.webcom;

public enum  RTCRole {
    RTC_ROLE_ANCHOR,        // 主播观众
    RTC_ROLE_VICE_ANCHOR    // 副播观众
}
