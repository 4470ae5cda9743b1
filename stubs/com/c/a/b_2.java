// Adapter: NineOldAndroids' AnimatorListenerAdapter; a(animator) is the end callback.
package com.c.a;

public abstract class b_2 {
    public void a(a_2 animator) {
    }
}
