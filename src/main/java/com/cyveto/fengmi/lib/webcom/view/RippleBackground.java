/*
 * Draws a stack of circles centred in this layout that keep growing and fading out, which gives a
 * pulsing ripple behind the layout's other children. The attribute-taking constructors call init,
 * which reads every ripple setting from the styled attributes. It then adds one invisible
 * RippleCircle child per ripple and builds X-scale, Y-scale and alpha animators for each circle,
 * staggered evenly across one cycle. startRipple and stopRipple run or end the shared AnimatorSet
 * and keep the running flag in step with it.
 */
package com.cyveto.fengmi.lib.webcom.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.cyveto.fengmi.R;

import java.util.ArrayList;

public class RippleBackground extends RelativeLayout {
    private static final int DEFAULT_DURATION = 3000;
    private static final int DEFAULT_RIPPLE_AMOUNT = 6;
    private static final float DEFAULT_SCALE = 6.0f;
    /**
     * Type 0 draws filled circles; any other value draws outlined circles.
     */
    private static final int DEFAULT_TYPE = 0;

    /**
     * Set by startRipple and cleared by stopRipple; isRippling reports it, so repeated start or
     * stop calls do nothing.
     */
    private boolean running = false;

    private int rippleColor;
    private float radius;
    private float strokeWidth;
    private int duration;
    private int rippleAmount;
    private float scale;
    private int type;

    private AnimatorSet animatorSet;
    private ArrayList<Animator> animators;
    private LayoutParams layoutParams;
    private ArrayList<RippleCircle> rippleViews = new ArrayList<>();
    /**
     * Step between the start delays of successive circles, computed in init.
     */
    private int delay;
    private Paint paint;


    public RippleBackground(Context context) {
        super(context);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RippleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // In the layout editor init returns at once, so no circles or animators exist there.
        if (isInEditMode()) return;

        // Attributes are required because every ripple setting is read from them; the defaults
        // below only fill in single attributes that are missing.
        if (null == attrs) {
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleBackground);
        rippleColor = typedArray.getColor(R.styleable.RippleBackground_rb_color, getResources().getColor(R.color.rippelColor));
        strokeWidth = typedArray.getDimension(R.styleable.RippleBackground_rb_strokeWidth, getResources().getDimension(R.dimen.rippleStrokeWidth));
        radius = typedArray.getDimension(R.styleable.RippleBackground_rb_radius, getResources().getDimension(R.dimen.rippleRadius));
        duration = typedArray.getInt(R.styleable.RippleBackground_rb_duration, DEFAULT_DURATION);
        rippleAmount = typedArray.getInt(R.styleable.RippleBackground_rb_rippleAmount, DEFAULT_RIPPLE_AMOUNT);
        scale = typedArray.getFloat(R.styleable.RippleBackground_rb_scale, DEFAULT_SCALE);
        type = typedArray.getInt(R.styleable.RippleBackground_rb_type, DEFAULT_TYPE);
        typedArray.recycle();

        // With the defaults, 3000 ms over 6 ripples gives 500 ms, so circle i starts at i * 500 ms
        // and the circles are spread evenly over one cycle.
        delay = duration / rippleAmount;

        paint = new Paint();
        paint.setAntiAlias(true);
        // Filled circles use no stroke, so the view size and the drawn radius both depend on
        // radius alone.
        if (type == 0) {
            strokeWidth = 0;
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setColor(rippleColor);

        // Each circle view holds the radius plus the stroke on both sides: radius 32 px and stroke
        // 2 px give a 68 px square. Every circle shares this one centred LayoutParams.
        int rippleDiameter = (int) ((radius + strokeWidth) * 2);
        layoutParams = new LayoutParams(rippleDiameter, rippleDiameter);
        layoutParams.addRule(CENTER_IN_PARENT, TRUE);

        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator
        ());

        animators = new ArrayList<>();

        // Each circle's three animators share the same delay and duration, so its growth and fade
        // stay in step and restart together.
        for (int i = 0; i < rippleAmount; i++) {
            RippleCircle rippleView = new RippleCircle(getContext());
            addView(rippleView, layoutParams);
            rippleViews.add(rippleView);

            // The view scales from 1x up to scale (6x by default), repeating from the start each
            // cycle.
            final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, scale);
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleXAnimator.setStartDelay(i * delay);
            scaleXAnimator.setDuration(duration);
            animators.add(scaleXAnimator);

            final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, scale);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleYAnimator.setStartDelay(i * delay);
            scaleYAnimator.setDuration(duration);
            animators.add(scaleYAnimator);

            // The circle fades from opaque to transparent over the same duration, so it vanishes
            // as it reaches full size.
            final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", 1.0f, 0f);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
            alphaAnimator.setStartDelay(i * delay);
            alphaAnimator.setDuration(duration);
            animators.add(alphaAnimator);
        }

        // All animators start together; only their start delays stagger the circles.
        animatorSet.playTogether(animators);
    }

    /**
     * start ripple animation
     */
    public void startRipple() {
        if (!isRippling()) {
            for (RippleCircle rippleView : rippleViews) {
                // Circles are created invisible, so nothing shows until the first start.
                rippleView.setVisibility(View.VISIBLE);
            }
            animatorSet.start();
            running = true;
        }
    }

    /**
     * stop ripple animation
     */
    public void stopRipple() {
        if (isRippling()) {
            // Only the animator set and the flag change here; the circles' visibility is not
            // reset.
            animatorSet.end();
            running = false;
        }
    }

    /**
     * rippling or not
     */
    public boolean isRippling() {
        return running;
    }

    /**
     * Child view that draws one circle with the outer class's shared paint and strokeWidth.
     */
    private class RippleCircle extends View {

        public RippleCircle(Context context) {
            super(context);
            setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The local radius is half the view's smaller side and hides the field. The circle is
            // centred at (radius, radius) and inset by strokeWidth so the stroke stays inside the
            // view. A 68 px view with a 2 px stroke gives centre 34 and a drawn radius of 32.
            int radius = Math.min(getWidth(), getHeight()) / 2;
            canvas.drawCircle(radius, radius, radius - strokeWidth, paint);
        }
    }
}
