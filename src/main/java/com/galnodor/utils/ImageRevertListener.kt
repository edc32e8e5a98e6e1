/*
 * Restores the thumbnail after a zoom-back. When the animation ends or is cancelled, it makes
 * originalImage fully opaque again, hides expandedImage and clears the shared animator reference,
 * so later zoom-backs find no running animation.
 */
package com.galnodor.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView

import kotlin.jvm.internal.Ref

class ImageRevertListener(
    private val originalImage: ImageView,
    private val expandedImage: ImageView,
    private val animatorRef: Ref.ObjectRef<Animator?>,
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        originalImage.alpha = 1f
        expandedImage.visibility = View.GONE
        animatorRef.element = null
    }

    override fun onAnimationCancel(animation: Animator) {
        originalImage.alpha = 1f
        expandedImage.visibility = View.GONE
        animatorRef.element = null
    }
}
