/*
 * Runs the wallet screen: the balance, one card per payment method, the saved payment cards and a
 * credits switch, with the data and decisions coming from a WalletPresenter that answers through
 * the WalletView methods. onCreate reads location and backToSelect from the intent and shows
 * skeleton placeholders. It then builds the presenter and asks it for the wallet and the payment
 * methods, and the presenter replies through showBalance, updatePaymentLabels, showCards and
 * selectPaymentMethod. Clicks on method cards, the credits switch and saved cards go back to the
 * presenter along with backToSelect. The screen hands its result to the caller through
 * finishWithResult under PAYMENT_CHANGE_KEY, and a selection is shown only by colour: the chosen
 * card gets the selected colours and the others are reset.
 */
package com.galnodor.ui.wallet

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.card.MaterialCardView
import com.galnodor.R
import com.galnodor.data.AppPreferences
import com.galnodor.databinding.WalletBinding
import com.galnodor.models.PaymentCard
import com.galnodor.ui.adapter.CardsAdapter
import com.galnodor.ui.adapter.ItemCallback
import com.galnodor.ui.base.BaseActivity
import com.galnodor.ui.coupons.CouponsActivity
import com.galnodor.ui.wallet.addCard.AddCardActivity
import com.galnodor.utils.dialogs.ConfirmDialogBuilder2
import com.galnodor.utils.FormatUtils
import com.galnodor.utils.gone
import com.galnodor.utils.runIfAlive
import com.galnodor.utils.visible
import com.parse.ParseObject

/**
 * Acts as the presenter's WalletView and as the CardsAdapter click callback, which delivers card
 * ids as Strings.
 */
class WalletActivity : BaseActivity(), WalletView, ItemCallback<String> {

    companion object {

        private const val TAG = "WalletActivity"

        /**
         * Extra key under which finishWithResult stores the Boolean changed flag in the result
         * Intent.
         */
        const val PAYMENT_CHANGE_KEY = "PAYMENT_CHANGE"

        /**
         * Builds an Intent with no extras, so latitude, longitude and backToSelect keep their
         * defaults of 0.0, 0.0 and false unless the caller adds "lat", "lng" and "backToSelect".
         */
        fun createIntent(context: Context) = Intent(context, WalletActivity::class.java)

    }

    private lateinit var binding: WalletBinding

    private lateinit var presenter: WalletPresenter

    /**
     * Kept so that showAlertDialog and showInfoDialog build a new dialog only when their previous
     * one is not showing, which avoids stacked copies.
     */
    private var alertDialog: AlertDialog? = null

    private var infoDialog: AlertDialog? = null

    private var cardsAdapter: CardsAdapter? = null

    /**
     * Coordinates passed to presenter.requestPaymentMethod. They stay 0.0 when the intent has no
     * "lat" or "lng" extra.
     */
    private var latitude: Double = 0.0

    private var longitude: Double = 0.0

    /**
     * Sent to the presenter with every method and card choice. When it is true, both buttons of
     * the alert dialog finish the screen with changed set to true.
     */
    private var backToSelect: Boolean = false

    private val sessionManager: AppPreferences by lazy {
        mobApplication.sessionManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WalletBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge(binding.root)

        // Puts the three skeleton layouts into placeholder mode before any request is made;
        // showLoadingViews later swaps them back to the real content.
        hideLoadingViews()

        // verificar se o extra "lat" está presente no intent
        if (intent.hasExtra("lat")) {
            latitude = intent.getDoubleExtra("lat", 0.0)
        }

        // verificar se o extra "lng" está presente no intent
        if (intent.hasExtra("lng")) {
            longitude = intent.getDoubleExtra("lng", 0.0)
        }

        // verificar se o extra "backToSelect" está presente no intent
        if (intent.hasExtra("backToSelect")) {
            backToSelect = intent.getBooleanExtra("backToSelect", false)
        }

        // Inicializar o presenter e repassar a dependência
        presenter = WalletPresenter(
            view = this,
            sessionManager = mobApplication.sessionManager
        )

        // Both requests start only after the presenter exists, and their answers come back through
        // the WalletView callbacks below.
        presenter.loadWallet()
        presenter.requestPaymentMethod(latitude, longitude)

        setupListeners()
    }

