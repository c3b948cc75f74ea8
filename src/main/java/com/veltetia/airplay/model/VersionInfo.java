/*
 * Holds a version name and code; @Keep preserves them through code shrinking.
 */
package com.veltetia.airplay.model;

import android.support.annotation.Keep;

/**
 * 版本信息
 */
@Keep
public class VersionInfo {
    @Keep
    public String versionName;
    @Keep
    public int versionCode;
}
