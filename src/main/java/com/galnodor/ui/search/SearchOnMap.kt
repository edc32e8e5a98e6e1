/*
 * Lets the user pick a point on a map: each time the camera settles, the centre is
 * reverse-geocoded on a background thread, its first address line is shown, and Continue writes
 * the address into the origin or destination Place2 and returns both as the activity result.
 * onCreate reads the extras and requests the map, onMapReady centres on the origin and registers
 * the idle listener, and each idle event goes through updateAddress to a GeocodeThread whose
 * result is posted back to mainHandler. pendingPosition and selectedAddress are shared between
 * these steps and are only touched on the main thread, where pendingPosition filters out stale
 * results.
 */
package com.galnodor.ui.search

import android.content.Context
import android.content.Intent
import android.location.Address
import android.os.Bundle
import android.os.Parcelable
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import android.view.View
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.galnodor.R
import com.galnodor.core.LogManager
import com.galnodor.databinding.SearchOnMapBinding
import com.galnodor.models.Place2
import com.galnodor.ui.base.BaseActivity
import com.galnodor.utils.SignatureUtils

class SearchOnMap : BaseActivity(), OnMapReadyCallback {

    companion object Companion {
        const val TAG = "SearchOnMap"

        const val ORIGIN_ADDRESS_KEY = "ORIGIN_ADDRESS_ARG"
        const val DESTINY_ADDRESS_KEY = "DESTINY_ADDRESS_ARG"
        const val ORIGIN_SEARCH_KEY = "ORIGIN_SEARCH_ARG"
        private const val COMPANY_ID_KEY = "COMPANY_ID_ARG"
        private const val PROMOTION_ID_KEY = "PROMOTION_ID_ARG"

        private const val ACTUAL_FIELD_SELECTED_KEY = "ACTUAL_FIELD_SELECTED_ARG"

        /**
         * Builds the launch intent; actualFieldSelected decides which of the two places Continue
         * overwrites, "INPUT_DESTINATION" for the destination and any other value for the origin.
         */
        fun createIntent(
            origin: Context,
            originSearch: Boolean,
            addressOrigin: Place2,
            addressDestination: Place2,
            actualFieldSelected: String,
            companyId: String? = null,
            promotionId: String? = null,
        ): Intent {
            return Intent(origin, SearchOnMap::class.java).apply {
                // The cast picks the Parcelable overload of putExtra, and getParcelableExtra in
                // onCreate reads the value back under the same key.
                putExtra(ORIGIN_ADDRESS_KEY, addressOrigin as Parcelable)
                putExtra(ORIGIN_SEARCH_KEY, originSearch)
                putExtra(DESTINY_ADDRESS_KEY, addressDestination as Parcelable)
                putExtra(ACTUAL_FIELD_SELECTED_KEY, actualFieldSelected)
                // Null ids are left out of the intent rather than stored as null extras.
                companyId?.let { putExtra(COMPANY_ID_KEY, it) }
                promotionId?.let { putExtra(PROMOTION_ID_KEY, it) }
            }
        }
    }

    private lateinit var binding: SearchOnMapBinding

    private var googleMap: GoogleMap? = null

    /**
     * Last successfully geocoded address, or null after a failed lookup; Continue does nothing
     * while it is null.
     */
    private var selectedAddress: Address? = null

    /**
     * Defaults stay in use when an extra is missing, so both places are always non-null when the
     * result is built.
     */
    private var originAddress: Place2 = Place2()
    private var destinationAddress: Place2 = Place2()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Position of the most recent lookup. It is read and written only on the main thread.
     */
    private var pendingPosition: LatLng? = null

    /**
     * Default used when the launch intent carries no field extra, meaning Continue edits the
     * destination.
     */
    private var actualFieldSelected: String = "INPUT_DESTINATION"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SearchOnMapBinding.inflate(layoutInflater)
        setContentView(binding.root)

        LogManager.logEvent("search_on_map")
        val mapFragment =
            supportFragmentManager.findFragmentById(R.id.mapWhereToLeave) as SupportMapFragment?

        mapFragment?.getMapAsync(this)

        //getting extras
        intent?.let { intent ->
            intent.getParcelableExtra<Place2>(ORIGIN_ADDRESS_KEY)?.let { place ->
                originAddress = place
            }
            intent.getParcelableExtra<Place2>(DESTINY_ADDRESS_KEY)?.let { place ->
                destinationAddress = place
            }

            // A missing extra keeps the default "INPUT_DESTINATION".
            intent.getStringExtra(ACTUAL_FIELD_SELECTED_KEY)?.let { actualFieldSelected = it }
        }