    /**
     * Stores the intent-derived fields so that onRestoreInstanceState can put them back after the
     * activity is recreated.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // Passar em seus argument bundle
        savedInstanceState.putDouble("lat", latitude)
        savedInstanceState.putDouble("lng", longitude)
        savedInstanceState.putBoolean("backToSelect", backToSelect)
    }

    /**
     * Runs after onCreate, so the presenter requests made there already used the intent's values;
     * the restored fields only matter to code that runs later, such as the click handlers that
     * read backToSelect.
     */
    override fun onRestoreInstanceState(inState: Bundle) {
        super.onRestoreInstanceState(inState)
        // Passar em seus argument bundle
        latitude = inState.getDouble("lat")
        longitude = inState.getDouble("lng")
        backToSelect = inState.getBoolean("backToSelect", false)
    }

    override fun onResume() {
        super.onResume()
        // Only showCards makes the add-card button visible, so this refresh skips the first resume
        // after creation and reloads the cards when the user comes back, for example from
        // AddCardActivity.
        if (binding.addCardButton.visibility == View.VISIBLE) {
            presenter.requestCards()
        }
    }

    /**
     * Only a negative balance turns the text errorText, and zero counts as success. The hint is
     * chosen in order: a balance of -10.0 gives the add-balance message whatever minCredits is; a
     * balance of 0.0 with minCredits 20.0 gives the minimum-credits message with 20.0 formatted as
     * currency; a balance of 5.0 with minCredits 0.0 gives no message.
     */
    override fun showBalance(balance: Double, minCredits: Double) {
        val balanceFormatted = FormatUtils.formatCurrency(balance, this)

        binding.walletBalance.text = balanceFormatted

        // Atualizar cor do texto baseado no saldo
        binding.walletBalance.setTextColor(
            ContextCompat.getColor(
                this,
                if (balance < 0) R.color.errorText else R.color.successText
            )
        )

        // Atualizar informação de créditos mínimos
        val message = when {
            balance < 0 -> getString(R.string.wallet_minimum_credits_add_balance)
            minCredits > 0 -> getString(R.string.wallet_minimum_credits, FormatUtils.formatCurrency(minCredits, binding.minCreditsInfo.context))
            else -> null
        }

        // When message is null, the text and visibility of minCreditsInfo stay as they were,
        // because nothing here hides it.
        message?.let {
            binding.minCreditsInfo.text = it
        }

        if (message != null) {
            visible(binding.minCreditsInfo)
        }
    }

    /**
     * Each fee object is matched to one method card by objectId, ignoring case, and that card is
     * made visible. The voucher card appears only when remainingCoupon has non-blank text. The id
     * that shows no card calls presenter.requestCards instead, and unmatched ids change nothing.
     */
    override fun updatePaymentLabels(fees: List<ParseObject>, remainingCoupon: String?) {
        // Update payment method labels
        fees.forEach { obj ->
            val targetView = when {
                obj.objectId.equals("f42a780b3c", true) -> {
                    visible(binding.methodPix)
                    binding.methodPixTitle
                }
                obj.objectId.equals("Au76Z7CsIT", true) -> {
                    visible(binding.methodCreditCard)
                    binding.methodCreditCardTitle
                }
                obj.objectId.equals("QPwr0Un2Qr", true) -> {
                    visible(binding.methodDebitCard)
                    binding.methodDebitCardTitle
                }
                obj.objectId.equals("KKmNHsKvow", true) -> {
                    visible(binding.methodMoney)
                    binding.methodMoneyTitle
                }
                obj.objectId.equals("qJ6dyVVMcC", true) -> {
                    if(!remainingCoupon.isNullOrBlank()) {
                        visible(binding.methodVoucher)
                        binding.methodVoucherTitle
                    } else null
                }
                obj.objectId.equals("VD5cfPDBvE", true) -> {
                    presenter.requestCards()
                    null
                }
                else -> null
            }

            // Adicionar label ao nome do metodo
            if (targetView != null && obj.get("label") != null && obj.get("label") != "") {
                // A non-empty label is appended to the title the view already shows, so a title
                // "Pix" with label "5%" becomes "Pix - 5%". Because the current text is read back,
                // every call appends to whatever is on screen.
                targetView.text = "${targetView.text} - ${obj.get("label")}"
            }
        }

        // Reveals the real content once the labels are applied, which ends the placeholder state
        // set in onCreate.
        showLoadingViews()

    }

    /**
     * Highlights the new method and redraws the saved-card list so that its rows reflect the
     * change.
     */
    override fun onPaymentMethodChanged(methodCurrent: String, disabled: Boolean) {
        selectPaymentMethod(methodCurrent)
        cardsAdapter?.notifyDataSetChanged()
    }
    override fun showPaymentCredits(isChecked: Boolean) {
        // Setting isChecked runs the listener from setupListeners whenever the value actually
        // changes, and that listener passes the state to presenter.applyCredits.
        binding.methodCredits.isChecked = isChecked
    }

