/*
 * Counts down the time left in a ride and updates the screen's timer text once per second as
 * minutes and zero-padded seconds. When it finishes, and only if the activity is still alive, it
 * stops the presenter if one is set up, shows 0:00 and turns the text red.
 */
package com.galnodor.ui.ride.rideinprogress

import android.os.CountDownTimer
import androidx.core.content.ContextCompat
import com.galnodor.R
import com.galnodor.utils.runIfAlive
import java.util.concurrent.TimeUnit

class RideInProgressTimer(millisInFuture: Long, private val activity: RideInProgressActivity) :
    CountDownTimer(millisInFuture, 1_000) {

    override fun onFinish() {
        activity.runIfAlive { context ->
            if (activity.isPresenterInitialized) {
                activity.presenter.stop()
            }
            with(activity.binding.timerView) {
                text = activity.getString(R.string.next_ride_hours, "%d:%02d".format(0, 0))
                setTextColor(ContextCompat.getColor(context, R.color.red_default))
            }
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
        // Seconds wrap at 60 but minutes are not capped, so 3,725,000 ms shows as 62:05.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60

        with(activity.binding.timerView) {
            text = activity.getString(R.string.next_ride_hours, "%d:%02d".format(minutes.toInt(), seconds.toInt()))
        }
    }
}
