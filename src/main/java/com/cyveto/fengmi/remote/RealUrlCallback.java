/*
 * Turns a stream reply into a cast through the activity's control point. The reply is first saved
 * on both the activity and its fragment, which lets DefinitionSelectListener replay it later with
 * another definition. One stream url is then picked, wrapped in a DIDL item and sent as the TV's
 * data source, and a seek follows.
 */
package com.cyveto.fengmi.remote;

import android.os.Handler;
import android.os.Message;

import com.cyveto.fengmi.local.dlna.DidlUtils;
import com.cyveto.fengmi.local.dlna.VRVideoItem;
import com.cyveto.fengmi.widget.BFRealUrlGetter;
import com.veltetia.airremoter.model.V;
import com.veltetia.widget.Toast;

/**
 * Casts the video once its streams are known: the chosen definition (else the first one that is
 * not 2K) goes to the TV with the video's DIDL item, then the TV seeks to the saved position.
 */
class RealUrlCallback implements Handler.Callback {

    private final DLNAPlayerActivity activity;
    private final V video;

    RealUrlCallback(DLNAPlayerActivity activity, V video) {
        this.activity = activity;
        this.video = video;
    }

    @Override
    public boolean handleMessage(Message msg) {
        BFRealUrlGetter.Temp temp = (BFRealUrlGetter.Temp) msg.obj;
        // An empty or missing reply stops here, so the saved reply and the TV's current source
        // stay as they were.
        if (temp == null || temp.gcids == null || temp.gcids.length == 0) {
            Toast.show("获取播放地址失败");
            return true;
        }
        activity.realUrlReply = temp;
        activity.fragment.setRealUrlReply(temp);
        String url = null;
        // A name equal to selectedDefinition always wins; until one matches, the first name that
        // is not 2K is kept. E.g. names [2K, 超清, 高清] with 高清 selected: 2K is skipped, 超清 is taken,
        // then 高清 replaces it.
        for (BFRealUrlGetter.UrlSet set : temp.gcids) {
            if (set.getName().equals(activity.fragment.selectedDefinition)) {
                url = set.getValue();
            } else if (url == null && !"2K".equalsIgnoreCase(set.getName())) {
                url = set.getValue();
            }
        }
        VRVideoItem item = new VRVideoItem(video.type, "1", "1", video.name, "unknown", DidlUtils.createRes("video/vr", url, url, 0L));
        activity.controlPoint.setDataSource(url, DidlUtils.toDidlXml(item));
        // A saved position of 5 or less skips the seek.
        if (activity.position > 5) {
            activity.controlPoint.seek(activity.position);
        }
        return true;
    }
}