    override fun showError(message: Int) = onValue(message)

    /**
     * Ending the loading state means revealing the content, so this delegates to showLoadingViews.
     */
    override fun hideLoading() = showLoadingViews()

    override fun showInfoDialog() {
        // Reuses infoDialog while it is showing, so repeated taps on the add-card button open at
        // most one copy; the button's action is empty.
        runIfAlive { activityContext ->
            if (infoDialog == null || infoDialog?.isShowing == false) {
                infoDialog = ConfirmDialogBuilder2(activityContext, layoutInflater)
                    .withSingleButton(
                        title = getString(R.string.wallet_credit_card_add_title),
                        message = activityContext.getString(R.string.wallet_credit_card_add_message),
                        positiveButton = R.string.wallet_credit_card_add_ok,
                        onPositive = { }
                    )
                    .show()
            }
        }
    }

    override fun showAlertDialog(
        title: Int,
        body: Int,
        param: Int
    ) {
        Log.d(TAG, "alertDialog:")
        runIfAlive { activityContext ->
            if (alertDialog == null || alertDialog?.isShowing == false) {
                // body is a format string whose single argument is the text of the param resource,
                // so callers pass two string ids rather than finished text.
                val message = activityContext.getString(body, getString(param))
                // Both buttons finish with changed set to true when backToSelect is set. Only the
                // positive button calls presenter.dismissPixAlert first.
                alertDialog = ConfirmDialogBuilder2(activityContext, layoutInflater)
                    .withTwoButtons(
                        title = getString(title),
                        message = message,
                        positiveButton = R.string.wallet_credit_card_add_ok,
                        negativeButton = R.string.wallet_credit_card_cancel_pix,
                        onNegative = {
                            if(backToSelect) finishWithResult(true)
                        },
                        onPositive = {
                            presenter.dismissPixAlert()
                            if(backToSelect) finishWithResult(true)
                        }
                    )
                    .show()
            }
        }
    }

    override fun showBalanceToast(balance: Double) {
        runIfAlive { activityContext ->
            binding.methodCredits.isChecked = false
            // Unchecking the switch above also reaches presenter.applyCredits(false) through its
            // listener. With a balance of 12.5 the message includes the reached-credits text with
            // 12.5 as currency; with zero or less that part is left out.
            val hasCredit = if (balance > 0) getString(R.string.message_credits_reached, FormatUtils.formatCurrency(balance, this)) else ""
            val message = getString(R.string.message_credits_unreachable, hasCredit)
            val toast = Toast.makeText(activityContext, message, Toast.LENGTH_LONG)
            toast.show()
        }
    }

