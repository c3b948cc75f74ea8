package com.cyveto.fengmi.vr;

import com.veltetia.airplay.model.SeekProcess;

/**
 * The VR video the TV plays: its title, address and the last progress it reported.
 */
public class VRPlayState {

    /**
     * One shared state for the app; reset() sets all three fields back to null.
     */
    private static final VRPlayState instance = new VRPlayState();

    /**
     * Null after reset(); readers must check it.
     */
    public SeekProcess seekProcess;
    private String title;
    private String url;

    public static VRPlayState getInstance() {
        return instance;
    }

    public void setMedia(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void reset() {
        seekProcess = null;
        title = null;
        url = null;
    }
}
