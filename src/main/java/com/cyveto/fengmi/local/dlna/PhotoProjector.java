/*
 * Casts the base class's LocalFile to the renderer as a DIDL Photo served by the local HTTP
 * server. castPhoto checks that the file exists, builds the metadata, obtains the RendererPlayer
 * on first use, sends the photo and notifies the state listener. Picking a device in the dialog
 * stops the current photo and casts it again to the new device.
 */
package com.cyveto.fengmi.local.dlna;

import android.content.Context;

import com.veltetia.upnp.RendererPlayer;
import com.veltetia.upnp.extra.OnActionListener;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.local.media.MediaUtils;

import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.item.Photo;

public class PhotoProjector extends DeviceProjector {
    private RendererPlayer player;

    public PhotoProjector(Context context) {
        super(context);
    }

    public void castPhoto() {
        // setLocalFile must have been called first; a null or deleted file only shows a toast.
        if (localFile != null && MediaUtils.fileExists(localFile.getPath())) {
            String url = LocalHttpServer.getServerUrl(context) + localFile.uri;
            Res res = DidlUtils.createRes(localFile.getType(), localFile.getPath(), url, localFile.getSize());
            Photo photo = new Photo(localFile.id, String.valueOf(1), localFile.getName(), "unknown", "unknown", res);
            String metadata = DidlUtils.toDidlXml(photo);

            ensurePlayer();
            player.addCallback(new OnActionListener.SimpleOnActionListener() {
                @Override
                public void onSendFinish(boolean success) {
                    if (!success) {
                        Toast.show("投屏失败，请重试");
                    }
                }
            });
            player.start(res.getValue(), metadata);
            // Reports connected once the start request has been sent, whether or not the send then
            // succeeds.
            notifyListener(isCasting());

        } else {
            Toast.show("该图片不存在或已删除");
        }
    }

    public boolean isCasting() {
        return player != null;
    }

    /**
     * Stops playback but keeps player, so isCasting stays true; only release clears it.
     */
    public void stopCast() {
        if (isCasting()) {
            player.stop();
        }
    }

    public void ensurePlayer() {
        if (player == null) {
            player = RendererPlayer.get();
        }
    }

    @Override
    public void onDeviceSelected() {
        stopCast();
        castPhoto();
    }

    public void release() {
        // Detaches the callback and drops player without calling stop, so a later castPhoto
        // fetches the player again.
        if (isCasting()) {
            player.addCallback(null);
            player = null;
        }
    }

}
