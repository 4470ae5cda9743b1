// Adapter: NineOldAndroids' ValueAnimator. The app reaches into its fields: f is the list of
// update listeners, g the values, whose b() is the animated value.
package com.c.a;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;

public class n extends a_2 {
    public ArrayList f;
    public l[] g;
    private final ValueAnimator animator;

    private n(ValueAnimator animator) {
        this.animator = animator;
        g = new l[]{new l(animator)};
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (f != null) {
                    for (Object listener : new ArrayList(f)) {
                        ((b_2) listener).a(n.this);
                    }
                }
            }
        });
    }

    @Override
    Animator animator() {
        return animator;
    }

    /** ofInt. */
    public static n b(int... values) {
        return new n(ValueAnimator.ofInt(values));
    }

    /** setDuration. */
    public n b(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /** start. */
    public void a() {
        animator.start();
    }

    /** AnimatorUpdateListener. */
    public interface b_2 {
        void a(n animation);
    }
}
