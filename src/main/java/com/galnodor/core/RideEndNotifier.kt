/*
 * Shows the ride-ended notification, whose text includes the label read from the ride element's
 * vehicle_type array.
 */
package com.galnodor.core

import android.content.Context
import com.galnodor.R
import com.galnodor.ui.ride.rideinprogress.TrafficCorrida
import com.galnodor.utils.SignatureUtils
import kotlinx.coroutines.CoroutineScope
import ridetype.RideElement
import java.util.concurrent.atomic.AtomicReference

internal class RideEndNotifier(
    private val rideId: String,
    private val context: Context,
    private val rideElement: AtomicReference<RideElement?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The shared element is replaced only when both the ride and its parse object load.
        // Otherwise the earlier value is used, and the casts below need it to be non-null.
        RideManager.getInstance().loadRide(rideId)?.let {
            it.parseObject?.let { ride ->
                rideElement.set(SignatureUtils.toRideElement(context, SignatureUtils.parseSignature(ride)))
            }
        }
        AppNotificationManager.showNotification(
            context,
            context.getString(R.string.m_end),
            context.getString(R.string.m_ending_text, (rideElement.get() as RideElement).getLabel(R.array.vehicle_type)),
            rideElement.get() as RideElement,
            TrafficCorrida.createIntent(context)
        )
    }
}
