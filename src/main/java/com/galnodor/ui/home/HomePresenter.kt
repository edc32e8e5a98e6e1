/*
 * Drives a home screen from the signed-in Parse client and the local configuration held in
 * AppPreferences, and pushes results to a HomeView. Work runs in coroutines started with launch,
 * and view updates are wrapped in runOnMain. checkUserStatus is the main path: it resolves the
 * client, checks whether the accepted terms ids are current, shows a profile summary and then
 * decides which one-time dialogs to show from preference flags. Recent places and ads load
 * separately. An in-memory list and a persisted list keep an ad popup from repeating.
 */
package com.galnodor.ui.home

import android.util.Log
import com.google.android.gms.maps.model.LatLng
import com.galnodor.R
import com.galnodor.core.ParseClient
import com.galnodor.core.config.ConfigLoader
import com.galnodor.core.mvp.BasePresenter
import com.galnodor.data.AppPreferences
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.models.Ad
import com.galnodor.models.Client
import com.galnodor.models.Referral
import com.galnodor.models.UserProfile
import com.galnodor.ui.retrospective.RetrospectivePresenter
import com.galnodor.utils.FavoriteUtils
import com.galnodor.utils.runOnMain
import com.parse.ParseUser
import kotlinx.coroutines.launch

class HomePresenter(
    internal val view: HomeView,
    internal val configApp: ConfigLoader,
    internal val roomDatabase: AppRoomDatabase,
    internal val sessionManager: AppPreferences
) : BasePresenter() {

    /**
     * Holds the image URIs, as strings, of ads shown during this presenter's lifetime. It
     * complements the persisted sessionManager.adsPopup list.
     */
    private val shownAds = mutableListOf<String>()

    /**
     * This check starts as soon as the presenter is constructed, so it can run concurrently with
     * requestViewData.
     */
    init {
        checkTermsOnInit()
    }

    /**
     * Hides progress only when a configured profile requirement is unmet, and otherwise does
     * nothing. Exceptions are printed and swallowed.
     */
    private fun checkTermsOnInit() {
        launch {
            try {
                if (ParseUser.getCurrentUser() != null) {
                    val user = ParseClient.ensureClient().client
                    if (user != null) {
                        val isRequiredGender = sessionManager.localConfig.isRequiredGender
                        val isRequiredBirthDate = sessionManager.localConfig.isRequiredBirthDate
                        val isBlockProfileEdit = sessionManager.localConfig.blockProfileEdit
                        // For example, isRequiredGender true with genderIndex -1 hides progress. A
                        // thumbnail only counts when blockProfileEdit is set.
                        if ((isRequiredGender && user.genderIndex == -1) ||
                            (isRequiredBirthDate && user.birthDate == null) ||
                            (isBlockProfileEdit && user.thumbnail == null)
                        ) {
                            runOnMain { view.hideProgress() }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Handles privacy and use the same way. A link is picked up when the client has no accepted id
     * for that key, or when the configured id differs from the accepted one. If the configuration
     * has no id, a client with an accepted id gets no link.
     */
    internal suspend fun checkUseTerms(client: Client) {
        Log.d(TAG, "checkUseTerms:")
        var linkUse: String? = null
        var linkPrivacy: String? = null
        val privacy = sessionManager.localConfig.termsPrivacy

        // Example: the configured privacy id is "2", the client accepted "1", and a link is
        // configured. linkPrivacy is set, so showAddress gets (null, link).
        if (!client.terms.has("privacy") || (privacy.has("id") && privacy.getString("id") != client.terms.getString(
                "privacy"
            ))
        ) {
            if (privacy.has("link")) {
                linkPrivacy = privacy.getString("link")
            }
        }

        val use = sessionManager.localConfig.termsUse

        if (!client.terms.has("use") || (use.has("id") && use.getString("id") != client.terms.getString(
                "use"
            ))
        ) {
            if (use.has("link")) {
                linkUse = use.getString("link")
            }
        }

        // The view is called only when at least one link is non-blank, so an up-to-date client
        // sees nothing.
        if (!linkUse.isNullOrBlank() || !linkPrivacy.isNullOrBlank()) {
            runOnMain { view.showAddress(linkUse, linkPrivacy) }
        }
    }

    fun requestViewData() {
        Log.d(TAG, "requestViewData:")
        // The confirmation-code preference is forced off when configuration hides the pin, before
        // the status refresh.
        if (!sessionManager.localConfig.showPinConfirmationCode) {
            sessionManager.setUseOfConfirmationCode(false)
        }
        checkUserStatus()
    }

    fun resetDialogFlag() {
        sessionManager.setShowRetrospectiveDialog(false)
    }

    fun setReferralDialogState(code: String) {
        Log.d(TAG, "setReferralDialogState: defined=$code ")
        sessionManager.setReferralDialogState(code)
    }

    /**
     * Copies each configured terms id that exists into client.terms and saves. On success nothing
     * else is called. On failure, an error badge is shown and checkUserStatus reruns, so the terms
     * prompt reflects what is actually stored.
     */
    fun acceptTerms() {
        launch {
            try {
                val client = ParseClient.ensureClient().client
                if (client != null) {
                    val privacy = sessionManager.localConfig.termsPrivacy
                    if (privacy.has("id")) {
                        client.terms = client.terms.put("privacy", privacy.getString("id"))
                    }

                    val use = sessionManager.localConfig.termsUse
                    if (use.has("id")) {
                        client.terms = client.terms.put("use", use.getString("id"))
                    }
                    client.save()
                }
            } catch (e: Exception) {
                runOnMain { view.showBadge(R.string.error_terms_use) }
                checkUserStatus()
                e.printStackTrace()
            }
        }
    }

    /**
     * With no Parse user, the view gets a null profile and nothing else runs. A missing client
     * throws into the catch, which shows the empty state. The terms check finishes before the
     * profile is shown.
     */
    fun checkUserStatus() {
        Log.d(TAG, "checkUserStatus:")
        launch {
            try {
                if (ParseUser.getCurrentUser() == null) {
                    return@launch runOnMain { view.showCurrentTrip(null) }
                }

                val client = ParseClient.ensureClient().client
                    ?: throw Exception("user invalid!")
                checkUseTerms(client)

                val referringUser = sessionManager.localConfig.referrer
                val referredUser = sessionManager.localConfig.referred

                runOnMain {
                    val userProfile = UserProfile(
                        name = client.name,
                        rating = client.averageRating,
                        urlPhoto = client.thumbnail?.url,
                        ride = client.finishedRides
                    )
                    view.showCurrentTrip(userProfile)

                    val config = sessionManager.localConfig
                    // The cashback dialog needs the feature enabled, a percent above zero and the
                    // pending flag. The flag is cleared right after showing, so it appears once.
                    // For example, 5.0 is passed as "5.0".
                    if (config.isEnabledCashBack && config.cashBackPercentValue > 0.0 && sessionManager.isCashbackDialog) {
                        view.showPriceRange(
                            config.cashBackPercentValue.toString(),
                            config.cashBackDescription
                        )
                        sessionManager.setCashbackDialog(false)
                    }

                    if (sessionManager.isShowRetrospectiveDialog && RetrospectivePresenter.isRetrospectiveAvailable(
                            sessionManager
                        )
                    ) {
                        view.clearOffers()
                    }

                    if (referringUser != null && referredUser != null) {
                        val messageObj = getReferralStep(referringUser, referredUser)
                        // A referral step is shown only when its code differs from the stored
                        // referralDialogState. Storing a code through setReferralDialogState
                        // therefore suppresses that step.
                        if (messageObj != null && sessionManager.referralDialogState != messageObj.code()) {
                            view.showRideStatus(
                                messageObj.code(),
                                messageObj.stringResId(),
                                referringUser.amountValue.toString(),
                                referredUser.amountValue.toString()
                            )
                        }
                    }
                }
            } catch (ex: Exception) {
                runOnMain { view.showEmptyState() }
                ex.printStackTrace()
            }
        }
    }

    /**
     * Branches are checked in order, and the first match wins. An active referrer with both enable
     * flags and an inactive referred user gives MessageOne, not MessageTwo. If both users are
     * active with both flags, the result is MessageThree. An inactive referrer always yields null.
     */
    internal fun getReferralStep(referringUser: Referral, referredUser: Referral): HomeMessage? {
        Log.d(TAG, "getReferralStep:")
        if (referringUser.isActive && referringUser.isEnableOnReferring && !referredUser.isActive) {
            return HomeMessage.MessageOne
        } else if (referringUser.isActive && referringUser.isEnableOnRide && !referredUser.isActive) {
            return HomeMessage.MessageTwo
        } else if (referringUser.isActive && referredUser.isActive && referringUser.isEnableOnReferring) {
            return HomeMessage.MessageThree
        } else if (referringUser.isActive && referredUser.isActive && referringUser.isEnableOnRide) {
            return HomeMessage.MessageFour
        } else {
            return null
        }
    }

    /**
     * Remembers the last requested location so repeated calls with an equal LatLng skip loading.
     * It is set before the launch, so a failed load is not retried for the same location.
     */
    private var lastLocation: LatLng? = null
    fun loadRecentPlaces(location: LatLng) {
        Log.d(TAG, "loadRecentPlaces:")
        if (location == lastLocation) {
            Log.d(TAG, "loadRecentPlaces: location is the same!")
            return
        }

        lastLocation = location
        launch {
            // At most three nearby favorites are fetched. A failed result becomes null through
            // getOrNull and is ignored.
            val favoritesResult = FavoriteUtils.getNearbyFavorites(roomDatabase, location, limit = 3)

            favoritesResult.getOrNull()?.let { favorites ->
                val uniqueDestinations = favorites.distinctBy { it.destinationAddress }
                val recentPlaces = uniqueDestinations.map { favoriteRide ->
                    favoriteRide.toRecentPlace()
                }
                // An empty list leaves the view unchanged.
                if (recentPlaces.isNotEmpty()) {
                    runOnMain { view.showRides(recentPlaces) }
                }
            }
        }
    }

    fun loadAds(latitude: Double, longitude: Double, hashKey: String) {
        Log.d(TAG, "loadAds:")
        // The presenter itself is passed to LoadAdsLambda, which runs as the coroutine block.
        launch(block = LoadAdsLambda(latitude, longitude, this, hashKey))
    }

    fun showAdOnce(ad: Ad, skipCheck: Boolean) {
        val adsPopupList = sessionManager.adsPopup
        // Nothing is shown when skipCheck is true, or when the image URI is already recorded in
        // memory or in the persisted list. Otherwise the ad is shown and recorded in both.
        if (skipCheck || shownAds.contains(ad.getImagesUri()) || adsPopupList.contains(ad.getImagesUri())) return

        view.showOffer(ad)
        shownAds.add(ad.getImagesUri().toString())
        sessionManager.addAdsPopup(ad.getImagesUri())
    }

    companion object {
        const val TAG = "HomePresenter"
    }
}