    /**
     * RESULT_OK is set for both true and false, so the caller has to read PAYMENT_CHANGE_KEY to
     * learn whether anything changed.
     */
    override fun finishWithResult(changed: Boolean) {
        val intent = Intent()
        intent.putExtra(PAYMENT_CHANGE_KEY, changed)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCardSaveError() {
        Log.d(TAG, "showCardSaveError:")
        cardsAdapter?.notifyDataSetChanged()
    }

    /**
     * The add-card button is shown even for an empty list, and an empty list hides the
     * RecyclerView. Every non-empty call builds a new adapter, which replaces any selection the
     * old adapter held.
     */
    override fun showCards(cards: List<PaymentCard>) {
        visible(binding.addCardButton)
        if (cards.isNotEmpty()) {
            visible(binding.cardList)
            cardsAdapter = CardsAdapter(cards, this, mobApplication.sessionManager)
            binding.cardList.layoutManager = LinearLayoutManager(this)
            binding.cardList.adapter = cardsAdapter
        } else {
            gone(binding.cardList)
        }
    }

    /**
     * Método que é executado nos na opção back do android, chamado o check se o coupon mudou
     */
    override fun onBackPressed() {
        // super.onBackPressed is not called, so back does not close the screen here; closing is
        // left to whatever checkCouponChanged leads to.
        presenter.checkCouponChanged()
    }

    /**
     * Método que é executado no pressionar do botão back da toolbar
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's home button takes the same presenter path as the system back key, and
            // the method still returns the superclass result.
            android.R.id.home -> presenter.checkCouponChanged()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A known method id highlights its own card and resets the others. Any other id, such as one
     * for a saved card, resets all five cards and leaves the adapter's selection as it is.
     */
    override fun selectPaymentMethod(method: String) {
        when (method) {
            "f42a780b3c" -> {
                showPaymentMethod(
                    view = binding.methodPix,
                    textView = binding.methodPixTitle,
                    paymentId = "f42a780b3c"
                )
            }

            "Au76Z7CsIT" -> {
                showPaymentMethod(
                    view = binding.methodCreditCard,
                    textView = binding.methodCreditCardTitle,
                    paymentId = "Au76Z7CsIT"
                )
            }

            "QPwr0Un2Qr" -> {
                showPaymentMethod(
                    view = binding.methodDebitCard,
                    textView = binding.methodDebitCardTitle,
                    paymentId = "QPwr0Un2Qr"
                )
            }

            "KKmNHsKvow" -> {
                showPaymentMethod(
                    view = binding.methodMoney,
                    textView = binding.methodMoneyTitle,
                    paymentId = "KKmNHsKvow"
                )
            }

            "qJ6dyVVMcC" -> {
                showPaymentMethod(
                    view = binding.methodVoucher,
                    textView = binding.methodVoucherTitle,
                    paymentId = "qJ6dyVVMcC"
                )
            }

            else -> updatePaymentMethodStyles(method)
        }
    }

    private fun setupListeners() {
        binding.apply {
            // Configuração dos cliques
            addCardButton.setOnClickListener { onAddCardClicked(it) }
            addCouponButton.setOnClickListener { onCouponsClicked(it) }
            backButton.setOnClickListener { onBackClicked(it) }
            
            // Métodos de pagamento
            methodPix.setOnClickListener { onPixMethodClicked(it) }
            methodMoney.setOnClickListener { onMoneyMethodClicked(it) }
            methodDebitCard.setOnClickListener { onDebitCardMethodClicked(it) }
            methodCreditCard.setOnClickListener { onCreditCardMethodClicked(it) }
            methodVoucher.setOnClickListener { onVoucherMethodClicked(it) }
            
            // Créditos
            methodCredits.setOnCheckedChangeListener { buttonView, isChecked ->
                onPaymentToggled(buttonView, isChecked)
            }
        }
    }

    // Métodos de clique separados
    private fun onAddCardClicked(view: View) {
        // When a wallet already exists, the info dialog is shown instead of AddCardActivity. Cards
        // added there are picked up by the refresh in onResume.
        if (presenter.hasWallet()) {
            showInfoDialog()
        } else {
            startActivity(Intent(this, AddCardActivity::class.java))
        }
    }
    
    private fun onCouponsClicked(view: View) {
        openCouponsActivity()
    }
    
    private fun onBackClicked(view: View) {
        onBackPressed()
    }
    
    private fun onPixMethodClicked(view: View) {
        // Each method click sends that card's id together with backToSelect, so the presenter
        // knows whether the screen was opened for picking.
        presenter.setPaymentMethod("f42a780b3c", backToSelect)
    }
    
    private fun onMoneyMethodClicked(view: View) {
        presenter.setPaymentMethod("KKmNHsKvow", backToSelect)
    }
    
    private fun onDebitCardMethodClicked(view: View) {
        presenter.setPaymentMethod("QPwr0Un2Qr", backToSelect)
    }
    
    private fun onCreditCardMethodClicked(view: View) {
        presenter.setPaymentMethod("Au76Z7CsIT", backToSelect)
    }
    
    private fun onVoucherMethodClicked(view: View) {
        presenter.setPaymentMethod("qJ6dyVVMcC", backToSelect)
    }

    private fun onPaymentToggled(buttonView: CompoundButton, isChecked: Boolean) {
        // Reads the button's own state, which equals isChecked, so changes to methodCredits made
        // in code reach the presenter as well.
        presenter.applyCredits(buttonView.isChecked)
    }


    /**
     * The clicked card id is not passed on; only backToSelect goes to presenter.setDefaultCard.
     */
    override fun onItemClick(item: String) {
        Log.d(TAG, "onItemClick:")
        presenter.setDefaultCard(backToSelect)
    }

    /**
     * Colours the chosen card and its title as selected, then passes the same id to
     * updatePaymentMethodStyles. That resets the other four cards and clears the saved-card
     * selection.
     */
    private fun showPaymentMethod(view: MaterialCardView, textView: TextView, paymentId: String) {
        Log.d(TAG, "selectPayment:")

        view.apply {
            setCardBackgroundColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.payment_method_selected_background
                )
            )
        }

