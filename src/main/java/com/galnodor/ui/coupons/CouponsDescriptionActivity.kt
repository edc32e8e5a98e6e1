/*
 * Shows the details of one promotion. createIntent turns a Promotion into intent extras, and
 * onCreate inflates the layout and calls populateViews, which reads those extras back into the
 * title, discount, expiry and restriction views. The discount is shown as a currency amount or as
 * a percentage, depending on which of the two extras is present. The destinations list is filled
 * only when the destination-limit flag is set. The extra keys are private, so createIntent is the
 * way to build a matching intent.
 */
package com.galnodor.ui.coupons

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galnodor.R
import com.galnodor.data.AppPreferences
import com.galnodor.databinding.DestinationLimitsBinding
import com.galnodor.models.Promotion
import com.galnodor.ui.adapter.DestinationsAdapter
import com.galnodor.ui.base.BaseActivity
import com.galnodor.utils.visible
import java.text.SimpleDateFormat
import java.util.Locale

class CouponsDescriptionActivity : BaseActivity() {

    private lateinit var binding: DestinationLimitsBinding

    /**
     * Read lazily, so the preferences are first fetched when populateViews formats a currency
     * discount.
     */
    private val settings: AppPreferences by lazy { mobApplication.appPreferences }

    private fun populateViews() {
        binding.backPress.setOnClickListener { onBackPressed() }
        binding.titulo.text = intent.getStringExtra(TITLE_EXTRA)
        binding.valorText.text =
            if (intent.hasExtra(VALUE_EXTRA)) {
                val text = settings.countryConfig.currencySymbol + intent.getDoubleExtra(VALUE_EXTRA, 0.0)
                getString(R.string.desconto_de_x_descapce, text)
            } else {
                getString(R.string.desconto_de_x_descapce, intent.getStringExtra(PERCENT_EXTRA) + "%")
            }
        binding.dataExpiracao.text = getString(R.string.valida_at_x, intent.getStringExtra(EXPIRATION_EXTRA))
        if (intent.getBooleanExtra(FIRST_RIDE_EXTRA, false)) {
            binding.firstRide.visible()
        }
        if (intent.getBooleanExtra(LIMITED_ONE_PER_USER_EXTRA, false)) {
            binding.isLimitedOnePerUser.visible()
        }
        // The label and the list are made visible whenever the flag is true, even if the address
        // list is empty.
        if (intent.getBooleanExtra(LIMITED_BY_DESTINATIONS_EXTRA, false)) {
            binding.isLimitedByDestination.visible()
            binding.listDestinations.visible()
            // createIntent always puts this extra, possibly as an empty list, so it is present for
            // intents built there.
            if (intent.hasExtra(DESTINATIONS_EXTRA)) {
                // The extra holds the address strings put by createIntent
                val destinations = intent.getParcelableArrayListExtra<Parcelable>(DESTINATIONS_EXTRA) as ArrayList<String>
                binding.listDestinations.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                binding.listDestinations.adapter = DestinationsAdapter(destinations)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before populateViews runs, since it is lateinit and every
        // view access goes through it.
        binding = DestinationLimitsBinding.inflate(layoutInflater)
        val view = binding.root
        enableEdgeToEdge(binding.root)
        setContentView(view)
        populateViews()
    }

    companion object {
        private const val TITLE_EXTRA = "titulo"
        private const val VALUE_EXTRA = "valor"
        private const val PERCENT_EXTRA = "porcentagem"
        private const val FIRST_RIDE_EXTRA = "primeira_corrida"
        private const val LIMITED_BY_DESTINATIONS_EXTRA = "isLimitedByDestinations"
        private const val LIMITED_ONE_PER_USER_EXTRA = "isLimitedOnePerUser"
        private const val DESTINATIONS_EXTRA = "destinations"
        private const val ADDRESS_EXTRA = "address"
        private const val EXPIRATION_EXTRA = "data_expiracao"

        /**
         * promotion.destinations is read as a JSON array, and each element must have an "address"
         * string, or getString throws. The expiry date is formatted with the pattern from a string
         * resource in the default locale, and that extra is null when there is no expiration date.
         */
        fun createIntent(context: Context, promotion: Promotion): Intent {
            val intent = Intent(context, CouponsDescriptionActivity::class.java)
            val bundle = Bundle()
            bundle.putString(TITLE_EXTRA, promotion.title)
            if (promotion.discountValue != null) {
                bundle.putDouble(VALUE_EXTRA, promotion.discountValue?.toDouble() ?: 0.0)
            } else {
                bundle.putString(PERCENT_EXTRA, promotion.discountPercent?.toString())
            }
            bundle.putBoolean(FIRST_RIDE_EXTRA, promotion.isFirstRideOnly)
            bundle.putBoolean(LIMITED_BY_DESTINATIONS_EXTRA, promotion.isLimitedByDestinations)
            bundle.putBoolean(LIMITED_ONE_PER_USER_EXTRA, promotion.isLimitedOnePerUser)
            val destinations = promotion.destinations
            val addresses = arrayListOf<String>()
            if (destinations.length() > 0) {
                for (index in 0 until destinations.length()) {
                    addresses.add(destinations.getJSONObject(index).getString(ADDRESS_EXTRA))
                }
            }
            // Stored as a string list, which matches the cast to ArrayList<String> in
            // populateViews.
            bundle.putStringArrayList(DESTINATIONS_EXTRA, addresses)
            bundle.putString(
                EXPIRATION_EXTRA,
                promotion.expirationDate?.let { SimpleDateFormat(context.getString(R.string.data_no_formato_dd_MM), Locale.getDefault()).format(it) },
            )
            intent.putExtras(bundle)
            return intent
        }
    }
}
