/*
 * Touch payload carrying an action, two pointers' coordinates and ids, and a pointer count.
 */
package com.veltetia.airplay.model;

public class Touch {
    public int action;
    public float x0, y0;
    public float x1, y1;
    public int id0, id1;
    public int pointerCount;
}
