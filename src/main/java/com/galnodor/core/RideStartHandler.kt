/*
 * Handles a ride start. It refreshes the shared ride element and the ride preferences, builds a
 * message with or without car details, records this ride as the last one, and announces it by
 * local broadcast. It then takes one of three paths: a broadcast alone while racing, a
 * notification leading to ConfirmActivity on some devices, or a notification plus a direct
 * ConfirmActivity launch.
 */
package com.galnodor.core

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.ui.ride.rideinprogress.TrafficCorrida
import com.galnodor.ui.riderequest.ConfirmActivity
import com.galnodor.utils.SignatureUtils
import kotlinx.coroutines.CoroutineScope
import ridetype.RideElement
import java.util.concurrent.atomic.AtomicReference

internal class RideStartHandler(
    private val rideId: String,
    private val context: Context,
    private val rideElement: AtomicReference<RideElement?>,
    private val application: MobAppsApplication,
    private val mobApplication: MobAppsApplication,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The preferences are updated only when the ride loads. A missing parse object still lets
        // the payment flag and the confirmation code be written.
        RideManager.getInstance().loadRide(rideId)?.let {
            it.parseObject?.let { ride ->
                rideElement.set(SignatureUtils.toRideElement(context, SignatureUtils.parseSignature(ride)))
            }
            // Enabled only when the ride is paid by Pix
            mobApplication.preferences.isUsePixInRide =
                it.paymentMethod?.objectId == "f42a780b3c"
            // The ride screen shows the accepted ride's pickup PIN (none clears the last ride's)
            mobApplication.preferences.rideConfirmationCode = it.confirmationCode
        }

        var message: String
        // Loads the summary once per ride (acceptance clears the last ride's); a null result
        // selects the message without driver details.
        if (AppNotificationManager.cachedState == null) {
            val driver = RideManager.getInstance().loadRideSummary(rideId)
            AppNotificationManager.cachedState = driver
        }

        // A cached summary puts the vehicle label, car model and plate into the message. The
        // driver's name is not used here.
        if (AppNotificationManager.cachedState != null) {
            message = context.getString(
                R.string.m_you_are_started_with_car,
                (rideElement.get() as RideElement).getLabel(R.array.vehicle_type),
                AppNotificationManager.cachedState?.carModel,
                AppNotificationManager.cachedState?.plate
            )
        } else {
            message = context.getString(
                R.string.m_traveling_text,
                (rideElement.get() as RideElement).getLabel(R.array.vehicle_type)
            )
        }

        // The last ride id is saved before any broadcast or notification goes out.
        application.preferences.lastRideId = rideId
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("ACTION_RIDE_IN_PROGRESS"))

        // While MobAppsApplication.isRacing is set, only the racingAccepted broadcast is sent and
        // no notification is shown.
        if (MobAppsApplication.isRacing) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("racingAccepted"))
        } else if (Build.MANUFACTURER.equals("xiaomi", true) || Build.VERSION.SDK_INT >= 29) {
            val intent = ConfirmActivity.getIntent(context, "racingAccepted")
            AppNotificationManager.showNotification(
                context,
                context.getString(R.string.m_leaving_place),
                message,
                rideElement.get() as RideElement,
                intent
            )
            // The racingAccepted broadcast goes out in this branch too, after the notification.
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(Intent("racingAccepted"))
        } else {
            // This notification intent opens the ride screen with finishRace set to false.
            // ConfirmActivity is started directly from the application below.
            val intent = TrafficCorrida.createIntent(context).apply {
                putExtra("finishRace", false)
            }
            AppNotificationManager.showNotification(
                context,
                context.getString(R.string.m_leaving_place),
                message,
                rideElement.get() as RideElement,
                intent
            )
            application.startActivity(ConfirmActivity.getIntent(context, "racingAccepted"))
        }
    }
}
