/*
 * Drives a wallet and payment-method screen. It reads and writes session values in sessionManager,
 * loads the signed-in client through ParseClient on background coroutines, and hands results to
 * the view on the main thread through runOnMain. loadWallet sets the balance fields that
 * applyCredits checks later, so credits can only be toggled after a positive balance has loaded.
 * setDefaultCard rewrites the client's card flags, saves the client, then calls setPaymentMethod,
 * which records the active method and may close the screen with a changed flag.
 */
package com.galnodor.ui.wallet

import android.util.Log
import com.galnodor.R
import com.galnodor.core.ParseClient
import com.galnodor.core.mvp.BasePresenter
import com.galnodor.data.AppPreferences
import com.galnodor.models.City
import com.galnodor.models.Client
import com.galnodor.models.PaymentMethods
import com.galnodor.utils.runOnMain
import com.parse.ParseException
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class WalletPresenter(private val view: WalletView, private val sessionManager: AppPreferences) :
    BasePresenter() {

    /**
     * Set to true only by loadWallet, when the loaded balance is above zero; nothing shown here
     * resets it.
     */
    private var creditsApplied: Boolean = false
    /**
     * Last balance loaded by loadWallet; applyCredits compares it with cashbackMinValue.
     */
    private var walletBalance: Double = 0.0

    init {
        // Snapshot of the current card, so that a failure in setDefaultCard can restore creditCard
        // to it.
        sessionManager.creditCardOld = sessionManager.creditCard
    }

    fun checkCouponChanged() {
        Log.d(TAG, "checkChangeCoupon:")
        // Any difference counts as a change, including a coupon that was chosen or cleared since
        // oldCoupon was set.
        val changed: Boolean = sessionManager.couponSelected != sessionManager.oldCoupon
        view.finishWithResult(changed)
    }

    fun dismissPixAlert() {
        Log.d(TAG, "dismissPixAlert:")
        sessionManager.isPixAlert = false
    }

    fun hasWallet(): Boolean = runBlocking {
        // Blocks the calling thread until ensureClient returns; a null client gives false.
        ParseClient.ensureClient().client?.isBlockedUseCards == true
    }

    fun requestCards() {
        Log.d(TAG, "requestCards:")
        // The !! throws if localConfig is null; when pay-in-app is disabled the view is never
        // given cards.
        if (sessionManager.localConfig!!.isEnablePayInApp) {
            launch {
                try {
                    ParseClient.ensureClient().client?.let { client ->
                        val fetched = client.fetch<Client>()
                        runOnMain { view.showCards(fetched.cards) }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // On any failure the view gets an empty list instead of an error message.
                    runOnMain { view.showCards(ArrayList()) }
                }
            }
        }
    }

    fun requestPaymentMethod(lat: Double, lng: Double) {
        Log.d(TAG, "requestPaymentMethod: lat:$lat lng:$lng")
        launch {
            try {
                // With no client the coroutine ends silently and the view is not updated.
                val client = ParseClient.ensureClient().client ?: return@launch

                val cityObjectId = client.city?.objectId
                // Prefers the client's stored city and passes it the coordinates; otherwise the
                // city is looked up from the coordinates alone.
                val cityId = if (cityObjectId != null) {
                    City.findCityId(cityObjectId, lat, lng)
                } else {
                    City.findCityIdByLocation(lat, lng)
                }

                // Falls back to all active payments when no city id is found or the city has no
                // method list.
                val paymentList = if (cityId != null && City.fetchPaymentMethods(cityId) != null) {
                    PaymentMethods.fetchPaymentsByIds(City.fetchPaymentMethods(cityId)!!)
                } else {
                    PaymentMethods.fetchActivePayments()
                }

                runOnMain {
                    view.updatePaymentLabels(paymentList, client.company?.objectId)
                    view.selectPaymentMethod(sessionManager.paymentMethodActive)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnMain { view.showError(R.string.error_get_methods) }
            }
        }
    }

    fun loadWallet() {
        launch {
            try {
                ParseClient.ensureClient().client?.let { client ->
                    val wallet = client.wallet ?: throw Exception("User no have Wallet")
                    val result = wallet.findByOwnerId(client.objectId) ?: throw Exception("No wallet Result")

                    // A zero or negative balance switches paymentCredits off, so the view then
                    // shows credits as off; creditsApplied keeps its previous value.
                    if (result.getBalance() > 0.0) {
                        creditsApplied = true
                    } else {
                        sessionManager.paymentCredits = false
                    }

                    walletBalance = result.getBalance()
                    runOnMain {
                        view.showPaymentCredits(sessionManager.paymentCredits)
                        view.showBalance(result.getBalance(), sessionManager.localConfig!!.cashbackMinValue)
                    }
                } ?: runOnMain {
                    view.showBalance(0.0, sessionManager.localConfig!!.cashbackMinValue)
                }
            } catch (e: Exception) {
                Log.d(TAG, "Exception: ${e.message}")
                e.printStackTrace()
                runOnMain {
                    // Only a ParseException with code 100 adds the duplicated-payment message;
                    // every failure still shows a zero balance.
                    if (e is ParseException && e.code == 100) {
                        view.showError(R.string.error_payment_duplicated)
                    }
                    view.showBalance(0.0, sessionManager.localConfig!!.cashbackMinValue)
                }
            }
        }
    }

    fun setDefaultCard(isDefault: Boolean) {
        Log.d(TAG, "setDefaultCard: card:${sessionManager.creditCard}")
        launch {
            // When hasWallet is true the method stops with a save error before any card is
            // touched.
            if (hasWallet()) {
                runOnMain { view.onCardSaveError() }
                return@launch
            }

            try {
                ParseClient.ensureClient().client?.let { client ->
                    if (client.cards.isEmpty()) {
                        sessionManager.creditCard = sessionManager.creditCardOld
                        runOnMain {
                            view.showError(R.string.error_credit_card)
                            view.hideLoading()
                        }
                        return@let
                    }

                    // Only cards whose cardId equals creditCard get defaultFlag 1. For example,
                    // with cards A and B and creditCard B, A gets 0 and B gets 1, and activeCard
                    // becomes B. If no card matches, every flag is 0 and activeCard is unchanged.
                    client.cards = ArrayList(client.cards.map { card ->
                        try {
                            if (card.cardId == sessionManager.creditCard) {
                                Log.d(TAG, "set isDefault id:${card.cardId}")
                                card.defaultFlag = 1
                                client.activeCard = card.cardId
                                sessionManager.creditCardFirstDigits = card.fourFirstDigits
                                sessionManager.creditCardLastDigits = card.fourLastDigits
                                sessionManager.creditCardOld = card.cardId
                            } else {
                                card.defaultFlag = 0
                            }
                            card
                        } catch (e: Exception) {
                            sessionManager.creditCard = sessionManager.creditCardOld
                            runOnMain {
                                view.showError(R.string.error_credit_card)
                                view.hideLoading()
                            }
                            // Returns from the whole coroutine, so client.save is skipped and no
                            // card flags are stored.
                            return@launch
                        }
                    })
                    client.save()
                    Log.d(TAG, "setDefaultCard: ${Unit}")
                    runOnMain {
                        // Runs only after a successful save; this literal method id becomes
                        // active, and isDefault decides whether the screen finishes.
                        setPaymentMethod("VD5cfPDBvE", isDefault)
                        view.showPaymentCredits(sessionManager.paymentCredits)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                sessionManager.creditCard = sessionManager.creditCardOld
                runOnMain {
                    view.showError(R.string.error_credit_card)
                    view.hideLoading()
                }
            }
        }
    }

    fun applyCredits(apply: Boolean) {
        // Needs a positive balance from loadWallet that is also strictly above the minimum; for
        // example, a balance of 10 with a minimum of 10 shows the toast.
        if (creditsApplied && walletBalance > sessionManager.localConfig!!.cashbackMinValue) {
            sessionManager.paymentCredits = apply
        } else {
            view.showBalanceToast(sessionManager.localConfig!!.cashbackMinValue)
        }
    }

    fun setPaymentMethod(method: String, isFromCardPayment: Boolean) {
        Log.d(TAG, "setPaymentMethod:")
        // Compared before paymentMethodActive is overwritten, so it reflects the previous method.
        val changed = sessionManager.paymentMethodActive != method ||
            sessionManager.couponSelected != sessionManager.oldCoupon
        sessionManager.paymentMethodActive = method
        view.onPaymentMethodChanged(method, changed)

        // This branch takes priority even when isFromCardPayment is true, so the screen stays
        // open. The alert keeps appearing until dismissPixAlert clears isPixAlert.
        if (method == "f42a780b3c" && sessionManager.isPixAlert) {
            view.showAlertDialog(R.string.warning_label, R.string.warning_pix_body, R.string.ok_label)
        } else if (isFromCardPayment) {
            view.finishWithResult(changed)
        }
    }

    companion object {
        const val TAG: String = "WalletPresenter"
    }
}
