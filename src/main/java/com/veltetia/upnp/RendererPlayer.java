/*
 * Controls a UPnP media renderer by posting hand-built SOAP envelopes with OkHttp to the control
 * URLs read from its device description. Every command, the description fetch and the poll all run
 * on one single-thread executor, so they happen in the order they were issued and never overlap.
 * The control URLs written by connect are therefore seen by later commands. While tracking, a poll
 * runs one second after the previous poll finishes. It updates the shared PlayerInfo and calls the
 * renderer and media-info listeners only when something changed.
 */
package com.veltetia.upnp;

import com.veltetia.upnp.extra.OnActionListener;
import com.veltetia.upnp.extra.OnGotMediaInfoCallback;
import com.veltetia.upnp.extra.OnRendererListener;

import org.fourthline.cling.support.model.MediaInfo;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.TransportState;

import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Drives the bound MediaRenderer over UPnP SOAP (AVTransport and RenderingControl): cast, play,
 * pause, stop, seek, volume, and a 1 s poll of its state, position and media while tracking.
 * Commands run in order on one worker thread.
 */
public class RendererPlayer {

    private static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    private static final String RENDERING_CONTROL = "urn:schemas-upnp-org:service:RenderingControl:1";
    private static final RendererPlayer instance = new RendererPlayer();

    /**
     * The one worker thread is what orders the commands. For example, start's SetAVTransportURI
     * always finishes before its Play is sent.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * The 5 s connect and read limits bound how long a stalled renderer can hold up the queue
     * behind it.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).build();
    private URL avTransportUrl;
    private URL renderingControlUrl;
    private OnActionListener callback;
    private OnRendererListener rendererListener;
    private OnGotMediaInfoCallback mediaInfoCallback;
    private ScheduledFuture<?> track;
    /**
     * The last CurrentURI reported to mediaInfoCallback. disconnect resets it, so the next media
     * is reported again.
     */
    private String currentUri;
    /**
     * Seconds from the last PLAYING poll. They are used to tell a finished track from an early
     * stop.
     */
    private long elapsed, duration;

    public static RendererPlayer get() {
        return instance;
    }

    public Renderer getRenderer() {
        return Renderer.get();
    }

