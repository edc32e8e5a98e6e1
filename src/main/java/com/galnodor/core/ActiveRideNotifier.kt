/*
 * Builds and shows the notification for a ride that has begun, naming the vehicle type and the
 * driver. It first refreshes the shared ride element from the loaded ride and then reads it back,
 * so the text reflects the newest ride data whenever loading succeeds.
 */
package com.galnodor.core

import android.content.Context
import com.galnodor.R
import com.galnodor.ui.ride.rideinprogress.TrafficCorrida
import com.galnodor.utils.SignatureUtils
import kotlinx.coroutines.CoroutineScope
import ridetype.RideElement
import ridetype.RideElementSubclass
import java.util.concurrent.atomic.AtomicReference

internal class ActiveRideNotifier(
    private val rideId: String,
    private val rideElement: AtomicReference<RideElement?>,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // When the ride or its parse object is missing, the reference keeps whatever an earlier
        // task stored, and the casts below need that value to be non-null.
        RideManager.getInstance().loadRide(rideId)?.let {
            it.parseObject?.let { ride ->
                rideElement.set(SignatureUtils.toRideElement(context, SignatureUtils.parseSignature(ride)))
            }
        }
        // A RideElementSubclass element gets no notification from this class.
        if (rideElement.get() is RideElementSubclass) {
            return
        } else {
            // The driver summary is loaded only when nothing is cached, so later calls reuse the
            // stored name, car model and plate.
            if (AppNotificationManager.cachedState == null) {
                val driver = RideManager.getInstance().loadRideSummary(rideId)
                AppNotificationManager.cachedState = driver
            }
            val title = context.getString(R.string.m_title)
            val message = context.getString(
                R.string.m_you_are_started_with,
                (rideElement.get() as RideElement).getLabel(R.array.vehicle_type),
                AppNotificationManager.cachedState?.name,
                AppNotificationManager.cachedState?.carModel,
                AppNotificationManager.cachedState?.plate
            )
            AppNotificationManager.showNotification(
                context,
                title,
                message,
                rideElement.get() as RideElement,
                TrafficCorrida.createIntent(context)
            )
        }
    }
}
