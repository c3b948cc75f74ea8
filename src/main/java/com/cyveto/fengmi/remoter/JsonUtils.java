/*
 * Parses a JSON string into a CyveToDevice, tolerating missing or malformed fields.
 */
package com.cyveto.fengmi.remoter;

import android.text.TextUtils;

import org.json.JSONObject;

public class JsonUtils {

    public CyveToDevice getCyveToDevice(String json) {
        // The result stays null for a null or empty string, or when the text is not valid JSON.
        CyveToDevice cyveToDevice = null;
        JSONObject jsonObject;
        if (!TextUtils.isEmpty(json)) {
            try {
                jsonObject = new JSONObject(json);
                cyveToDevice = new CyveToDevice();
                // Each key is read in its own try, so a missing key leaves only that field null.
                // For example, JSON without "socketport" still yields BFTV and port.
                try {
                    cyveToDevice.BFTV = jsonObject.getString("BFTV");
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                try {
                    cyveToDevice.port = jsonObject.getString("port");
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                try {
                    cyveToDevice.socketport = jsonObject.getString("socketport");
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return cyveToDevice;
    }
}
