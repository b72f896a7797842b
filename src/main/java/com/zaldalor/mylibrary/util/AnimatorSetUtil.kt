/*
 * Starts an endless pulse on a view: scaleX and scaleY each go 1 → 1.2 → 1 over 1000 ms and repeat
 * forever.
 */
package com.zaldalor.mylibrary.util

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

object AnimatorSetUtil {
    fun scaleAnimationMain(view: View) {
        val animatorSet = AnimatorSet()
        val scaleX: ObjectAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f, 1f)
        val scaleY: ObjectAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f, 1f)
        scaleX.duration = 1000
        scaleY.duration = 1000
        scaleX.repeatCount = ValueAnimator.INFINITE
        scaleY.repeatCount = ValueAnimator.INFINITE
        // Both axes run with the same duration, so the view grows uniformly.
        animatorSet.playTogether(scaleX, scaleY)
        animatorSet.start()
    }
}