        textView.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.payment_method_selected_text
            )
        )

        // Atualiza os outros métodos
        updatePaymentMethodStyles(paymentId)
    }

    /**
     * Each known id resets the four other method cards and clears the adapter's selection. The
     * else branch resets all five cards and keeps the adapter selection.
     */
    private fun updatePaymentMethodStyles(paymentId: String) {
        when (paymentId) {
            "f42a780b3c" -> {
                styleUnselectedMethod(binding.methodMoney, binding.methodMoneyTitle)
                styleUnselectedMethod(binding.methodDebitCard, binding.methodDebitCardTitle)
                styleUnselectedMethod(binding.methodCreditCard, binding.methodCreditCardTitle)
                styleUnselectedMethod(binding.methodVoucher, binding.methodVoucherTitle)
                cardsAdapter?.clearSelection()
            }

            "KKmNHsKvow" -> {
                styleUnselectedMethod(binding.methodPix, binding.methodPixTitle)
                styleUnselectedMethod(binding.methodDebitCard, binding.methodDebitCardTitle)
                styleUnselectedMethod(binding.methodCreditCard, binding.methodCreditCardTitle)
                styleUnselectedMethod(binding.methodVoucher, binding.methodVoucherTitle)
                cardsAdapter?.clearSelection()
            }

            "QPwr0Un2Qr" -> {
                styleUnselectedMethod(binding.methodPix, binding.methodPixTitle)
                styleUnselectedMethod(binding.methodMoney, binding.methodMoneyTitle)
                styleUnselectedMethod(binding.methodCreditCard, binding.methodCreditCardTitle)
                styleUnselectedMethod(binding.methodVoucher, binding.methodVoucherTitle)
                cardsAdapter?.clearSelection()
            }

            "Au76Z7CsIT" -> {
                styleUnselectedMethod(binding.methodPix, binding.methodPixTitle)
                styleUnselectedMethod(binding.methodMoney, binding.methodMoneyTitle)
                styleUnselectedMethod(binding.methodDebitCard, binding.methodDebitCardTitle)
                styleUnselectedMethod(binding.methodVoucher, binding.methodVoucherTitle)
                cardsAdapter?.clearSelection()
            }

            "qJ6dyVVMcC" -> {
                styleUnselectedMethod(binding.methodPix, binding.methodPixTitle)
                styleUnselectedMethod(binding.methodMoney, binding.methodMoneyTitle)
                styleUnselectedMethod(binding.methodDebitCard, binding.methodDebitCardTitle)
                styleUnselectedMethod(binding.methodCreditCard, binding.methodCreditCardTitle)
                cardsAdapter?.clearSelection()
            }

            else -> {
                styleUnselectedMethod(binding.methodPix, binding.methodPixTitle)
                styleUnselectedMethod(binding.methodMoney, binding.methodMoneyTitle)
                styleUnselectedMethod(binding.methodDebitCard, binding.methodDebitCardTitle)
                styleUnselectedMethod(binding.methodCreditCard, binding.methodCreditCardTitle)
                styleUnselectedMethod(binding.methodVoucher, binding.methodVoucherTitle)
            }
        }
    }

    /**
     * Applies the unselected background and text colours; it is the counterpart of the colouring
     * in showPaymentMethod.
     */
    private fun styleUnselectedMethod(view: MaterialCardView, textView: TextView) {
        Log.d(TAG, "layoutPaymentMethod:")

        view.apply {
            setCardBackgroundColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.payment_method_unselected_background
                )
            )
        }

        textView.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.payment_method_unselected_text
            )
        )
    }

    private fun openCouponsActivity() {
        Log.d(TAG, "openCouponsActivity:")
        // Opens the coupons screen without waiting for a result. Coupon changes are checked later
        // through presenter.checkCouponChanged when the user goes back.
        startActivity(CouponsActivity.createIntent(this))
    }

    // Função utilitária para exibir estados de loading
    private fun showLoadingViews() {
        // showOriginal swaps each skeleton back to its real layout. This is reached from
        // hideLoading and at the end of updatePaymentLabels.
        runIfAlive { activityContext ->
            binding.apply {
                addCouponSkeleton.showOriginal()
                cardSkeleton.showOriginal()
                walletSkeleton.showOriginal()
            }
        }
    }

    // Função utilitária para esconder estados de loading
    private fun hideLoadingViews() {
        // Puts all three skeletons into placeholder mode. Its only caller is onCreate, before any
        // request starts.
        runIfAlive { activityContext ->
            binding.apply {
                addCouponSkeleton.showSkeleton()
                cardSkeleton.showSkeleton()
                walletSkeleton.showSkeleton()
            }
        }
    }
}
