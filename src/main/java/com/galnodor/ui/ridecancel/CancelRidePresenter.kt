/*
 * Runs the ride-cancellation screen. requestInfo stops the realtime and chat listeners, loads the
 * ride and sends the view a grouped list of active cancel justifications. cancelRide then
 * re-fetches that same ride, marks it canceled by the client with an optional justification,
 * clears the session's ride state and saves a tracking log. requestInfo has to finish first,
 * because cancelRide only works on the ride it stored. Two flags block overlapping or repeated
 * cancels, and view calls are posted through runOnMain.
 */
package com.galnodor.ui.ridecancel

import android.util.Log
import com.galnodor.R
import com.galnodor.core.ChatManager
import com.galnodor.core.RideManager
import com.galnodor.core.mvp.BasePresenter
import com.galnodor.data.AppPreferences
import com.galnodor.data.RideStatusIds
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.models.JustificationCancel
import com.galnodor.models.Ride
import com.galnodor.services.realtime.RealTimeMessageClient
import com.galnodor.ui.adapter.Justification
import com.galnodor.utils.runOnMain
import com.parse.ParseException
import kotlinx.coroutines.launch

class CancelRidePresenter(
        private val view: CancelRideView,
        private val session: AppPreferences,
        private val dataBase: AppRoomDatabase) : BasePresenter() {

    companion object {
        private const val TAG = "CancelRidePresenter"
        /**
         * A ParseException with this code is handled as a finished cancel, not as an error.
         */
        private const val CANCEL_ERROR_CODE = 267
    }

    /**
     * cancelling is true only while a cancel coroutine runs. canceled is never reset once set, so
     * every later cancelRide call returns at once.
     */
    private var cancelling = false
    private var canceled = false
    private var ride: Ride? = null

    fun cancelRide(justificationId: String? = null, requiresJustification: Boolean = false) {
       Log.d(TAG, "cancelRide: justificationId:$justificationId")
       if (cancelling || canceled) {
           Log.d(TAG, "cancelRide: is Cancelling or is Already Canceled!")
           return
       }

        // Set before launch so that a second call made before the coroutine starts is turned away.
        cancelling = true
        launch {
            try {
                // A required but null or empty id stops here, before any network call.
                if (requiresJustification && justificationId.isNullOrEmpty()) {
                    cancelling = false
                    runOnMain { view.showInvalidJustification() }
                    return@launch
                }
                // A null ride means requestInfo has not loaded one. The finally block still clears
                // cancelling.
                if (ride == null) {
                    runOnMain { view.showFailLoadRideDataDialog() }
                    return@launch
                }
                // Re-fetching gives the current server status, so a ride already canceled by
                // either side just leads to the main screen with nothing saved.
                ride = ride!!.fetch() as Ride?
                val statusId = ride?.status?.objectId
                if (statusId == RideStatusIds.statusCanceled || statusId == RideStatusIds.statusCanceledByClient) {
                    cancelling = false
                    canceled = true
                    runOnMain { view.showMainActivity() }
                    return@launch
                }

                // An empty or null id leaves any existing justification on the ride as it is.
                if (justificationId != null && justificationId.isNotEmpty()) {
                    ride!!.justification = JustificationCancel.createWithId(justificationId)
                }
                ride?.status = RideStatusIds.statusCanceledByClientObject()
                ride?.save()


                // Reached only if save did not throw. A failed save skips these steps and goes to
                // handleCancelError.
                session.setMeetingRequest(false)
                session.setCurrentRideService(null)

                RideManager.getInstance().saveTrackingLog(ride!!.objectId, dataBase)
                canceled = true

                runOnMain { view.showSuccessCancellationDialog(ride!!.objectId, RideStatusIds.statusCanceledByClient) }
            } catch (ex: Exception) {
                ex.printStackTrace()
                runOnMain { handleCancelError(ex) }
            } finally {
                Log.d(TAG, "cancelRide: is Finished!")
                cancelling = false
            }
        }
    }

    fun requestInfo(rideId: String) {
        Log.d(TAG, "requestInfo: rideId:$rideId")

        launch {
            try {
                RealTimeMessageClient.getInstance().disconnect()
                ChatManager.stopListening()

                ride = Ride.loadRide(rideId)
                val isPaidByClient = ride!!.isPaidByClient()

                val result = JustificationCancel.getAllActive()
                // A failure or a null success value both throw, and the catch below shows the
                // load-failure dialog.
                if (result.isFailure || result.getOrNull() == null) {
                    throw result.exceptionOrNull() ?: Exception("get justifications fail")
                }
                val justifications = result.getOrNull()!!
                val listData = arrayListOf<Justification>()

                // groupBy keeps groups in first-seen order. For example, A(g1), B(g2), C(g1) gives
                // Header g1, A, C, Header g2, B.
                justifications.groupBy { it.getReasonGroup(isPaidByClient) }
                        .forEach { (groupReason, justificationsByGroup) ->
                            if (justificationsByGroup.isNotEmpty()) {
                                listData.add(Justification.Header(groupReason.getTitleRes(), groupReason.getIconRes()))
                                justificationsByGroup.forEach {
                                    listData.add(Justification.Item(
                                            it.justificationId,
                                            it.getTopicDescription(isPaidByClient)))
                                }
                            }
                        }

                runOnMain { view.initAdapters(listData) }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnMain { view.showFailLoadRideDataDialog() }
            }
        }
    }

    /**
     * Called on the main thread from the cancel catch block.
     */
    private fun handleCancelError(ex: Exception) {
        if (ex is ParseException && ex.code == CANCEL_ERROR_CODE) {
            canceled = true
            view.showMainActivity()
        } else {
            view.showMessage(R.string.ride_cancel_error)
        }
    }

}
