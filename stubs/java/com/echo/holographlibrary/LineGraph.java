// Stand-in for HoloGraphLibrary's LineGraph (library not served): a view drawing its lines as
// polylines with points and labels inside the X and Y ranges, over a few horizontal grid lines.
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LineGraph extends View {
    private final List<Line> lines = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minX, maxX = 1, minY, maxY = 1;
    private int labelSize = 20, lineWidth = 2, pointWidth = 6, gridLines;

    public LineGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getSize() {
        return lines.size();
    }

    public List<Line> getLines() {
        return lines;
    }

    public void addLine(Line line) {
        lines.add(line);
        invalidate();
    }

    public void removeAllLines() {
        lines.clear();
        invalidate();
    }

    public void setRangeX(float min, float max) {
        minX = min;
        maxX = max;
    }

    public void setRangeY(float min, float max) {
        minY = min;
        maxY = max;
    }

    /** The line whose area is filled; this stand-in draws no fill. */
    public void setLineToFill(int index) {
    }

    public void setLabelSize(int size) {
        labelSize = size;
    }

    public void setLineWidth(int width) {
        lineWidth = width;
    }

    public void setPointWidth(int width) {
        pointWidth = width;
    }

    /** Whether points get a border; this stand-in draws plain points. */
    public void setPointBorder(boolean border) {
    }

    public void setGridLineCount(int count) {
        gridLines = count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight() - labelSize * 2;
        paint.setColor(Color.argb(80, 255, 255, 255));
        for (int i = 1; i <= gridLines; i++) {
            canvas.drawLine(0, h * i / (gridLines + 1), w, h * i / (gridLines + 1), paint);
        }
        paint.setTextSize(labelSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (Line line : lines) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(lineWidth);
            float px = -1, py = -1;
            for (LinePoint p : line.getPoints()) {
                float x = w * (p.getX() - minX) / (maxX - minX);
                float y = h - h * (p.getY() - minY) / (maxY - minY);
                if (px >= 0) {
                    canvas.drawLine(px, py, x, y, paint);
                }
                canvas.drawCircle(x, y, pointWidth, paint);
                if (p.getLabel() != null) {
                    canvas.drawText(p.getLabel(), x, getHeight() - labelSize / 2f, paint);
                }
                px = x;
                py = y;
            }
        }
    }
}
