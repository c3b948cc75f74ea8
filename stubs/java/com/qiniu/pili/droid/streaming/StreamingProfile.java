// Stand-in for Qiniu PLDroidMediaStreaming's StreamingProfile: holds the encoding options and the publish URL.
package com.qiniu.pili.droid.streaming;

import java.net.URI;
import java.net.URISyntaxException;

public class StreamingProfile {
    public enum ENCODING_ORIENTATION {PORT, LAND}

    public enum EncoderRCModes {QUALITY_PRIORITY, BITRATE_PRIORITY}

    public static class StreamStatusConfig {
        public StreamStatusConfig(int intervalInSeconds) {
        }
    }

    public static class StreamStatus {
    }

    public static class SendingBufferProfile {
        public SendingBufferProfile(float low, float high, float durationLimit, long lowThresholdTimeout) {
        }
    }

    private ENCODING_ORIENTATION encodingOrientation = ENCODING_ORIENTATION.PORT;
    private String publishUrl;

    public StreamingProfile setPublishUrl(String url) throws URISyntaxException {
        new URI(url);
        publishUrl = url;
        return this;
    }

    public String getPublishUrl() {
        return publishUrl;
    }

    public StreamingProfile setEncodingOrientation(ENCODING_ORIENTATION orientation) {
        encodingOrientation = orientation;
        return this;
    }

    public ENCODING_ORIENTATION getEncodingOrientation() {
        return encodingOrientation;
    }

    /**
     * This setter and the ones below ignore their arguments and only return this, so nothing
     * reaches an encoder.
     */
    public StreamingProfile setVideoQuality(int quality) {
        return this;
    }

    public StreamingProfile setAudioQuality(int quality) {
        return this;
    }

    public StreamingProfile setEncodingSizeLevel(int level) {
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
        return this;
    }

    public StreamingProfile setPreferredVideoEncodingSize(int width, int height) {
        return this;
    }

    public StreamingProfile setAdaptiveBitrateEnable(boolean enable) {
        return this;
    }

    public StreamingProfile setFpsControllerEnable(boolean enable) {
        return this;
    }

    public StreamingProfile setStreamStatusConfig(StreamStatusConfig config) {
        return this;
    }

    public StreamingProfile setSendingBufferProfile(SendingBufferProfile profile) {
        return this;
    }
}
