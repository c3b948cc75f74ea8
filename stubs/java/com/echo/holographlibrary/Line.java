// Stand-in for HoloGraphLibrary's Line (library not served): a coloured series of points.
package com.echo.holographlibrary;

import java.util.ArrayList;
import java.util.List;

public class Line {
    private final List<LinePoint> points = new ArrayList<>();
    private int color;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void addPoint(LinePoint point) {
        points.add(point);
    }

    public List<LinePoint> getPoints() {
        return points;
    }
}