    /** Reads the services' control URLs from the device description. */
    void connect(final URL descriptorURL, final OnActionListener cb) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try (Response response = client.newCall(new Request.Builder().url(descriptorURL).build()).execute()) {
                    String xml = response.body().string();
                    // Splitting on "<service>" leaves one chunk per service. Each chunk is matched
                    // by its service type, and a relative controlURL is resolved against the
                    // description's URL.
                    for (String service : xml.split("<service>")) {
                        String url = tag(service, "controlURL");
                        if (service.contains(AV_TRANSPORT) && url != null) {
                            avTransportUrl = new URL(descriptorURL, url);
                            // Success only requires AVTransport. RenderingControl may be missing,
                            // in which case volume actions fail.
                            ok = true;
                        } else if (service.contains(RENDERING_CONTROL) && url != null) {
                            renderingControlUrl = new URL(descriptorURL, url);
                        }
                    }
                } catch (Exception e) {
                    DLNAManager.log("description failed: " + e);
                }
                // The callback runs on the worker thread.
                if (cb != null) cb.onSendFinish(ok);
            }
        });
    }

    void disconnect() {
        // Tracking stops at once. The URLs are cleared only after commands already queued have
        // run.
        stopTrack();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                avTransportUrl = null;
                renderingControlUrl = null;
                currentUri = null;
                Renderer.get().getPlayerInfo().update(TransportState.NO_MEDIA_PRESENT);
            }
        });
    }

    public void addCallback(OnActionListener callback) {
        this.callback = callback;
    }

    public void addOnRendererListener(OnRendererListener listener) {
        this.rendererListener = listener;
    }

    public void addOnGotMediaInfoCallback(OnGotMediaInfoCallback callback) {
        this.mediaInfoCallback = callback;
    }

    /** SetAVTransportURI with the DIDL metadata, then Play. */
    public void start(String url, String metadata) {
        // Each queued action reports to the action listener, so start produces two onSendFinish
        // calls.
        send(AV_TRANSPORT, "SetAVTransportURI", "CurrentURI", url, "CurrentURIMetaData", metadata);
        send(AV_TRANSPORT, "Play", "Speed", "1");
    }

    public void play() {
        send(AV_TRANSPORT, "Play", "Speed", "1");
    }

    public void pause() {
        send(AV_TRANSPORT, "Pause");
    }

    public void stop() {
        send(AV_TRANSPORT, "Stop");
    }

    /** target is "H:MM:SS". */
    public void seek(String target) {
        send(AV_TRANSPORT, "Seek", "Unit", "REL_TIME", "Target", target);
    }

    public void volume(final long volume) {
        send(RENDERING_CONTROL, "SetVolume", "Channel", "Master", "DesiredVolume", String.valueOf(volume));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // PlayerInfo is updated after SetVolume runs, whether or not the renderer accepted
                // it.
                Renderer.get().getPlayerInfo().setVolume(volume);
            }
        });
    }

    /**
     * startTrack and stopTrack are synchronized, so track is tested and set atomically and
     * repeated starts do not stack schedules.
     */
    public synchronized void startTrack() {
        if (track == null) {
            // Fixed delay measures the second from the end of a poll, so a slow renderer cannot
            // pile polls up. The first poll runs immediately.
            track = executor.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    // An exception escaping here would cancel the schedule for good.
                    try {
                        poll();
                    } catch (RuntimeException e) {
                        DLNAManager.log("poll failed: " + e);
                    }
                }
            }, 0, 1, TimeUnit.SECONDS);
        }
    }

    public synchronized void stopTrack() {
        if (track != null) {
            // cancel(false) lets a poll already running finish.
            track.cancel(false);
            track = null;
        }
    }

    private void send(final String service, final String action, final String... args) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = invoke(service, action, args) != null;
                // The field is read once, so a listener swapped mid-run is not called half way.
                OnActionListener l = callback;
                if (l != null) l.onSendFinish(ok);
            }
        });
    }

    private void poll() {
        String info = invoke(AV_TRANSPORT, "GetTransportInfo");
        // If GetTransportInfo fails, the whole tick is skipped and nothing is updated.
        if (info == null) return;
        PlayerInfo playerInfo = Renderer.get().getPlayerInfo();
        TransportState old = playerInfo.getState();
        TransportState state = TransportState.valueOrCustomOf(tag(info, "CurrentTransportState"));
        playerInfo.update(state);
        String volume = tag(invoke(RENDERING_CONTROL, "GetVolume", "Channel", "Master"), "CurrentVolume");
        if (volume != null) {
            try {
                playerInfo.setVolume(Long.parseLong(volume));
            } catch (NumberFormatException e) {
                DLNAManager.log("GetVolume failed: " + e);
            }
        }
        OnRendererListener l = rendererListener;
        if (state == TransportState.PLAYING) {
            String position = invoke(AV_TRANSPORT, "GetPositionInfo");
            if (position != null) {
                // The 0 is the track number, and the other arguments are the raw text of the
                // reply's elements.
                PositionInfo p = new PositionInfo(0, tag(position, "TrackDuration"), tag(position, "TrackURI"), tag(position, "RelTime"), tag(position, "AbsTime"));
                elapsed = p.getTrackElapsedSeconds();
                duration = p.getTrackDurationSeconds();
                if (l != null) l.onRemoteProgressChanged(p);
            }
        }
        String media = invoke(AV_TRANSPORT, "GetMediaInfo");
        String uri = tag(media, "CurrentURI");
        // The media-info callback fires only when the renderer's URI differs from the last one
        // reported.
        if (uri != null && !uri.equals(currentUri)) {
            currentUri = uri;
            OnGotMediaInfoCallback c = mediaInfoCallback;
            if (c != null) c.onGotMediaInfo(new MediaInfo(uri, tag(media, "CurrentURIMetaData")));
        }
        // Renderer listener events fire only on a state change.
        if (state == old || l == null) return;
        l.onRemoteStateChanged(state);
        if (state == TransportState.PLAYING) {
            l.onRemotePlaying();
        } else if (state == TransportState.PAUSED_PLAYBACK) {
            l.onRemotePaused();
        } else if (state == TransportState.STOPPED) {
            l.onRemoteStopped();
            // A stop right after PLAYING counts as the end of the track when the last known
            // elapsed time is within 2 s of the duration. For example, 299 of 300 s gives 1 ≤ 2
            // and reports the end, while 250 of 300 s reports only the stop. elapsed can be up to
            // a poll old.
            if (old == TransportState.PLAYING && duration > 0 && duration - elapsed <= 2) l.onRemotePlayEnd();
        }
    }

    /** One SOAP action; returns the reply body, or null when it failed. */
    private String invoke(String service, String action, String... args) {
        URL url = AV_TRANSPORT.equals(service) ? avTransportUrl : renderingControlUrl;
        // With no URL for the service, which happens before connect or after disconnect, the
        // action fails without sending anything.
        if (url == null) return null;
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>");
        body.append("<u:").append(action).append(" xmlns:u=\"").append(service).append("\"><InstanceID>0</InstanceID>");
        // args are element name and value pairs. A trailing name without a value is ignored. For
        // example, ("Unit", "REL_TIME") becomes <Unit>REL_TIME</Unit>.
        for (int i = 0; i + 1 < args.length; i += 2) {
            body.append('<').append(args[i]).append('>').append(escape(args[i + 1])).append("</").append(args[i]).append('>');
        }
        body.append("</u:").append(action).append("></s:Body></s:Envelope>");
        Request request = new Request.Builder().url(url)
                .header("SOAPACTION", "\"" + service + "#" + action + "\"")
                .post(RequestBody.create(MediaType.parse("text/xml; charset=\"utf-8\""), body.toString())).build();
        try (Response response = client.newCall(request).execute()) {
            // A non-2xx reply counts as failure, just like a network error.
            return response.isSuccessful() ? response.body().string() : null;
        } catch (Exception e) {
            DLNAManager.log(action + " failed: " + e);
            return null;
        }
    }

    private static String tag(String xml, String name) {
        if (xml == null) return null;
        // Non-greedy matching with DOTALL takes the first element of that name, even across line
        // breaks. The content is trimmed, then unescaped.
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? unescape(m.group(1).trim()) : null;
    }

    private static String escape(String s) {
        // Ampersands are escaped first, so the entities added afterwards are not escaped again. A
        // null value becomes empty content.
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String unescape(String s) {
        // "&amp;" is undone last, so text such as "&amp;lt;" becomes "&lt;" and not "<".
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }
}
