/*
 * Lets a web page's JavaScript drive playback: play parses a JSON description into a Playable, and
 * pause resets the JS logger. Each posts a message to the Handler (ACTION_PLAY carrying the
 * Playable, or ACTION_PAUSE), so the handling runs on that Handler's thread.
 */
package com.cyveto.fengmi.videobrowser.bean;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import org.debug.log.core.JsLogger;

/**
 * <pre>
 *     desc  : java 类
 *     提供 js 接口给 web 页面调用
 */

public class JsCallJava {

    public static final int ACTION_PLAY = 1;
    public static final int ACTION_PAUSE = 2;

    private final Handler UIThread;

    public JsCallJava(Handler handler) {
        this.UIThread = handler;
    }

    @JavascriptInterface
    public void play(String json) {
        JsLogger.log(json);
        Result.Playable playable = new Gson().fromJson(json, Result.Playable.class);
        UIThread.sendMessage(UIThread.obtainMessage(ACTION_PLAY, playable));
    }

    @JavascriptInterface
    public void pause() {
        JsLogger.reset();
        UIThread.sendEmptyMessage(ACTION_PAUSE);
    }

}
