// Stand-in for LeanCloud's com.avos.avoscloud.AVInstallation (avoscloud-sdk, not served): this
// device's installation record, kept in memory with an id made once per process.
package com.avos.avoscloud;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AVInstallation {
    private static AVInstallation current;
    private final String installationId = UUID.randomUUID().toString().replace("-", "");
    private final Map<String, Object> fields = new HashMap<>();

    public static synchronized AVInstallation getCurrentInstallation() {
        if (current == null) {
            current = new AVInstallation();
        }
        return current;
    }

    public String getInstallationId() {
        return installationId;
    }

    public void put(String key, Object value) {
        fields.put(key, value);
    }
}
