package com.cyveto.fengmi.lib.voice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the text out of a dictation result: the first candidate word ("cw"[0]."w") of each word
 * slot in "ws", joined.
 */
public class JsonResultParser {

    public static String parseResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // Only the first candidate of each slot is kept, and the others are dropped.
                text.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            // A malformed result returns the text gathered so far, which is empty if parsing
            // failed at once.
            e.printStackTrace();
        }
        return text.toString();
    }
}
