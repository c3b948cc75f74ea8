/*
 * Stand-in for the iFlytek MSC speech SDK's SpeechRecognizer (not served by any registry). There is
 * no engine: what is "said" is the JSON a test puts in spoken; stopping the listening hands it to
 * the listener as the last result, or an error when nothing was said.
 */
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    /** The recognised result (the engine's JSON) of the next listening; null: nothing said. */
    public static String spoken;

    final Map<String, String> parameters = new HashMap<>();
    private RecognizerListener listener;

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        if (initListener != null) {
            initListener.onInit(0);
        }
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        listener.onBeginOfSpeech();
        return 0;
    }

    public void stopListening() {
        RecognizerListener current = listener;
        listener = null;
        if (current != null) {
            if (spoken == null) {
                current.onError(new SpeechError(10118, "您好像没有说话哦"));
            } else {
                current.onResult(new RecognizerResult(spoken), true);
            }
        }
    }

    public void cancel() {
        listener = null;
    }

    public boolean destroy() {
        listener = null;
        return true;
    }
}
