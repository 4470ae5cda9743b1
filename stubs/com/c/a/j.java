// Adapter: NineOldAndroids' ObjectAnimator.
package com.c.a;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class j extends a_2 {
    private final ObjectAnimator animator;

    private j(ObjectAnimator animator) {
        this.animator = animator;
    }

    @Override
    Animator animator() {
        return animator;
    }

    /** ofFloat. */
    public static j a(Object target, String property, float... values) {
        return new j(ObjectAnimator.ofFloat(target, property, values));
    }
}