        binding.backButton.setOnClickListener(this::onBackClicked)
        binding.continueButton.setOnClickListener(this::onContinueClicked)

    }

    override fun onMapReady(googleMap: GoogleMap) {
        Log.d(TAG, "onMapReady")
        this.googleMap = googleMap
        // If the origin has no position, the camera is not moved and no lookup starts here; the
        // first address then comes from a camera idle event.
        originAddress.position?.let {
            Log.d(TAG, "onMapReady zoom origin:${it}")
            val cameraUpdate = CameraUpdateFactory.newLatLngZoom(it, 15.5f)
            googleMap.moveCamera(cameraUpdate)
            updateAddress(it)
        }
        // The listener fires after every pan or zoom settles, so every resting position starts a
        // new lookup.
        googleMap.setOnCameraIdleListener { onCameraIdle(googleMap) }
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style))
    }

    //region handle
    private fun onCameraIdle(googleMap: GoogleMap) {
        // Guards against a null target so updateAddress never receives a null position.
        if (null != googleMap.cameraPosition.target) {
            val currentPosition = googleMap.cameraPosition.target

            updateAddress(currentPosition)
        }
    }

    private fun updateAddress(local: LatLng) {
        Log.d(TAG, "updateAddress local:${local}")
        // Continue is made unclickable while a lookup runs. Only the latest lookup re-enables it
        // and hides the loader.
        showAddressLoading()
        // Set on the main thread before the thread starts, and results are posted back to the main
        // thread, so the check in GeocodeThread always runs after this assignment.
        pendingPosition = local
        GeocodeThread(local, this).start()

    }

    private fun showAddressLoading() {
        //progress do botão enquanto atualiza o endereço
        binding.addressText.text = getString(R.string.loading_message).toString()
        binding.continueButton.isClickable = false
        binding.loadingView.show()
    }


    fun hideAddressLoading() {
        binding.continueButton.isClickable = true
        binding.loadingView.hide()
    }

    /**
     * A new thread is created per lookup; run is overridden without calling super, so it does a
     * single geocode and then ends.
     */
    private class GeocodeThread(private val lng: LatLng, private val map: SearchOnMap) :
        HandlerThread("updateAddress") {
        private fun updateAddressText(map: SearchOnMap, addresses: Address) {
            // Always make UI changes on the UI thread

            //atualizo o texto com o nome da rua
            map.hideAddressLoading()
            map.binding.addressText.text = addresses.getAddressLine(0)
        }

        /**
         * The geocode call runs on this background thread; only the UI updates are sent to the
         * main thread.
         */
        override fun run() {
            var addresses: Address? = null
            // try geocode
            addresses = SignatureUtils.geocode(lng, map)

            // if geocode succeeded, keep the address and update the UI
            if (addresses != null) {
                Log.d(TAG, "updateAddress convert success!")

                // This is written on the main thread, and only by the latest lookup, so it matches
                // the last requested camera position.
                // Views may only be touched on the main thread, so the text update is posted to
                // mainHandler.
                map.mainHandler.post {
                    // LatLng equality compares coordinates, so a result is applied only if no
                    // later position was requested: with lookups for A and then B, A's late result
                    // is dropped and the loader stays until B's result arrives.
                    if (map.pendingPosition == lng) {
                        map.selectedAddress = addresses
                        updateAddressText(map, addresses)
                    }
                }
            } else {
                map.mainHandler.post {
                    if (map.pendingPosition == lng) {
                        // A failed latest lookup clears the selection and the text but still
                        // re-enables Continue, which then does nothing until a lookup succeeds.
                        map.selectedAddress = null
                        map.binding.addressText.text = ""
                        map.hideAddressLoading()
                    }
                }
            }
        }
    }

    private fun onBackClicked(v: View) {
        onBackPressedDispatcher.onBackPressed()
    }

    private fun onContinueClicked(v: View) {
        Log.d(TAG, "continueButton.setOnClickListener")
        val googleMap = this.googleMap
        if (googleMap != null) {
            // Continue does nothing until the map is ready and a lookup has succeeded.
            selectedAddress?.let { address ->
                val cameraPosition = googleMap.cameraPosition
                // The stored position is the current camera target, not the position that was
                // geocoded; the loader blocks Continue while a newer lookup runs.
                val target = LatLng(
                    cameraPosition.target.latitude,
                    cameraPosition.target.longitude,
                )
                // Only the chosen place is overwritten; the other comes back exactly as it arrived
                // in the intent.
                if (actualFieldSelected == "INPUT_DESTINATION") {
                    destinationAddress.name = address.thoroughfare
                    destinationAddress.subtitle = address.subThoroughfare
                    destinationAddress.position = target
                    destinationAddress.address = address.getAddressLine(0)

                    LogManager.logEvent("search_on_map_used_destination")
                } else {
                    originAddress.name = address.thoroughfare
                    originAddress.subtitle = address.subThoroughfare
                    originAddress.position = target
                    originAddress.address = address.getAddressLine(0)

                    LogManager.logEvent("search_on_map_used_origin")
                }


                val intent = Intent().apply {
                    putExtra(ORIGIN_ADDRESS_KEY, originAddress as Parcelable)
                    putExtra(DESTINY_ADDRESS_KEY, destinationAddress as Parcelable)
                    // The origin-search flag is echoed back from the launch intent, with false
                    // when it was absent.
                    putExtra(ORIGIN_SEARCH_KEY, this@SearchOnMap.intent.getBooleanExtra(ORIGIN_SEARCH_KEY, false))
                }

                setResult(RESULT_OK, intent)
                finish()
            }

        }
    }
//endregion

}
