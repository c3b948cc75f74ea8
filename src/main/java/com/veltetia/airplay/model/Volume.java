/*
 * Payload for the volume command, serialized by Gson as one volume field.
 */
package com.veltetia.airplay.model;

public class Volume {
    public int volume;
    public Volume(int volume) {
        this.volume = volume;
    }
}
