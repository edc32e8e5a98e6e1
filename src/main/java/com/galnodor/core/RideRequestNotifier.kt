/*
 * Shows a notification for a ride request, with a title from m_end and a message chosen by the
 * kind of ride element.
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

internal class RideRequestNotifier(
    private val rideId: String,
    private val rideElement: AtomicReference<RideElement?>,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Loading the ride first means the message choice below sees the updated element whenever
        // the ride is found.
        RideManager.getInstance().loadRide(rideId)?.let {
            it.parseObject?.let { ride ->
                rideElement.set(SignatureUtils.toRideElement(context, SignatureUtils.parseSignature(ride)))
            }
        }
        // A RideElementSubclass element gets the Pix payment text, while any other element, or
        // none, gets the established text.
        val message = if (rideElement.get() !is RideElementSubclass) context.getString(R.string.m_established) else context.getString(R.string.m_pix_payment)
        val title = context.getString(R.string.m_end)
        AppNotificationManager.showNotification(
            context,
            title,
            message,
            rideElement.get() as RideElement,
            TrafficCorrida.createIntent(context)
        )
    }
}
