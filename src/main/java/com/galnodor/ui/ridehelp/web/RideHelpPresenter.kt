/*
 * Builds the ride details that the ride-help web view sends along with the user's session token,
 * and reports failures back to that view. requestInfo checks the ride id and the current Parse
 * session token first. If the caller supplies a RideInfo, it only sets the question and type on it
 * and forwards it. Otherwise a coroutine loads the client and ride and builds a RideInfo. RideInfo
 * is a Parcelable whose fields are written and read in one fixed order.
 */
package com.galnodor.ui.ridehelp.web

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import app.annotations.BinaryClassAnnotation
import com.galnodor.R
import com.galnodor.core.ParseClient
import com.galnodor.core.mvp.BasePresenter
import com.galnodor.data.AppPreferences
import com.galnodor.models.Ride
import com.galnodor.utils.runOnMain
import com.parse.ParseUser
import kotlinx.coroutines.launch

class RideHelpPresenter(private val view: RideHelpWebView,
                        private val sessionManager: AppPreferences) : BasePresenter() {

    companion object {
        const val TAG = "RideHelpWebPresenter"
    }

    fun requestInfo(rideId: String?, question: String, rideInfoParam: RideInfo?, typeParam: String?) {
        Log.d(TAG, "requestInfo rideId:$rideId question:${question} rideInfo:${rideInfoParam}")
        // A null, empty or whitespace-only id such as "  " stops here with the local error, before
        // any session or network work.
        if (rideId == null || rideId.isBlank()) {
            view.showMessage(R.string.ride_help_local_error_desc)
            view.hideProgress()
            return
        }

        val token = ParseUser.getCurrentUser().sessionToken
        // Without a session token nothing can be sent, so the connection error is shown instead.
        if (token == null) {
            showError()
            return
        }

        if (rideInfoParam != null) {
            // The caller's object is changed in place. A null typeParam keeps whatever type it
            // already had.
            rideInfoParam.problemTitle = question
            if (typeParam != null) rideInfoParam.type = typeParam
            view.sendRideInfo(token, rideId, rideInfoParam)
            return
        }

        // Se a info da ride não foi passada, tenta obter
        launch {
            try {
                Log.d(TAG, "requestInfo: Load ride info")
                // If ensureClient yields no client, the coroutine returns here and the view gets
                // no call.
                val client = ParseClient.ensureClient().client ?: return@launch
                val ride = Ride.FACTORY.getRideById(rideId)
                // Null text fields become "" and a null price becomes 0.0, so no field is null.
                // rideDate is the creation time's millisecond count as a decimal string, for
                // example 1500 becomes "1500".
                val mRideInfo = RideInfo(ride.objectId,
                        client.email ?: "",
                        client.name ?: "",
                        client.phone ?: "",
                        sessionManager.localConfig.contactEmail,
                        ride.createdAt.time.toString(),
                        ride.origin ?: "",
                        ride.destination ?: "",
                        ride.status?.objectId ?: "",
                        ride.price?.toDouble() ?: 0.0,
                        question,
                        typeParam ?: ""
                )

                Log.d(TAG, "requestInfo rideId:$rideId question:${question} rideInfo:${rideInfoParam}")
                // runOnMain hands the view call to the main thread instead of running it in the
                // coroutine's context.
                runOnMain {
                    view.sendRideInfo(token, rideId, mRideInfo)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnMain {
                    showError()
                }
            }
        }
    }

    /**
     * This is the shared error path for a missing token or a failed load.
     */
    private fun showError() {
        view.showMessage(R.string.ride_help_connection_error_desc)
        view.hideProgress()
    }

    @BinaryClassAnnotation
    data class RideInfo(var rideId: String,
                        var email: String,
                        var name: String,
                        var phone: String,
                        var ownerEmail: String,
                        var rideDate: String,
                        var origin: String,
                        var destination: String,
                        var statusId: String,
                        var value: Double,
                        var problemTitle: String = "",
                        var type: String = "") : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order must match createFromParcel exactly: nine strings, one double, then two
         * strings. Adding a field means changing both.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(rideId)
            dest.writeString(email)
            dest.writeString(name)
            dest.writeString(phone)
            dest.writeString(ownerEmail)
            dest.writeString(rideDate)
            dest.writeString(origin)
            dest.writeString(destination)
            dest.writeString(statusId)
            dest.writeDouble(value)
            dest.writeString(problemTitle)
            dest.writeString(type)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<RideInfo> = RideInfoCreator()
        }

        class RideInfoCreator : Parcelable.Creator<RideInfo> {
            override fun createFromParcel(parcel: Parcel): RideInfo {
                // A null string read back becomes "", so the non-null constructor never receives
                // null.
                return RideInfo(parcel.readString() ?: "",
                        parcel.readString() ?: "",
                        parcel.readString() ?: "",
                        parcel.readString() ?: "",
                        parcel.readString() ?: "",
                        parcel.readString() ?: "",
                        parcel.readString() ?: "",
                        parcel.readString() ?: "",
                        parcel.readString() ?: "",
                        parcel.readDouble(),
                        parcel.readString() ?: "",
                        parcel.readString() ?: "")
            }

            override fun newArray(size: Int): Array<RideInfo?> {
                return arrayOfNulls(size)
            }
        }
    }


}
