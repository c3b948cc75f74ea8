/*
 * Gallery subclass that gives its children a cover-flow look: as a child's center moves off the
 * gallery's center, it fades toward unselectedAlpha, turns about the Y axis by up to maxRotation
 * degrees and shrinks toward unselectedScale. Settings come from XML attributes or from the
 * setters, and getChildStaticTransformation reads them each time a child is drawn. All children
 * share the one Camera.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.cyveto.fengmi.R;

public class SlimCoverFlow extends Gallery {

    public static final int UNLIMITED_DISTANCE = Integer.MAX_VALUE;

    public static final float FLOAT_ZERO = 0;
    public static final float FLOAT_HALF = 0.5f;
    public static final float FLOAT_ONE = 1f;
    private int maxRotation = 75;

    private float unselectedAlpha = 0.3f;
    private float unselectedScale = 0.75f;
    private float spacing;
    private float scaleDownGravity = FLOAT_HALF;

    /**
     * Center offset in pixels at which fade, rotation and scale reach their full amount;
     * UNLIMITED_DISTANCE means it is derived from the gallery and child widths.
     */
    private int actionDistance = UNLIMITED_DISTANCE;

    private Camera camera;

    public SlimCoverFlow(Context context) {
        super(context);
        initCamera();
    }

    public SlimCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCamera();
        readAttributes(attrs);
    }

    public SlimCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCamera();
        readAttributes(attrs);
    }

    private void initCamera() {
        this.camera = new Camera();
    }

    private void readAttributes(AttributeSet attrs) {
        // For inflated views, gravity defaults to 1 (the bottom edge) and rotation to 45, unlike
        // the field initializers that the code-only constructor keeps.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SlimCoverFlow);
        // Indexes into the SlimCoverFlow styleable attributes
        this.actionDistance = typedArray.getInteger(5, UNLIMITED_DISTANCE);
        this.scaleDownGravity = typedArray.getFloat(4, FLOAT_ONE);
        this.maxRotation = typedArray.getInteger(3, 45);
        this.unselectedAlpha = typedArray.getFloat(0, 0.3f);
        this.spacing = typedArray.getFloat(1, FLOAT_ZERO);
        this.unselectedScale = typedArray.getFloat(2, 0.75f);
    }

    public void setScaleDownGravity(float gravity) {
        scaleDownGravity = gravity;
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        super.setUnselectedAlpha(unselectedAlpha);
        this.unselectedAlpha = unselectedAlpha;
    }

    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }

    public int getMaxRotation() {
        return maxRotation;
    }

    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        if (Build.VERSION.SDK_INT >= 16) {
            child.invalidate();
        }
        final int coverFlowWidth = getWidth();
        final int coverFlowCenter = coverFlowWidth / 2;
        final int childWidth = child.getWidth();
        final int childHeight = child.getHeight();
        final int childCenter = child.getLeft() + childWidth / 2;

        // Half of gallery width plus child width is how far a child's center must move to sit just
        // past the gallery's edge; a 1000 px gallery with 200 px children gives 600.
        final int actionDistance = (this.actionDistance == UNLIMITED_DISTANCE) ? (int) ((coverFlowWidth + childWidth) / 2f) : this.actionDistance;

        // Signed offset, normalized and clamped to [-1, 1]; a child centered at 800 in that
        // gallery gives (800 - 500) / 600 = 0.5.
        float effectedDistance = (1f / actionDistance) * (childCenter - coverFlowCenter);
        effectedDistance = Math.min(FLOAT_ONE, effectedDistance);
        effectedDistance = Math.max(-FLOAT_ONE, effectedDistance);

        // The Transformation is reused across children, so old alpha and matrix values are cleared
        // first.
        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);

        //Alpha
        if (unselectedAlpha != FLOAT_ONE) {
            final float alphaDiff = unselectedAlpha - FLOAT_ONE;
            // Goes from 1 at the center to unselectedAlpha at full offset: 0.3 at offset 0.5 gives
            // 1 - 0.7 * 0.5 = 0.65. The scale below follows the same formula.
            final float alphaAmount = FLOAT_ONE + alphaDiff * +Math.abs(effectedDistance);
            t.setAlpha(alphaAmount);
        }

        final Matrix imageMatrix = t.getMatrix();

        //Rotation
        if (maxRotation != 0) {
            final int rotationAngle = (int) (-effectedDistance * maxRotation);
            // Save and restore keep the shared camera from carrying rotation over between
            // children. The result is written straight into the transformation's matrix, and
            // offset 0.5 at 75 degrees gives -37.
            camera.save();
            camera.rotateY(rotationAngle);
            camera.getMatrix(imageMatrix);
            camera.restore();
        }

        //Zoom
        if (unselectedScale != FLOAT_ONE) {
            final float scaleDiff = unselectedScale - FLOAT_ONE;
            final float scaleAmount = FLOAT_ONE + scaleDiff * Math.abs(effectedDistance);

            final float gravityHorizontal = childWidth * FLOAT_HALF;
            final float gravityVertical = childHeight * scaleDownGravity;

            // The pre-translate acts before the rotation and the post-translate after the scale,
            // so both happen about the pivot at half the width and scaleDownGravity of the height.
            // When unselectedScale is 1 this is skipped, and rotation stays about the top-left
            // corner.
            imageMatrix.preTranslate(-gravityHorizontal, -gravityVertical);
            imageMatrix.postScale(scaleAmount, scaleAmount);
            imageMatrix.postTranslate(gravityHorizontal, gravityVertical);
        }

        return true;
    }

}
