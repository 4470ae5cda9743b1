/*
 * Stacks three circle views behind the layout's children and drives each with scale and alpha
 * animators that repeat forever. The animators are built once in the constructor into one
 * AnimatorSet; startRippleAnimation makes the circles visible and starts the set, once.
 */
package com.galdarix.rrs.driver.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout behind the listen button that sends out rings growing from its centre.
 */
public class RippleBackground extends RelativeLayout {
    static final int RIPPLES = 3;
    static final long DURATION_MS = 3000;

    /**
     * Set by startRippleAnimation so a second call does not restart the set.
     */
    public boolean animationRunning;
    public AnimatorSet animatorSet;
    private final List<View> ripples = new ArrayList<View>();

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One paint, a translucent orange, shared by all circles.
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(90, 255, 140, 0));
        List<Animator> animators = new ArrayList<Animator>();
        for (int n = 0; n < RIPPLES; n++) {
            View ripple = new View(context) {
                @Override
                protected void onDraw(Canvas canvas) {
                    // The circle fills the smaller side of the view, centred.
                    canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
                }
            };
            // Hidden until the animation starts, so no full-size circle shows before then.
            ripple.setVisibility(INVISIBLE);
            // Index 0 puts each ripple under the children from the layout file.
            addView(ripple, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            ripples.add(ripple);
            // Spreads the starts evenly over one cycle: ripple 0 at 0 ms, 1 at 1000 ms, 2 at 2000
            // ms.
            long delay = n * DURATION_MS / RIPPLES;
            for (String property : new String[]{"scaleX", "scaleY"}) {
                // Each ring grows from 40 % to full size while fading from opaque to clear, so it
                // vanishes as it reaches the edge.
                animators.add(repeat(ObjectAnimator.ofFloat(ripple, property, 0.4f, 1f), delay));
            }
            animators.add(repeat(ObjectAnimator.ofFloat(ripple, "alpha", 1f, 0f), delay));
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
    }

    private static Animator repeat(ObjectAnimator animator, long delay) {
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setStartDelay(delay);
        // Every animator runs 3000 ms per cycle and restarts from its start value.
        animator.setDuration(DURATION_MS);
        return animator;
    }

    public void startRippleAnimation() {
        if (!animationRunning) {
            for (View ripple : ripples) {
                ripple.setVisibility(VISIBLE);
            }
            animatorSet.start();
            animationRunning = true;
        }
    }
}
