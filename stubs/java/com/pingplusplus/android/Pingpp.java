// Stand-in for the Ping++ payment SDK (not served). It moves no money: a charge comes back unpaid
// ("fail") unless a test's own call has set paid; a paid charge is then reported to the merchant
// server at the charge's notify_url (form: method=pingpp.notify, charge=<id>), as Ping++'s notice
// to that server would be, and kept in the JVM's set of paid charges ("pingpp.paid" in the system
// properties), which that server checks a notice against as it would ask Ping++.
package com.pingplusplus.android;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Pingpp {
    /** Set by a test to have the next charges paid. */
    public static volatile boolean paid;

    /** Pays the charge (JSON with id and notify_url): "success" or "fail". */
    public static String pay(String charge) {
        if (!paid) {
            return "fail";
        }
        final boolean[] sent = {false};
        Thread notice = new Thread(() -> {
            try {
                JSONObject json = new JSONObject(charge);
                @SuppressWarnings("unchecked")
                Set<String> paidCharges = (Set<String>) System.getProperties().computeIfAbsent("pingpp.paid", k -> ConcurrentHashMap.newKeySet());
                paidCharges.add(json.getString("id"));
                HttpURLConnection c = (HttpURLConnection) new URL(json.getString("notify_url")).openConnection();
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(("method=pingpp.notify&charge=" + URLEncoder.encode(json.getString("id"), "UTF-8")).getBytes("UTF-8"));
                }
                sent[0] = c.getResponseCode() == 200;
            } catch (Exception e) {
                sent[0] = false;
            }
        });
        notice.start();
        try {
            notice.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return sent[0] ? "success" : "fail";
    }
}
