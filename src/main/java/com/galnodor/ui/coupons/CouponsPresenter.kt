package com.galnodor.ui.coupons

import android.util.Log
import com.galnodor.R
import com.galnodor.core.ParseClient
import com.galnodor.core.mvp.BasePresenter
import com.galnodor.data.AppPreferences
import com.galnodor.models.City
import com.galnodor.models.Promotion
import com.galnodor.utils.dialogs.SimpleAlertDialog
import com.galnodor.utils.runOnMain
import com.parse.ParseException
import com.parse.ParseUser
import kotlinx.coroutines.launch

/**
 * Presenter of the coupons screen: loads the available and saved coupons,
 * validates coupon codes and keeps the coupon selection in [AppPreferences].
 */
class CouponsPresenter(
    private val view: CouponsView,
    private val sessionManager: AppPreferences
) : BasePresenter() {

    /** Removes the pushed coupon code when it is [code]. */
    private fun clearSavedCodeIfMatches(code: String) {
        val saved = sessionManager.couponPush
        // A null or different pushed code is left alone, so validating some other code never wipes
        // a pending push.
        if (saved != null && saved == code) {
            sessionManager.couponPush = ""
        }
    }

    /** Validate one coupon code against the server for the given location. */
    private suspend fun fetchCouponByCode(lat: Double, lng: Double, code: String): Promotion? {
        val client = ParseClient.ensureClient().client
            ?: throw Exception("Coupon code is no valid")
        val cityId = client.city?.objectId
        return Promotion.validatePromoCode(
            clienteId = client.objectId,
            lat = lat,
            lng = lng,
            cityId = if (cityId != null) City.findCityId(cityId, lat, lng) else City.findCityIdByLocation(lat, lng),
            code = code
        )
    }

    /**
     * Resolves the coupon codes saved in the preferences. A code rejected by the
     * server (error 141) is removed from the saved list; other failures are skipped.
     */
    private suspend fun fetchCouponsForSavedCodes(lat: Double, lng: Double): ArrayList<Promotion> {
        val coupons = arrayListOf<Promotion>()
        val saved = sessionManager.couponsStorage ?: return coupons
        for (idx in 0 until saved.length()) {
            try {
                val coupon = fetchCouponByCode(lat, lng, saved.getString(idx))
                if (coupon != null) {
                    coupons.add(coupon)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Only Parse error 141 drops the saved code, so a code the server rejects is not
                // retried on every load; network or other failures keep it for the next attempt.
                if (e is ParseException && e.code == 141) {
                    // The code is read again from the same index of the list that is being
                    // iterated, which assumes removeCouponFromStorage does not change this array
                    // while the loop runs.
                    sessionManager.removeCouponFromStorage(saved.getString(idx))
                }
            }
        }
        return coupons
    }

    /** Validates the pushed coupon code again, if there is one. */
    fun revalidateSavedCoupon(lat: Double, lng: Double) {
        val code = sessionManager.couponPush
        // An empty string means no pushed code, because clearSavedCodeIfMatches stores "" rather
        // than null.
        if (code != null && code.isNotEmpty()) {
            validateCoupon(lat, lng, code)
        }
    }

    /**
     * Clears every selected/stored coupon.
     *
     * @param update true asks the view to show its refreshing state.
     */
    fun resetCoupon(update: Boolean) {
        sessionManager.clearCoupons()
        sessionManager.oldCoupon = ""
        if (update) {
            view.setRefreshing(true)
        }
    }

    /** Loads the coupons available for this client and location, followed by the saved ones. */
    fun queryCoupons(lat: Double, lng: Double) {
        Log.d(TAG, "queryCoupons:")
        launch {
            try {
                // Without a logged-in user the load stops quietly, leaving the view unchanged and
                // showing no error message.
                if (ParseUser.getCurrentUser() == null) return@launch
                val client = ParseClient.ensureClient().client ?: return@launch
                val cityId = client.city?.objectId
                val coupons = Promotion.getPromotions(
                    clienteId = client.objectId,
                    lat = lat,
                    lng = lng,
                    cityId = if (cityId != null) City.findCityId(cityId, lat, lng) else City.findCityIdByLocation(lat, lng)
                )
                // Saved codes are resolved one after another after the available query, so each
                // saved code adds a round trip before anything is shown.
                val savedCoupons = fetchCouponsForSavedCodes(lat, lng)
                // Saved coupons stack below the queried ones, built into a fresh list.
                val merged = if (coupons != null) ArrayList<Promotion>(coupons) else ArrayList<Promotion>()
                merged.addAll(savedCoupons)
                Log.d(TAG, "queryCoupons: result:$coupons")
                // View calls are moved to the main thread because this coroutine may finish on a
                // background thread.
                runOnMain {
                    view.showCoupons(merged, sessionManager.couponSelected)
                }
            } catch (e: Exception) {
                Log.d(TAG, "queryCoupons: fail error:${e.message}")
                e.printStackTrace()
                runOnMain {
                    view.showMessage(R.string.dont_get_coupons_cloud)
                }
            }
        }
    }

    /**
     * Selects a coupon: the previous selection is saved as oldCoupon, the new one
     * as couponSelected, and a non-empty code is added to the saved codes.
     *
     * @param update true asks the view to show its refreshing state.
     */
    fun saveCoupon(couponId: String, couponCode: String?, update: Boolean = false) {
        // The previous selection must be copied before it is overwritten; reversing these two
        // lines would make oldCoupon equal couponId.
        sessionManager.oldCoupon = sessionManager.couponSelected
        sessionManager.couponSelected = couponId
        // A null or empty code is never added to the saved codes, so fetchCouponsForSavedCodes
        // does not query an empty code.
        if (couponCode != null && couponCode.isNotEmpty()) {
            sessionManager.addCouponToStorage(couponCode)
        }
        if (update) {
            view.setRefreshing(true)
        }
    }

    /**
     * Validates a coupon code: a valid one is shown to the user, otherwise a dialog
     * is shown. Either way the code is cleared when it was the pushed one.
     */
    fun validateCoupon(lat: Double, lng: Double, code: String) {
        Log.d(TAG, "validCoupon:")
        launch {
            try {
                if (ParseUser.getCurrentUser() == null) throw Exception("user invalid!")
                val coupon = fetchCouponByCode(lat, lng, code)
                    ?: throw Exception("Coupon code is null")
                // The pushed code is cleared on success as well as on failure, so
                // revalidateSavedCoupon validates it at most once.
                clearSavedCodeIfMatches(code)
                runOnMain {
                    view.showCouponDetails(coupon, code)
                }
            } catch (e: Exception) {
                Log.d(TAG, "validCoupon: fail error:${e.message}")
                e.printStackTrace()
                // On failure the pushed code is cleared too, so an invalid push does not bring the
                // dialog back on every revalidation.
                clearSavedCodeIfMatches(code)
                runOnMain {
                    view.showEmptyState()
                    view.showDialog(R.string.dialog_invalid_coupon, R.string.dialog_detail_invalid_coupon, SimpleAlertDialog::class)
                }
            }
        }
    }

    companion object {
        private const val TAG = "CouponsPresenter"
    }
}
