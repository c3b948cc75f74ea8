/*
 * Holds a playback position paired with its duration, both as ints.
 */
package com.veltetia.airplay.model;

public class SeekProcess {
    public int position;
    public int duration;
}
