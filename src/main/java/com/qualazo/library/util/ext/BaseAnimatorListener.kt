/*
 * Wraps one lambda as an Animator.AnimatorListener that runs it on animation end; the class is
 * open, so subclasses can override the empty hooks.
 */
package com.qualazo.library.util.ext

import android.animation.Animator

open class BaseAnimatorListener(val action: () -> Unit) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        action()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
