/*
 * Refreshes the shared ride element and the Pix preference from a freshly loaded ride, without
 * showing anything.
 */
package com.galnodor.core

import android.content.Context
import com.galnodor.MobAppsApplication
import com.galnodor.utils.SignatureUtils
import kotlinx.coroutines.CoroutineScope
import ridetype.RideElement
import java.util.concurrent.atomic.AtomicReference

internal class RideIdSyncer(
    private val rideId: String,
    private val application: MobAppsApplication,
    private val rideElement: AtomicReference<RideElement?>,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A null ride leaves both the element and the preference untouched. A missing parse object
        // skips only the element update; the preference is still written.
        RideManager.getInstance().loadRide(rideId)?.let {
            it.parseObject?.let { ride ->
                rideElement.set(SignatureUtils.toRideElement(context, SignatureUtils.parseSignature(ride)))
            }

            // Enabled only when the ride is paid by Pix
            application.preferences.isUsePixInRide =
                it.paymentMethod?.objectId == "f42a780b3c"
        }
    }
}
