/*
 * Shows danmaku for the episode now playing as text lines in one full-size TextView over the
 * video. setVideoInfo opens one MxlBarrage channel per episode and closes the previous one. Each
 * message is moved to the main thread. It is added only while running, the view is visible and its
 * channel is still current. Play-state methods only flip the running flag; seeking or switching
 * channel clears the text. release closes the channel so a later setVideoInfo opens it anew.
 */
package com.prisarex.danmaku.b;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyveto.fengmi.bean.VideoSeriesBean;
import com.prisarex.danmaku.h.DanmakuLog;
import com.prisarex.danmaku.model.DanmakuVideoInfo;

import java.util.LinkedList;

import bf.cloud.android.mxlbarrage.MxlBarrage;

/**
 * 弹幕管理：从正在播放的分集的弹幕频道（MxlBarrage）接收弹幕，逐行显示在视频上方
 */
public class DanmakuManager {
    /** 屏幕上最多保留的弹幕行数 */
    private static final int MAX_LINES = 10;
    private final TextView danmakuView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LinkedList<String> lines = new LinkedList<String>();
    private MxlBarrage barrage;
    private String gcid;
    /** 弹幕是否在走：start/resume/onResume 开启，pause/onPause 停止 */
    private boolean running = false;

    public DanmakuManager(Context context) {
        // Bottom gravity keeps the newest line, added last, at the bottom edge. The shadow keeps
        // white text readable over bright video.
        danmakuView = new TextView(context);
        danmakuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        danmakuView.setGravity(Gravity.BOTTOM);
        danmakuView.setTextColor(Color.WHITE);
        danmakuView.setShadowLayer(2, 1, 1, Color.BLACK);
    }

    public View getView() {
        return danmakuView;
    }

    /**
     * 切换到分集的弹幕频道（gcid 为分集 id 的十六进制形式，弹幕协议按十六进制打包），关闭上一集的频道
     */
    public void setVideoInfo(DanmakuVideoInfo info) {
        VideoSeriesBean series = info.getVideoSeriesBean();
        // A matching hex id means the same episode, so the open channel and the shown lines are
        // kept.
        if (series == null || TextUtils.isEmpty(series.id) || hex(series.id).equals(gcid)) {
            return;
        }
        closeChannel();
        gcid = hex(series.id);
        DanmakuLog.d("#------弹幕频道：" + gcid);
        final MxlBarrage channel = new MxlBarrage(gcid);
        channel.registBarrageListener(new MxlBarrage.BarrageListener() {
            @Override
            public void onMessage(String channelId, final String userInfo) {
                // The line list and the TextView are changed only on the main looper, so the
                // message is handed over before any check.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        
                        // A message posted before a channel switch can run after barrage has
                        // changed. Comparing with the captured channel drops it.
                        if (channel == barrage && running && danmakuView.getVisibility() == View.VISIBLE) {
                            addLine(userInfo);
                        }
                    }
                });
            }
        });
        barrage = channel;
        channel.start();
    }

    public void start(long positionMs) {
        running = true;
    }

    public void pause() {
        running = false;
    }

    public void resume() {
        running = true;
    }

    public void onPause() {
        running = false;
    }

    public void onResume() {
        running = true;
    }

    /**
     * 跳转后，屏幕上已有的弹幕不再属于当前进度，清掉
     */
    public void seekTo(int positionMs) {
        clear();
    }

    public void show() {
        danmakuView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        danmakuView.setVisibility(View.GONE);
    }

    public void release() {
        running = false;
        closeChannel();
        // Clearing gcid lets the same episode open its channel again after release.
        gcid = null;
    }

    private static String hex(String id) {
        StringBuilder hex = new StringBuilder();
        // Each byte of the id, in the platform default charset, becomes two uppercase hex digits.
        // For example, "12" gives bytes 0x31 0x32, which becomes "3132".
        for (byte b : id.getBytes()) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private void closeChannel() {
        if (barrage != null) {
            barrage.unregistBarrageListener();
            barrage.stop();
            barrage = null;
        }
        clear();
    }

    private void addLine(String line) {
        lines.add(line);
        // With 10 lines kept, an 11th line drops the oldest, so at most 10 show.
        if (lines.size() > MAX_LINES) {
            lines.removeFirst();
        }
        danmakuView.setText(TextUtils.join("\n", lines));
    }

    private void clear() {
        lines.clear();
        danmakuView.setText("");
    }
}
