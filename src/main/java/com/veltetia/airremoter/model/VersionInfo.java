/*
 * Plain holder for an app's version name and version code.
 */
package com.veltetia.airremoter.model;

/**Android设备的app版本信息*/
public class VersionInfo {

    public String versionName;
    public int versionCode;
}
