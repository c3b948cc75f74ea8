// Stand-in for HoloGraphLibrary's LinePoint (library not served): a point of a line with its label.
package com.echo.holographlibrary;

public class LinePoint {
    private float x;
    private float y;
    private String label;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
