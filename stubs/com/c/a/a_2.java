// Adapter: NineOldAndroids' Animator, under the obfuscated name the app calls, over
// com.nineoldandroids 2.4.0.
package com.c.a;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

public abstract class a_2 {
    abstract Animator animator();

    /** addListener: b_2.a(this) runs when the animation ends. */
    public void a(final b_2 listener) {
        animator().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.a(a_2.this);
            }
        });
    }
}
