// Adapter: NineOldAndroids' AnimatorSet.
package com.c.a;

import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

public class c extends a_2 {
    private final AnimatorSet set = new AnimatorSet();

    @Override
    Animator animator() {
        return set;
    }

    /** playTogether. */
    public void a(a_2... animators) {
        Animator[] items = new Animator[animators.length];
        for (int n = 0; n < animators.length; n++) {
            items[n] = animators[n].animator();
        }
        set.playTogether(items);
    }

    /** setInterpolator. */
    public void a(Interpolator interpolator) {
        set.setInterpolator(interpolator);
    }

    /** setDuration. */
    public c b(long duration) {
        set.setDuration(duration);
        return this;
    }

    /** start. */
    public void a() {
        set.start();
    }

    /** end. */
    public void end() {
        set.end();
    }
}
