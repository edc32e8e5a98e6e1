/*
 * Suspending block that loads a ride and refreshes the shared ride element with its driver. It
 * also records whether the ride's payment method id equals MO_PIX_ID. It then opens TrafficCorrida
 * with finishRace and idCorrida extras. Depending on device maker and Android version, this
 * happens either directly alongside a plain notification or through a full-screen notification.
 */
package com.galnodor.core

import android.content.Context
import android.content.Intent
import android.os.Build
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.ui.ride.rideinprogress.TrafficCorrida
import com.galnodor.utils.SignatureUtils
import ridetype.RideElement
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

/**
 * Responsável por montar e disparar a notificação de finalização de uma corrida.
 *
 * @param rideId             ID do Ride no Parse.
 * @param context            Contexto da aplicação.
 * @param rideElement        Elemento exibido na notificação; atualizado com o condutor do Ride carregado.
 * @param applicationForRide Instância da aplicação para atualizar usePixInRide.
 */
internal class RaceFinishNotifier(
    private val rideId: String,
    private val context: Context,
    private val rideElement: AtomicReference<RideElement?>,
    private val applicationForRide: MobAppsApplication,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val MO_PIX_ID = "f42a780b3c"
        val ride = RideManager.getInstance().loadRide(rideId)
        if (ride != null) {
            val cancellationDriver = ride.getDriver()
            if (cancellationDriver != null) {
                val driverElement = SignatureUtils.toDriver(cancellationDriver)
                rideElement.set(SignatureUtils.toRideElement(context, driverElement))
            }
            // A null payment method makes the comparison false, so isUsePixInRide is cleared.
            applicationForRide.getAppData().isUsePixInRide = MO_PIX_ID == ride.getPaymentMethod()?.objectId
        }

        val text = context.getString(R.string.ride_finished_text_notification)
        val subText = context.getString(R.string.ride_finished_subtext_notification)
        val finishRideIntent = Intent(context, TrafficCorrida::class.java).apply {
            // NEW_TASK is required to start an activity from a non-activity context; SINGLE_TOP
            // reuses an open TrafficCorrida on top.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("finishRace", true)
            putExtra("idCorrida", rideId)
        }

        // Only non-Xiaomi devices below Android 10 get the plain notification plus a direct start;
        // a Xiaomi phone on API 28 takes the full-screen branch.
        if (
            !Build.MANUFACTURER.contains("xiaomi", ignoreCase = true) &&
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
        ) {
            // The !! requires the element to be set, either before this call or by the driver
            // lookup above.
            AppNotificationManager.showNotification(
                context, text, subText, rideElement.get()!!, finishRideIntent,
            )
            context.startActivity(finishRideIntent)
        } else {
            AppNotificationManager.showFullScreenNotification(
                context, text, subText, rideElement.get()!!, finishRideIntent, 244,
            )
        }
    }
}
