// Stands in for DiscreteScrollView's Pivot (not served): where a transformed item is scaled around.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class Pivot {

    public enum X {
        CENTER;

        public Pivot create() {
            return new Pivot(true);
        }
    }

    public enum Y {
        CENTER;

        public Pivot create() {
            return new Pivot(false);
        }
    }

    private final boolean axisX;

    Pivot(boolean axisX) {
        this.axisX = axisX;
    }

    public void setOn(View view) {
        if (axisX) view.setPivotX(view.getWidth() / 2f);
        else view.setPivotY(view.getHeight() / 2f);
    }
}
