/*
 * Holds three implementations of interface b, each with the same four hooks for drawing and
 * resetting a RecyclerView child that is offset by dX and dY. Gingerbread paints the child onto
 * the canvas itself at the offset and hides or shows it through visibility. Honeycomb instead
 * hands the offsets to ViewCompat and leaves the canvas alone. Lollipop extends Honeycomb and uses
 * a view tag as state shared by its two a methods: the draw call sets the tag once and the reset
 * call restores from it and clears it.
 */
package android.support.v7.widget.a;

import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class ItemTouchUIUtilImpl {
    static class Gingerbread implements b {
        Gingerbread() {
        }

        /**
         * Save and restore bracket the translate, so the offset applies only to this child and
         * later drawing on the canvas is not shifted.
         */
        private void drawChild(Canvas c, RecyclerView recyclerView, View view, float x, float y) {
            c.save();
            c.translate(x, y);
            recyclerView.drawChild(c, view, 0L);
            c.restore();
        }

        /**
         * Visibility 0 is View.VISIBLE; b uses 4, View.INVISIBLE, which hides the view but keeps
         * its layout space.
         */
        public void a(View view) {
            view.setVisibility(0);
        }

        public void b(View view) {
            view.setVisibility(4);
        }

        public void a(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // The two draw methods split on actionState: for 2 only b paints, for any other value
            // only a does, so calling both draws the child once.
            if (actionState != 2) {
                drawChild(c, recyclerView, view, dX, dY);
            }
        }

        public void b(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (actionState == 2) {
                drawChild(c, recyclerView, view, dX, dY);
            }
        }
    }

    static class Honeycomb implements b {
        Honeycomb() {
        }

        /**
         * Passes 0 to the same two ViewCompat calls that the draw method feeds dX and dY into.
         */
        public void a(View view) {
            ViewCompat.a(view, 0.0f);
            ViewCompat.b(view, 0.0f);
        }

        public void b(View view) {
        }

        public void a(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            ViewCompat.a(view, dX);
            ViewCompat.b(view, dY);
        }

        public void b(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        }
    }

    static class Lollipop extends Honeycomb {
        Lollipop() {
        }

        public void a(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Lift the active item above all siblings, remembering its original elevation in a tag
            if (isCurrentlyActive) {
                // A non-null tag means the value was already saved on an earlier active frame, and
                // saving again would record the raised value.
                Object originalElevation = view.getTag(android.support.v7.e.b.c.item_touch_helper_previous_elevation);
                if (originalElevation == null) {
                    originalElevation = Float.valueOf(ViewCompat.K(view));
                    // Example: if the other children report 2 and 6, the maximum is 6 and
                    // ViewCompat.m gets 7.
                    ViewCompat.m(view, 1.0f + getMaxElevation(recyclerView, view));
                    view.setTag(android.support.v7.e.b.c.item_touch_helper_previous_elevation, originalElevation);
                }
            }
            super.a(c, recyclerView, view, dX, dY, actionState, isCurrentlyActive);
        }

        /**
         * Starts from 0, so with no other children, or only negative values, the result is 0. The
         * except view is skipped so its own value is not counted.
         */
        private float getMaxElevation(RecyclerView recyclerView, View except) {
            int size = recyclerView.getChildCount();
            float max = 0.0f;
            for (int i = 0; i < size; i++) {
                View child = recyclerView.getChildAt(i);
                if (child != except) {
                    float elevation = ViewCompat.K(child);
                    if (elevation > max) {
                        max = elevation;
                    }
                }
            }
            return max;
        }

        public void a(View view) {
            Object tag = view.getTag(android.support.v7.e.b.c.item_touch_helper_previous_elevation);
            // Only a Float tag is restored, but the tag is cleared either way, so the next active
            // draw saves a fresh value.
            if (tag != null && (tag instanceof Float)) {
                ViewCompat.m(view, ((Float) tag).floatValue());
            }
            view.setTag(android.support.v7.e.b.c.item_touch_helper_previous_elevation, null);
            super.a(view);
        }
    }
}
