// Stand-in for the NCalendar library (com.necer) in the form the app uses it: written from its callers.
package com.necer.listener;

import android.animation.Animator;

/** An animator listener that only cares about the end of the animation. */
public abstract class OnEndAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
