package com.veltetia.airplay.model;

/**
 * Accelerometer reading sent to the TV.
 */
public class Xyz {

    /**
     * Raw axis values as given; the constructor neither scales nor checks them.
     */
    public float x, y, z;

    public Xyz(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
