/*
 * Pulses two inflated background views while a recording runs. onRecordStart replaces any running
 * animation with one endless set that scales each background from 1 to 1.6 while fading it out;
 * the second background runs 500 ms behind the first. onRecordStop cancels that set and puts both
 * views back at rest. The two calls may come in any order and any number of times.
 */
package com.galnodor.ui.customviews

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.galnodor.databinding.PulseButtonBinding

/**
 * The voice message button: its two backgrounds pulse while a recording runs. Touches go to the
 * view itself, so a touch listener set on it sees the whole press.
 */
class PulseButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val binding = PulseButtonBinding.inflate(LayoutInflater.from(context), this, true)
    private var pulse: AnimatorSet? = null

    override fun onInterceptTouchEvent(ev: MotionEvent) = true

    fun onRecordStart() {
        // Cancelling first keeps a second start from leaving two sets driving the same views at
        // once.
        pulse?.cancel()
        pulse = AnimatorSet().apply {
            // The 500 ms offset is half of the 1000 ms cycle, so each background peaks while the
            // other is halfway through.
            playTogether(pulseOf(binding.pulseBackgroundOne, 0L), pulseOf(binding.pulseBackgroundTwo, 500L))
            start()
        }
    }

    fun onRecordStop() {
        // Cancelling leaves each property where it stopped, for example scale 1.3 and alpha 0.5,
        // so the loop below restores 1 for each one.
        pulse?.cancel()
        pulse = null
        listOf(binding.pulseBackgroundOne, binding.pulseBackgroundTwo).forEach {
            it.scaleX = 1f
            it.scaleY = 1f
            it.alpha = 1f
        }
    }

    /**
     * The duration set on the AnimatorSet applies to all three child animators. startDelay holds
     * back only the first run, so later repeats of the delayed view follow without a gap.
     */
    private fun pulseOf(view: View, delay: Long) = AnimatorSet().apply {
        playTogether(
            ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.6f).repeating(),
            ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.6f).repeating(),
            ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).repeating()
        )
        duration = 1000L
        startDelay = delay
    }

    /**
     * AnimatorSet has no repeat count of its own, so each child repeats forever; the set then
     * never ends by itself and stops only on cancel.
     */
    private fun ObjectAnimator.repeating() = apply { repeatCount = ValueAnimator.INFINITE }
}
