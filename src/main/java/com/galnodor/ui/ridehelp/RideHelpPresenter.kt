/*
 * Builds, in a coroutine, the list of report reasons the help screen shows for a ride status. It
 * hands the list to the view on the main thread, or shows an error message when the list is empty
 * or building it fails.
 */
package com.galnodor.ui.ridehelp

import android.util.Log
import com.galnodor.R
import com.galnodor.core.mvp.BasePresenter
import com.galnodor.data.RideStatusIds
import com.galnodor.models.ReportReason
import com.galnodor.utils.runOnMain
import kotlinx.coroutines.launch

class RideHelpPresenter(val view: RideHelpView) : BasePresenter() {

    fun loadQuestions(status: String?) {
        Log.d(TAG, "loadQuestions")
        launch {
            try {
                val questionsList: List<ReportReason> = buildList {
                    // Drops the four reasons that have their own buttons, and keeps
                    // REVIEW_MY_CANCELLATION_FEE only when status equals STATUS_CANCELED.
                    addAll(ReportReason.entries.filter { reason ->
                        !(status != RideStatusIds.STATUS_CANCELED && reason == ReportReason.REVIEW_MY_CANCELLATION_FEE) &&
                        !(reason == ReportReason.REVISION_OF_VALUES_OR_RATES) &&
                        !(reason == ReportReason.I_GOT_INVOLVED_IN_AN_ACCIDENT) &&
                        !(reason == ReportReason.LOST_ITEMS) &&
                        !(reason == ReportReason.SOMETHING_DIFFERENT_HAPPENED)
                    })
                }

                // An empty result is thrown so it takes the same error path as a failure.
                if (questionsList.isEmpty()) {
                    throw Exception("list is empty!")
                }

                runOnMain {
                    view.showQuestions(questionsList)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnMain {
                    view.onValue(R.string.ride_cancellation_reds_al_date)
                }
            }
        }
    }

    companion object {
        const val TAG = "RideHelpPresenter"
    }

}
