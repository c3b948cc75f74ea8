/*
 * Tests casting through DLNAManager and RendererPlayer against TvOnNetwork, which starts a stub TV
 * renderer and finds it as a remote UPnP device. The working test binds, registers a state
 * listener, starts tracking and casts a URL with metadata built by UPnPXml. It then seeks, sets
 * the volume and pauses, checks each effect on the stub TV's fields, stops tracking and unbinds.
 * The failing test binds a device whose description cannot be fetched and checks that both the
 * bind result and a command result arrive as false. TvOnNetwork.await waits on a condition, and
 * its boolean result is asserted.
 */
package com.veltetia.upnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyveto.fengmi.TvOnNetwork;
import com.cyveto.fengmi.dlna.TVVideoItem;
import com.veltetia.joker.dialog.UPnPXml;
import com.veltetia.upnp.extra.OnRendererListener;

import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.RemoteDeviceIdentity;
import org.fourthline.cling.support.model.TransportState;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDN;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.Tv;

/** Cast to the bound renderer and control it (what the carousel, the player and the local casts do). */
@RunWith(RobolectricTestRunner.class)
public class RendererPlayerTest {

    @Test
    public void castPlaysOnTheTvAndItsStateComesBack() throws Exception {
        Tv tv = TvOnNetwork.start("3.0");
        RemoteDevice device = TvOnNetwork.find();
        AtomicReference<Boolean> bound = new AtomicReference<>();
        // bind returns true once the request is accepted; its outcome arrives later through the
        // callback and is checked after playback starts.
        assertTrue(DLNAManager.getInstance().bind(device, bound::set));
        RendererPlayer player = RendererPlayer.get();
        List<TransportState> states = new CopyOnWriteArrayList<>();
        player.addOnRendererListener(new OnRendererListener.SimpleOnRendererListener() {
            @Override
            public void onRemoteStateChanged(TransportState state) {
                states.add(state);
            }
        });
        // Tracking starts before the cast so the listener can receive the states that follow it.
        player.startTrack();
        String url = "http://127.0.0.1:8080/live/c1.m3u8";
        // The res entry carries the same URL, and the channel id set next appears as a
        // dc:channelid element in the built metadata.
        TVVideoItem item = new TVVideoItem("1", "1", "午夜剧场", null, UPnPXml.buildRes("video/video", null, url, 0L));
        item.setChannelID("c1");

        player.start(url, UPnPXml.buildMetadataXml(item));

        assertTrue(TvOnNetwork.await(() -> states.contains(TransportState.PLAYING)));
        assertTrue(bound.get());
        assertEquals(url, tv.uri);
        assertTrue(tv.metadata, tv.metadata.contains("午夜剧场") && tv.metadata.contains("<dc:channelid>c1</dc:channelid>"));
        // 0:01:40 is 60 + 40 = 100 seconds, the position the TV then holds.
        player.seek("0:01:40");
        player.volume(60);
        player.pause();
        // The TV's position and volume are read only after the renderer's own player info reports
        // the pause.
        assertTrue(TvOnNetwork.await(() -> Renderer.get().getPlayerInfo().isPause()));
        assertEquals(100, tv.position);
        assertEquals(60, tv.volume);
        player.stopTrack();
        DLNAManager.getInstance().unbound();
        assertFalse(DLNAManager.getInstance().hasBound());
    }

    @Test
    public void aRendererThatDoesNotAnswerFailsTheBindAndTheCommands() throws Exception {
        TvOnNetwork.start("3.0");
        // Port 1 on the loopback address, where the description fetch fails, so this device cannot
        // be reached.
        RemoteDevice gone = new RemoteDevice(new RemoteDeviceIdentity(new UDN("gone"), 1800, new URL("http://127.0.0.1:1/description.xml"), null, null),
                new UDADeviceType("MediaRenderer", 1), new DeviceDetails("gone"));
        AtomicReference<Boolean> bound = new AtomicReference<>();
        AtomicReference<Boolean> sent = new AtomicReference<>();

        // bind still returns true here; the failure is reported only through the callback.
        assertTrue(DLNAManager.getInstance().bind(gone, bound::set));
        RendererPlayer.get().addCallback(sent::set);
        RendererPlayer.get().play();

        assertTrue(TvOnNetwork.await(() -> sent.get() != null));
        assertFalse(bound.get());
        assertFalse(sent.get());
        RendererPlayer.get().addCallback(null);
        DLNAManager.getInstance().unbound();
    }
}
