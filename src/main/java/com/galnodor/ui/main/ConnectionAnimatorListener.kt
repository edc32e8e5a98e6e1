/*
 * Listens to an animation and fades out both the connection card and the no-internet container
 * when it ends; start, cancel and repeat are ignored.
 */
package com.galnodor.ui.main

import android.animation.Animator
import com.galnodor.databinding.ActivityMainBinding
import com.galnodor.utils.fadeOut

class ConnectionAnimatorListener(private val binding: ActivityMainBinding) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        binding.cardConnection.fadeOut()
        binding.noInternetContainer.fadeOut()
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
