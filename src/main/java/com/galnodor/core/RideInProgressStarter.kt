/*
 * Suspending block that moves a ride into progress. It loads the ride to refresh the driver
 * element and isUsePixInRide, and refills AppNotificationManager.cachedState from the ride summary
 * when empty. It then stores the ride as the last ride and clears its local schedule. Finally it
 * broadcasts ACTION_RIDE_IN_PROGRESS and opens TrafficCorrida directly when the app is in the
 * foreground. Otherwise it shows a notification chosen by device maker and Android version.
 */
package com.galnodor.core

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.models.Ride2
import com.galnodor.models.RideEntity
import com.galnodor.ui.ride.rideinprogress.TrafficCorrida
import com.galnodor.utils.SignatureUtils
import com.galnodor.workers.ScheduleRideManager
import ridetype.RideElement
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

/**
 * Coloca a corrida em andamento: carrega o Ride, limpa o agendamento local
 * (work, lembretes e registro no banco), avisa por broadcast e abre a tela
 * da corrida ou exibe a notificação.
 */
internal class RideInProgressStarter(
    private val rideId: String,
    private val rideElement: AtomicReference<RideElement?>,
    private val context: Context,
    private val application: MobAppsApplication,
    private val ride2: Ride2,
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
            applicationForRide.getAppData().isUsePixInRide = MO_PIX_ID == ride.getPaymentMethod()?.objectId
        }

        // Repovoa o estado em cache do AppNotificationManager quando ausente.
        if (AppNotificationManager.cachedState == null) {
            val rideSummary = RideManager.getInstance().loadRideSummary(rideId)
            AppNotificationManager.cachedState = rideSummary
        }

        // Read by a fixed key from the element and used as the notification body; the !! requires
        // the element to be set.
        val rideId2 = rideElement.get()!!.getValue(2130903062)
        val text = context.getString(R.string.ride_in_progress_notification_text)
        // Stored before the cleanup, so it is kept even if cleanup fails.
        application.getAppData().setLastRideId(rideId)
        // All three cleanup steps share one try: if cancelling the work throws, the reminders and
        // database row are left untouched and the error is only printed, so the ride still starts.
        try {
            ScheduleRideManager.cancelRideWork(context, ride2)
            RideReminderScheduler(context).cancelReminders(ride2.getRideId())
            AppRoomDatabase.getInstance(context).getScheduledRideDao().delete(RideEntity.from(ride2))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Sent on every path, before any screen or notification.
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("ACTION_RIDE_IN_PROGRESS"))

        // In the foreground the screen opens with no notification.
        if (MobAppsApplication.isAppInForeground) {
            context.startActivity(TrafficCorrida.createRaceIntent(context, rideId))
        } else if (
            !Build.MANUFACTURER.contains("xiaomi", ignoreCase = true) &&
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
        ) {
            val trafficCorridaIntent = TrafficCorrida.createRaceIntent(context, rideId)
            AppNotificationManager.showNotification(
                context, text, rideId2, rideElement.get()!!, trafficCorridaIntent,
            )
            // Starts the same intent the notification carries, through the application context.
            application.startActivity(trafficCorridaIntent)
        } else {
            val trafficCorridaIntent = TrafficCorrida.createRaceIntent(context, rideId)
            AppNotificationManager.showFullScreenNotification(
                context, text, rideId2, rideElement.get()!!, trafficCorridaIntent,
            )
            // Only the full-screen path also broadcasts racingAccepted.
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("racingAccepted"))
        }
    }
}
