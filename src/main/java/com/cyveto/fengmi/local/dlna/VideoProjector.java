/*
 * Supplies DlnaCastController with what to cast for an online video: a VRVideoItem built from the
 * Video and the url, and a progress record saved to PlaybackCache. buildVideoItem returns null
 * until setVideo has been given a video and setUrl a non-empty url.
 */
package com.cyveto.fengmi.local.dlna;

import android.content.Context;
import android.text.TextUtils;

import com.veltetia.airremoter.model.V;
import com.mineza.fengmi.api.model.Video;
import com.cyveto.fengmi.player.video.VideoControl;

import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.item.VideoItem;
import org.seamless.util.MimeType;

public class VideoProjector extends DlnaCastController {

    private Video video;
    private String url;

    public VideoProjector(Context context, VideoControl player) {
        super(context, player);
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected VideoItem buildVideoItem() {
        VRVideoItem videoItem = null;
        if (video != null && !TextUtils.isEmpty(url)) {
            int type = V.Type.TYPE_NORMAL.value();
            // The MIME type is "video/vr". The url is passed both as the path and as the resource
            // URL, with size 0.
            MimeType mimeType = new MimeType("video", "vr");
            Res res = DidlUtils.createRes(mimeType.toString(), url, url, 0L);
            // The item id and parent id are both "1", and the title comes from video.showname.
            videoItem = new VRVideoItem(type, "1", String.valueOf(1), video.showname, "unknown", res);
        }
        return videoItem;
    }

    @Override
    protected void saveProgress() {
        V v = new V();
        v.id = video.id;
        v.name = video.showname;
        v.url = url;
        v.type = V.Type.TYPE_NORMAL.value();
        // Converts the controller's milliseconds to seconds, e.g. 90500 becomes 90.
        v.position = player.getCurrentPosition() / 1000L;
        PlaybackCache.getInstance().setRecord(v);
    }

}
