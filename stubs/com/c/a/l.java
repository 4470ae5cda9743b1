// Adapter: NineOldAndroids' PropertyValuesHolder as the app reads it: b() is the animated value.
package com.c.a;

import com.nineoldandroids.animation.ValueAnimator;

public class l {
    private final ValueAnimator animator;

    l(ValueAnimator animator) {
        this.animator = animator;
    }

    public Object b() {
        return animator.getAnimatedValue();
    }
}
