/*
 * Drives the ride-rating screen: requestRideData loads the client, the ride and its summary on a
 * coroutine, then passes them to the view along with any cashback and the active achievements for
 * the current service. The user's achievement picks build up in an in-memory list through
 * addAchievement and removeAchievement. saveRating writes the scores, observations and picked
 * achievements into the ride's rating object and links it to the ride. It may then block or
 * favorite the driver, and finally asks for a review or closes. saveRating and checkPendingRating
 * read the ride and client that requestRideData sets, so that load must complete first.
 */
package com.galnodor.ui.ride.rating

import android.util.Log
import com.galnodor.R
import com.galnodor.core.ChatManager
import com.galnodor.core.LogManager
import com.galnodor.core.ParseClient
import com.galnodor.core.RideManager
import com.galnodor.core.mvp.BasePresenter
import com.galnodor.data.AppPreferences
import com.galnodor.models.Achievement
import com.galnodor.models.Client
import com.galnodor.models.Ride
import com.galnodor.models.Service2
import com.galnodor.utils.ParseClassNames
import com.galnodor.utils.runOnMain
import com.parse.ParseException
import com.parse.ParseObject
import kotlinx.coroutines.launch
import org.json.JSONObject

class RatingPresenter(
    private val view: RatingView,
    private val sessionManager: AppPreferences
) : BasePresenter() {

    companion object {
        private const val TAG = "RatingPresenter"
    }

    /**
     * Assigned only inside requestRideData's coroutine; saveRating checks ride with isInitialized
     * and checkPendingRating checks client the same way.
     */
    private lateinit var ride: Ride
    private lateinit var ratingObj: ParseObject
    private lateinit var client: Client

    /**
     * Achievements the user picked; saveRating turns them into the positive and negative maps
     * stored on the rating.
     */
    private var achievements = ArrayList<Achievement>()

    private suspend fun addDriverToBlackList(client: Client, driver: ParseObject) {
        Log.d(TAG, "addDriveToBlackList:")
        try {
            // A ParseException from blocking or saving is caught here and only shown as a message,
            // so saveRating still goes on to unpin the ride and finish.
            client.blockDriver(driver)
            client.save()
            LogManager.logEvent("driver_blacklisted")
        } catch (e: ParseException) {
            e.printStackTrace()
            runOnMain {
                view.showMessage(R.string.fail_blacklist_driver)
            }
        }
    }

    private suspend fun addDriverToFavoriteList(client: Client, driver: ParseObject) {
        Log.d(TAG, "addDriverToFavoriteList:")
        try {
            client.addFavoriteDriver(driver)
            client.save()
            LogManager.logEvent("driver_favorite")
        } catch (e: ParseException) {
            e.printStackTrace()
            runOnMain {
                view.showMessage(R.string.fail_whitelist_driver)
            }
        }
    }

    /**
     * The review prompt appears at most once per preferences. For example, quality 4.0 with the
     * flag unset sets the flag and requests a review, while quality 2.5 or an already-set flag
     * just closes the screen.
     */
    private fun finishSaveProcess(rideQuality: Float) {
        Log.d(TAG, "finishSaveProcess:")
        if (!sessionManager.isRateAppCalled && rideQuality >= 3) {
            sessionManager.isRateAppCalled = true
            view.requestReview()
        } else {
            view.closeRating()
        }
    }

    private suspend fun loadActiveAchievements(service: Service2?) {
        Log.d(TAG, "loadActiveAchievements:")
        try {
            val list = Achievement.getAllActiveAchievements(service)
            // An empty result returns before clearing, so earlier picks are kept and no
            // achievements are shown.
            if (list.isEmpty()) return
            // Picks from any earlier load are dropped so they cannot be saved against the newly
            // shown list.
            achievements.clear()
            runOnMain {
                view.showAchievements(list)
            }
        } catch (e: Exception) {
            // Failures are only logged, so a missing achievement list never reaches
            // requestRideData's retry dialog.
            e.printStackTrace()
        }
    }


    fun addAchievement(achievement: Achievement) {
        Log.d(TAG, "addAchievement: achievement:" + achievement.getLabel())
        achievements.add(achievement)
    }

    fun removeAchievement(achievement: Achievement) {
        Log.d(TAG, "removeAchievement: achievement:" + achievement.getLabel())
        // Only an achievement that is in the list gets deactivated.
        if (achievements.contains(achievement)) {
            achievement.setActive(false)
            achievements.remove(achievement)
        }
    }

    fun requestRideData(idRide: String) {
        Log.d(TAG, "requestRideData:")
        launch {
            ChatManager.stopListening()
            try {
                val pClient = ParseClient.ensureClient()
                // A missing client makes the !! throw, which ends in the retry dialog below.
                client = pClient.client!!

                // A null ride, or a null summary on the next lines, takes the same retry path.
                val loadedRide = RideManager.getInstance().loadRide(idRide)
                    ?: throw Exception("load ride data fail!")

                ride = loadedRide.fetch() as Ride
                val summary = RideManager.getInstance().loadRideSummary(idRide)!!

                // For this company id, while the payment flag is still false, the ride total and
                // the summary's payment URL go to the view. With no URL nothing opens. Any other
                // case clears the meeting request instead.
                if (ride.getCompany()?.objectId == "f42a780b3c"
                    && !sessionManager.isCurrentRidePayment
                ) {
                    val url: String? = summary.getPaymentUrl()
                    url?.let {
                        runOnMain {
                            view.openPixPayment(loadedRide.getDouble("total"), it)
                        }
                    }
                } else {
                    sessionManager.setMeetingRequest(false)
                }

                runOnMain {
                    view.showRideDetails(ride, summary)
                    // Cashback is shown only when the metadata holds a cashback object that has a
                    // value.
                    if (ride.getMetadata().has("cashback")) {
                        val jRide = loadedRide.getMetadata()
                        val aux = jRide.getJSONObject("cashback")
                        if (aux.has("value")) {
                            view.showCashback(aux.getDouble("value"))
                        }
                    }
                }

                val service = sessionManager.currentRideService

                // Runs after the details are shown, so a slow achievement load does not hold up
                // the ride display.
                loadActiveAchievements(service)

            } catch (e: Exception) {
                e.printStackTrace()
                runOnMain {
                    view.showRetryDialog()
                }
            }
        }
    }

    // Stores the rating of the ride and optionally blocks or favorites its driver
    fun saveRating(
        rideQuality: Float, observations: String,
        tipsValue: Float, grade: Float,
        blockDriver: Boolean, favoriteDriver: Boolean
    ) {

        Log.d(TAG, "saveRating:")

        // Cleared before the coroutine starts, so coupons are gone even if the save later fails.
        sessionManager.clearCoupons()

        launch {

            try {
                // Reset before any check, so it ends up null even when the save below throws.
                sessionManager.currentRideService = null

                if (!::ride.isInitialized) {
                    throw Exception("ride not Initialized")
                }

                // Reuse the ride's rating object or create a new one
                ride.fetch<Ride>()
                ratingObj = ride.getParseObject("avaliacao")
                    ?: ParseObject.create(ParseClassNames.AVALIACAO_CLASS)

                // Set only by user-entered fields. Achievements and rideId do not set it, so
                // picking only achievements, with zero scores and blank observations, skips saving
                // and just closes.
                var needsUpdate = false
                if (observations.isNotBlank()) {
                    needsUpdate = true
                    ratingObj.put(ParseClassNames.AVALIACAO_MENSAGEM, observations)
                }

                if (rideQuality > 0) {
                    needsUpdate = true
                    ratingObj.put(ParseClassNames.AVALIACAO_NOTA, rideQuality)
                }

                if (tipsValue > 0) {
                    needsUpdate = true
                    ratingObj.put(ParseClassNames.AVALIACAO_TIPS, tipsValue)
                }

                if (grade > 0) {
                    needsUpdate = true
                    ratingObj.put(ParseClassNames.AVALIACAO_MOTORISTA, grade)
                }

                if (achievements.isNotEmpty()) {
                    LogManager.logEvent("create_achievements_list")
                    val posJSON = JSONObject()
                    val negJSON = JSONObject()
                    val achievement = JSONObject()

                    // Each key goes into one of two maps with value 1. For example, positive a and
                    // b plus negative c give {"positive":{"a":1,"b":1},"negative":{"c":1}}.
                    for (ach in achievements) {
                        if (ach.isPositive()) posJSON.put(ach.getKey(), 1)
                        else negJSON.put(ach.getKey(), 1)
                    }
                    achievement.put("positive", posJSON)
                    achievement.put("negative", negJSON)
                    ratingObj.put(
                        ParseClassNames.AVALIACAO_CONQUISTAS,
                        achievement
                    )
                }

                ratingObj.put("rideId", ride.objectId)

                if (needsUpdate) {
                    // The rating object is saved first so the ride is saved pointing at a stored
                    // object.
                    ratingObj.save()

                    ride.put("avaliacao", ratingObj)
                    ride.save()

                    // Any one of the three values at 3 or above counts as positive. For example,
                    // quality 2, grade 0 and tips 5 logs rate_positive.
                    if (rideQuality >= 3 || grade >= 3 || tipsValue >= 3) {
                        LogManager.logEvent("rate_positive")
                    } else {
                        LogManager.logEvent("rate_negative")
                    }

                    if (blockDriver || favoriteDriver) {
                        val driver = ride.getParseObject("taxista")
                        driver?.let {
                            // When both flags are set, blocking wins and the driver is not added
                            // to favorites.
                            if (blockDriver) {
                                addDriverToBlackList(client, driver)
                            } else {
                                addDriverToFavoriteList(client, driver)
                            }
                            ride.unpinInBackground()
                        }
                    } else {
                        ride.unpinInBackground()
                    }

                    runOnMain {
                        // Set on the main thread before finishing, so a later requestRideData
                        // skips the payment step.
                        sessionManager.isCurrentRidePayment = true
                        finishSaveProcess(rideQuality)
                    }

                } else {
                    ride.unpinInBackground()
                    runOnMain { view.closeRating() }
                }

            } catch (e: Exception) {
                // Any failure, including a ride that was never loaded, closes the screen without a
                // message.
                e.printStackTrace()
                runOnMain { view.closeRating() }
            }
        }
    }

    fun checkPendingRating() {
        // Warn when the client's favorite driver list is full
        if (::client.isInitialized && client.isFavoritesFull) {
            view.showBlockedDriverInfo(null)
        }

        val driverPObj = ride.getDriver()
        driverPObj?.let { driver ->
            if (::client.isInitialized) {
                // Reports a duplicate when the ride's driver is already among the client's
                // favorites.
                if (client.isFavoriteDriver(driver.objectId)) {
                    view.showBlockedDriverInfo(R.string.failed_addto_fav_list_dup)
                }
            }
        }
    }
}
