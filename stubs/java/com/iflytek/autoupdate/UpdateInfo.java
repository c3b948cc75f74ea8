/*
 * Stand-in for the iFlytek auto-update SDK's UpdateInfo (not served by any registry): the update
 * server's answer.
 */
package com.iflytek.autoupdate;

public class UpdateInfo {
    UpdateType updateType = UpdateType.NoNeed;
    String version;
    String detail;
    String downloadUrl;

    public UpdateType getUpdateType() {
        return updateType;
    }
}
