package com.galnodor.ui.ride.rating

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import com.galnodor.utils.gone
import com.galnodor.utils.visible

/** The rating screen's busy indicator: it spins from start() until stop(). */
class ProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs) {

    fun start() = visible()

    fun stop() = gone()
}
