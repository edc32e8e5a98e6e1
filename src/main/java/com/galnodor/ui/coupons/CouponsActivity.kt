package com.galnodor.ui.coupons

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.applySkeleton
import com.galnodor.R
import com.galnodor.databinding.CouponCodeBinding
import com.galnodor.models.Promotion
import com.galnodor.ui.adapter.CouponsAdapter
import com.galnodor.ui.base.BaseActivity
import com.galnodor.utils.dialogs.AppDialog
import com.galnodor.utils.dialogs.ConfirmDialogBuilder
import com.galnodor.utils.dialogs.SimpleAlertDialog
import com.galnodor.utils.gone
import com.galnodor.utils.runIfAlive
import com.galnodor.utils.visible
import com.parse.ParseObject
import kotlin.reflect.KClass

/**
 * Lists saved coupons and lets the user add one by code; when opened with backToSelect it returns
 * a COUPON_CHANGE result instead of a plain back navigation.
 */
class CouponsActivity : BaseActivity(), CouponsView {

    companion object {
        const val TAG = "CouponsActivity"
        const val EXTRA_COUPON_CHANGE = "COUPON_CHANGE"
        const val EXTRA_COUPON = "COUPON"
        const val EXTRA_LAT = "LAT"
        const val EXTRA_LNG = "LNG"
        const val EXTRA_BACK_TO_SELECT = "BACK_TO_SELECT"

        /**
         * Método estático para crear el [Intent] de esta [BaseActivity]
         *
         * @param context [Context] que se utiliza para crear el [Intent]
         * @return [Intent]
         */
        fun createIntent(context: Context): Intent {
            return createIntentWithCoupon(context)
        }

        /**
         * Método estático para crear el [Intent] de esta [BaseActivity]
         *
         * @param context [Context] que se utiliza para crear el [Intent]
         * @param backToSelect Indica que la lista de cupones se esta mostrando desde el estado de selección
         * @return [Intent]
         */
        fun createIntentWithBackToSelect(context: Context, backToSelect: Boolean?): Intent {
            return createIntentWithCoupon(context, backToSelect)
        }

        /**
         * Método estático para crear el [Intent] de esta [BaseActivity]
         *
         * @param context [Context] que se utiliza para crear el [Intent]
         * @param backToSelect Indica que la lista de cupones se esta mostrando desde el estado de selección
         * @param latitude La latitud de la dirección a consultar
         * @return [Intent]
         */
        fun createIntentWithLatitude(context: Context, backToSelect: Boolean?, latitude: Double?): Intent {
            return createIntentWithCoupon(context, backToSelect, latitude)
        }

        /**
         * Método estático para crear el [Intent] de esta [BaseActivity]
         *
         * @param context [Context] que se utiliza para crear el [Intent]
         * @param backToSelect Indica que la lista de cupones se esta mostrando desde el estado de selección
         * @param latitude La latitud de la dirección a consultar
         * @param longitude La longitud de la direccion a consultar
         * @return [Intent]
         */
        fun createIntentWithLocation(context: Context, backToSelect: Boolean?, latitude: Double?, longitude: Double?): Intent {
            return createIntentWithCoupon(context, backToSelect, latitude, longitude)
        }

        /**
         * Método estático para crear el [Intent] de esta [BaseActivity]
         *
         * @param context [Context] que se utiliza para crear el [Intent]
         * @param backToSelect Indica que la lista de cupones se esta mostrando desde el estado de selección
         * @param latitude La latitud de la dirección a consultar
         * @param longitude La longitud de la direccion a consultar
         * @param coupon Código del cupón a consultar
         * @return [Intent]
         */
        fun createIntentWithCoupon(context: Context, backToSelect: Boolean? = false, latitude: Double? = 0.0, longitude: Double? = 0.0, coupon: String? = ""): Intent {
            val intent = Intent(context, CouponsActivity::class.java)
            intent.putExtra(EXTRA_COUPON, coupon)
            intent.putExtra(EXTRA_LAT, latitude)
            intent.putExtra(EXTRA_LNG, longitude)
            intent.putExtra(EXTRA_BACK_TO_SELECT, backToSelect)
            return intent
        }
    }

