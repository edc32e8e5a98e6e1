package com.galnodor.core

import android.content.Context
import android.os.Build
import com.galnodor.R
import com.galnodor.ui.ride.rideinprogress.TrafficCorrida
import com.galnodor.utils.SignatureUtils
import ridetype.RideElement
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

/**
 * Monta e dispara a notificação de aviso de cancelamento
 * (ou retirada de cancelamento) de uma corrida.
 *
 * @param rideId      ID do objeto Ride no Parse.
 * @param context     Contexto utilizado para carregar resources e iniciar Activity.
 * @param isCancelled true — notifica cancelamento; false — retirada do cancelamento.
 * @param racerId     ID do solicitante; escolhe o texto e é passado à intent da notificação.
 * @param rideElement Elemento exibido na notificação; atualizado com o condutor do Ride carregado.
 */
internal class RaceCancelNotifier(
    private val rideId: String,
    private val context: Context,
    private val isCancelled: Boolean,
    private val racerId: String?,
    private val rideElement: AtomicReference<RideElement?>,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Loads the ride first so the notification shows its driver; the rest runs even when the load
     * returns null.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Carrega o Ride para exibir os dados do condutor na notificação.
        val ride = RideManager.getInstance().loadRide(rideId)
        if (ride != null) {
            val cancelledRider = ride.getDriver()
            if (cancelledRider != null) {
                val driverElement = SignatureUtils.toDriver(cancelledRider)
                rideElement.set(SignatureUtils.toRideElement(context, driverElement))
            }
        }

        // The title is the same for both cases; only the body text depends on isCancelled and,
        // when cancelled, on whether racerId is present.
        val rideInProgressNotificationTittle = context.getString(R.string.ride_in_progress_notification_tittle)
        val rideInProgressNotificationText: String
        if (isCancelled) {
            val template =
                if (racerId != null) R.string.cancellation_with_new_request_notification_text
                else R.string.cancellation_notification_text
            // Sets the cancellation text; if the ride failed to load or had no driver, the element
            // is whatever was set before, and the !! throws when it is still null.
            rideInProgressNotificationText = context.getString(template, rideElement.get()!!.getValue(2130903044))
        } else {
            rideInProgressNotificationText = context.getString(R.string.deactivation_cancellation_notification_text)
        }
        val ridePendingIntent = TrafficCorrida.createNewRideIntent(context, racerId)

        // Only non-Xiaomi devices below Android Q get a plain notification plus a direct activity
        // launch; every other device gets the full-screen notification instead.
        if (
            !Build.MANUFACTURER.contains("xiaomi", ignoreCase = true) &&
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
        ) {
            AppNotificationManager.showNotification(
                context,
                rideInProgressNotificationTittle,
                rideInProgressNotificationText,
                rideElement.get()!!,
                ridePendingIntent,
            )
            // Builds a second intent from the same arguments rather than reusing
            // ridePendingIntent, so the notification and the launched activity each hold their own
            // intent.
            context.startActivity(TrafficCorrida.createNewRideIntent(context, racerId))
        } else {
            AppNotificationManager.showFullScreenNotification(
                context,
                rideInProgressNotificationTittle,
                rideInProgressNotificationText,
                rideElement.get()!!,
                ridePendingIntent,
            )
        }
    }
}
