/*
 * Shows the ride-confirmed notification and, on some devices, also opens the ride screen directly.
 * The ride element is refreshed from the loaded ride before use. The cast in each display call
 * requires that some element has been stored, here or by an earlier task.
 */
package com.galnodor.core

import android.content.Context
import android.content.Intent
import android.os.Build
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.ui.ride.rideinprogress.TrafficCorrida
import com.galnodor.ui.riderequest.ConfirmActivity
import com.galnodor.utils.ParseClassNames
import com.galnodor.utils.SignatureUtils
import kotlinx.coroutines.CoroutineScope
import ridetype.RideElement
import java.util.concurrent.atomic.AtomicReference

internal class RideConfirmNotifier(
    private val rideId: String,
    private val context: Context,
    private val rideElement: AtomicReference<RideElement?>,
    private val someoneName: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        RideManager.getInstance().loadRide(rideId)?.let {
            it.parseObject?.let { ride ->
                rideElement.set(SignatureUtils.toRideElement(context, SignatureUtils.parseSignature(ride)))
            }
        }
        val title = context.getString(R.string.m_order)
        val message = context.getString(R.string.m_got_it_text)
        // This intent is used only in the else branch, where it is launched directly as a new task
        // with the open-ride and ride-confirmed extras set.
        val intent = Intent(context, TrafficCorrida::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra(ParseClassNames.EXTRA_OPEN_RIDE, true)
            putExtra(ParseClassNames.EXTRA_RIDE_CONFIRMED, true)
        }
        // The manufacturer name is compared ignoring case. For that manufacturer, or on API level
        // 29 and up, only a notification leading to ConfirmActivity is shown. Otherwise the
        // ride-screen notification is shown and the app also starts the ride screen itself through
        // the application context.
        if (Build.MANUFACTURER.equals("xiaomi", true) || Build.VERSION.SDK_INT  >= 29) {
            AppNotificationManager.showNotification(
                context,
                title,
                message,
                rideElement.get() as RideElement,
                ConfirmActivity.getIntent(context, someoneName)
            )
        } else {
            AppNotificationManager.showNotification(
                context,
                title,
                message,
                rideElement.get() as RideElement,
                TrafficCorrida.createIntent(context)
            )
            (context as MobAppsApplication).startActivity(intent)
        }
    }
}
