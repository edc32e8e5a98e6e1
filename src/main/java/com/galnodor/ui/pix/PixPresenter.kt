/*
 * Drives the Pix screen. It loads a ride in a coroutine, picks the view callback to run on the
 * main thread, and records payment confirmation in the session preferences. loadRideData ends in
 * exactly one callback: showPaymentAmount on a match, showSuccess on a ParseException, or
 * showLoading otherwise. The paid flag written by updatePaymentStatus is what openRating and
 * loadRideData read later.
 */
package com.galnodor.ui.pix

import android.util.Log
import com.galnodor.R
import com.galnodor.core.RideManager
import com.galnodor.core.mvp.BasePresenter
import com.galnodor.data.AppPreferences
import com.galnodor.models.Driver
import com.galnodor.models.Ride
import com.galnodor.utils.runOnMain
import com.parse.ParseException
import kotlinx.coroutines.launch

class PixPresenter(
    private val view: PixView,
    private val sessionManager: AppPreferences
) : BasePresenter() {

    fun openRating() {
        Log.d(TAG, "checkCurrentRidePaymentStatus: ")
        if (sessionManager.isCurrentRidePayment) {
            view.showPixKeyRegistered()
        } else {
            view.onValue(R.string.pix_payment_not_confirmed)
        }
    }

    fun loadRideData(rideId: String) {
        Log.d(TAG, "loadRideData: ")
        launch {
            try {
                val ride = RideManager.getInstance().loadRide(rideId)
                // The driver's key is only shown for this linked object while the current ride is still unpaid
                if (ride != null && ride.fetchIfNeeded<Ride>().paymentMethod?.objectId == "f42a780b3c" && !sessionManager.isCurrentRidePayment) {
                    // Looks the driver up by object id and takes its payment URL; a missing driver
                    // or URL falls through to showLoading.
                    val paymentMethod = ride.driverObject?.let { Driver.fromObjectId(it.objectId) }?.paymentUrl
                    if (paymentMethod != null) {
                        runOnMain {
                            // A null ride price is passed as 0.0, so the activity keeps its intent
                            // price.
                            view.showPaymentAmount(paymentMethod, ride.price?.toDouble() ?: 0.0)
                        }
                        return@launch
                    }
                }
            } catch (e: ParseException) {
                e.printStackTrace()
                runOnMain {
                    view.showSuccess()
                }
                return@launch
            }
            // Reached when the ride is null, the condition fails, or the driver has no payment
            // URL.
            runOnMain { view.showLoading() }
        }
    }

    fun updatePaymentStatus(isPaid: Boolean) {
        Log.d(TAG, "updateCurrentRidePaymentStatus: ")
        // All three preference writes happen before the callback, so a later openRating sees the
        // ride as paid.
        sessionManager.isCurrentRidePayment = isPaid
        sessionManager.setUsePixInRide(isPaid)
        sessionManager.setMeetingRequest(false)
        view.showPixKeyRegistered()
    }

    companion object {
        const val TAG = "PixPresenter"
    }
}
