/*
 * Stand-in for the iFlytek MSC speech SDK's RecognizerResult (not served by any registry): one
 * piece of recognised text as the engine's JSON string.
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