    private lateinit var binding: CouponCodeBinding
    private lateinit var presenter: CouponsPresenter
    private lateinit var couponsSkeleton: Skeleton

    private var latitude = 0.0
    private var longitude = 0.0
    private var backToSelect : Boolean = false
    private val coupons = arrayListOf<Promotion>()
    private var adapter: CouponsAdapter? = null
    private var initialCouponCode: String? = ""
    private var currentDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CouponCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        enableEdgeToEdge(binding.root)
        initRecyclerView()
        // Extras are read after initRecyclerView and before the presenter queries, so the queries
        // use the intent's coordinates; missing ones stay at 0.0.
        if (intent.hasExtra(EXTRA_LAT)) {
            latitude = intent.getDoubleExtra(EXTRA_LAT, 0.0)
        }
        if (intent.hasExtra(EXTRA_LNG)) {
            longitude = intent.getDoubleExtra(EXTRA_LNG, 0.0)
        }
        if (intent.hasExtra(EXTRA_COUPON)) {
            initialCouponCode = intent.getStringExtra(EXTRA_COUPON)
        }
        if (intent.hasExtra(EXTRA_BACK_TO_SELECT)) {
            backToSelect = intent.getBooleanExtra(EXTRA_BACK_TO_SELECT, false)
        }
        // Loading is shown and hidden in the same call; hideLoading here only wires the buttons
        // and fills the code box, so the skeleton stays until showEmptyState runs.
        showLoading()
        presenter = CouponsPresenter(this, this.mobApplication.sessionManager)
        presenter.revalidateSavedCoupon(latitude, longitude)
        presenter.queryCoupons(latitude, longitude)
        hideLoading()
    }

    override fun onDestroy() {
        // Dismissed before destruction so the dialog is not left attached to a finished window.
        currentDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Inicializa la lista de cupones
     */
    private fun initRecyclerView() = runIfAlive { configureRecyclerView(it) }

    private fun configureRecyclerView(context: Context) {
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.couponsList.layoutManager = layoutManager
        binding.couponsList.adapter = adapter
        // Esqueleto de carga de 4 elementos sobre la lista de cupones
        couponsSkeleton = binding.couponsList.applySkeleton(2131624078, 4)
        // On the first call the adapter is still null, so the empty-state views keep their layout
        // visibility until a populated adapter is set.
        if(adapter?.itemCount?:0>0){
            gone(binding.noCouponsAlert)
            visible(binding.couponsLayout)
        }
    }

    /**
     * Configura los botones y el cuadro para buscar cupones mediante un código
     */
    private fun configureViews(context: Context) {
        binding.backPress.setOnClickListener { onBackClicked() }
        // A null extra leaves the box untouched; an empty string clears it.
        if (initialCouponCode != null) {
            binding.codeboxEdittext.setText(initialCouponCode)
        }
        binding.codeboxSubmit.setOnClickListener { onSearchClicked() }
        binding.cancelTextBtn.setOnClickListener { onCloseClicked() }
    }

    private fun onBackClicked(){
        // In select mode the screen closes with a false COUPON_CHANGE result instead of a normal
        // back.
        if (backToSelect) {
            setRefreshing(false)
        } else {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun onSearchClicked() {
        // An empty code is rejected locally with a dialog; nothing reaches the presenter.
        if (binding.codeboxEdittext.text.isNullOrEmpty()) {
            showDialog(R.string.coupon_empty_title, R.string.coupon_empty_message, SimpleAlertDialog::class)
        } else {
            showLoading()
            presenter.validateCoupon(latitude, longitude, binding.codeboxEdittext.text.toString())
        }
    }

    private fun onCloseClicked(){
        if (backToSelect) {
            setRefreshing(false)
        } else {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Establece la información de una lista de cupones a la lista de la vista
     *
     * @param couponsList Lista de cupones a mostrar
     * @param codeValidated [String] Código de cupón validado
     */
    private fun populateCoupons(couponsList: List<Promotion>?, codeValidated: String?, context: Context){
        // New coupons are appended to the existing list, so repeated calls accumulate entries; the
        // adapter is rebuilt from a copy and rebound each time.
        if (!couponsList.isNullOrEmpty()) {
            coupons.addAll(couponsList)
            adapter = CouponsAdapter(ArrayList(coupons.toList()), this, codeValidated)
            initRecyclerView()
            showEmptyState()
        } else {
            visible(binding.noCouponsAlert)
            gone(binding.couponsLayout)
            showEmptyState()
        }
    }

    override fun showDialog(@StringRes title: Int, @StringRes message: Int, typeClass: KClass<out AppDialog>) = runIfAlive {
        showDialogOnUi(typeClass, title, message, it)
    }

    private fun showDialogOnUi(dialogType: KClass<out AppDialog>, title: Int, message: Int, context: Context) {
        // Only one dialog is shown at a time; a request while one is visible is dropped, not
        // queued.
        if (currentDialog == null || currentDialog?.isShowing != true) {
            val dialog =
                if (dialogType == ConfirmDialogBuilder::class) {
                    ConfirmDialogBuilder(context, layoutInflater)
                        .setConfirmContent(title, message) {
                            onDialogConfirmed()
                        }.display()
                } else {
                    SimpleAlertDialog(context, layoutInflater)
                        .setContent(title, message).display()
                }
            currentDialog = dialog
        }
    }

    /**
     * Confirming only closes the screen, with a true result, in select mode; otherwise the dialog
     * just closes.
     */
    private fun onDialogConfirmed() {
        if (backToSelect) {
            setRefreshing(true)
        }
    }

    private fun showSkeleton(context: Context){
        couponsSkeleton.showSkeleton()
    }
    private fun hideCouponsSkeleton(context: Context){
        couponsSkeleton.showOriginal()
    }

    override fun showCoupons(couponsList: List<Promotion>?, codeValidated: String?) {
        Log.d(TAG, "showCouponsList")
        runIfAlive { populateCoupons(couponsList, codeValidated, it) }
    }

    private fun showToastOnUi(message: Int, context: Context) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    override fun showMessage(message: Int){
        showEmptyState()
        runIfAlive {
            showToastOnUi(message, it)
        }
    }

    override fun hideLoading(){
        runIfAlive { configureViews(it) }
    }

    override fun showCouponDetails(coupon: Promotion, code: String){
        // A coupon already in the list is not saved again; the user only gets the already-added
        // dialog.
        if (coupons.contains(coupon)) {
            showDialog(R.string.coupon_added_title, R.string.coupon_added_message, SimpleAlertDialog::class)
            showEmptyState()
        } else {
            coupons.add(coupon)
            // The first coupon creates the adapter with the live coupons list, so later adds go
            // through addCoupon on the same instance.
            if (adapter == null) {
                adapter = CouponsAdapter(coupons, this, coupon.objectId)
                initRecyclerView()
            } else {
                adapter?.addCoupon(coupon)
            }
            // Saved before the success dialog, and the code box is cleared afterwards so the same
            // code is not resubmitted.
            presenter.saveCoupon(coupon.objectId, code)
            showDialog(R.string.addcoupon_success_title, R.string.addcoupon_success_message, ConfirmDialogBuilder::class)
            binding.codeboxEdittext.setText("")
            showEmptyState()
        }
    }

    fun loadPromotions(promotions: ParseObject){
        presenter.saveCoupon(promotions.objectId, null, backToSelect)
    }

    fun refreshCoupons(){
        presenter.resetCoupon(backToSelect)
    }

    /**
     * Always finishes the screen with RESULT_OK; the refreshing flag tells the caller whether the
     * selected coupon changed.
     */
    override fun setRefreshing(refreshing: Boolean) {
        val i = Intent()
        i.putExtra(EXTRA_COUPON_CHANGE, refreshing)
        setResult(RESULT_OK, i)
        finish()
    }

    override fun showEmptyState() = runIfAlive { hideCouponsSkeleton(it) }

    override fun showLoading() = runIfAlive { showSkeleton(it)
    }
}
