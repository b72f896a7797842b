package com.zaldalor.mylibrary.util

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

object AnimatorSetUtil {
    fun scaleAnimationMain(view: View) {
        val animatorSet = AnimatorSet()
        // Each cycle scales from 1 to 1.2 and back over 1000 ms, repeating until the animator set
        // is cancelled.
        val rotate1: ObjectAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f, 1f)
        val rotate2: ObjectAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f, 1f)
        rotate1.duration = 1000
        rotate2.duration = 1000
        rotate1.repeatCount = ValueAnimator.INFINITE
        rotate2.repeatCount = ValueAnimator.INFINITE
        animatorSet.playTogether(rotate1, rotate2)
        animatorSet.start()
    }
}
