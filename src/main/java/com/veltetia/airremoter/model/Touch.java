/*
 * Touch event snapshot: action, pointer count, and x, y and id for two pointers.
 */
package com.veltetia.airremoter.model;

public class Touch {

    public int action;
    public int pointerCount;

    public float x0;
    public float y0;

    public int id0;

    public float x1;
    public float y1;

    public int id1;
}
