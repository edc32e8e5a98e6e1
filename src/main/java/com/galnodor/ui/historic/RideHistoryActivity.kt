/*
 * Shows a rider's ride history: a card for the latest ride with a small static map, and a paged
 * list of earlier rides below it. onCreate builds the layout, asks for the map asynchronously and
 * covers both areas with skeleton placeholders. initList then subscribes to the presenter's rides
 * and ride LiveData before the first loadRides call. Each rides batch is appended to a
 * HistoryAdapter created on the first non-empty batch, and its scroll listener requests the next
 * page at the list's end, guarded by loadingMore and reachedEnd. The HistoricView overrides switch
 * between the empty, no-ride and error layouts.
 */
package com.galnodor.ui.historic

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.applySkeleton
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.galnodor.R
import com.galnodor.data.RideStatusIds
import com.galnodor.databinding.RideHistoryBinding
import com.galnodor.models.Ride
import com.galnodor.ui.adapter.HistoryAdapter
import com.galnodor.ui.adapter.ItemCallback
import com.galnodor.ui.base.BaseActivity
import com.galnodor.ui.ridedetails.RideDetailsActivity
import com.galnodor.utils.FormatUtils
import com.galnodor.utils.SignatureUtils
import com.galnodor.utils.gone
import com.galnodor.utils.visible
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.min

class RideHistoryActivity :
    BaseActivity(),
    HistoricView,
    ItemCallback<Ride>, OnMapReadyCallback {
    private lateinit var binding: RideHistoryBinding
    private lateinit var presenter: RideHistoricPresenter
    private lateinit var skeletonRecyclerView: Skeleton
    private var adapter: HistoryAdapter? = null
    /**
     * True from the moment a next-page request is sent until showRides receives a batch; it blocks
     * duplicate requests from repeated scroll events and tells showRides to toggle the loading row
     * back.
     */
    private var loadingMore = false
    /**
     * Set only by showEmptyState and never cleared in this class, so once set the scroll listener
     * stops requesting pages.
     */
    private var reachedEnd = false
    /**
     * Null until onMapReady runs; updateLastRide skips markers and camera moves while it is null.
     */
    private var googleMap: GoogleMap? = null
    private var mapFragment: SupportMapFragment? = null

    companion object {
        private const val TAG = "RideHistoricActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "onCreate:")
        super.onCreate(savedInstanceState)
        binding = RideHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge(binding.container)
        // The presenter must exist before initList runs, because initList observes its LiveData
        // and calls loadRides.
        presenter = RideHistoricPresenter(this)

        binding.backPress.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        // The cast is nullable, so if no fragment has this id, mapFragment stays null and the map
        // is never requested.
        mapFragment = supportFragmentManager.findFragmentById(R.id.raceMap) as SupportMapFragment?
        mapFragment?.getMapAsync(this)

        // Replaces the list with 5 placeholder rows of the given layout until hideLoading2
        // restores the real views.
        skeletonRecyclerView = binding.rideRecyclerView.applySkeleton(
            R.layout.adapter_skeleton_skeleton2,
            5,
        )

        initList()
    }

    private fun initList() {
        Log.d(TAG, "InitList")
        // The !! throws if rides ever emits null.
        presenter.rides.observe(this) { showRides(it!!) }
        presenter.ride.observe(this) { updateLastRide(it) }
        // Placeholders are shown before the first request so they are already visible when results
        // arrive.
        showLoading()
        presenter.loadRides()
    }

    private fun showLoading() {
        Log.d(TAG, "showLoading:")
        skeletonRecyclerView.showSkeleton()
        binding.lastRideSkeleton.showSkeleton()
    }

    /**
     * Only stops paging; it changes no views, so the list keeps whatever it already shows.
     */
    override fun showEmptyState() {
        reachedEnd = true
    }

    /**
     * Advances viewStatus by one child per call, then shows the no-race alert and hides the
     * last-ride card and the error container.
     */
    override fun showHistory() {
        hideLoading2()
        binding.viewStatus.showNext()
        binding.noRaceAlert.visible()
        binding.lastRideCardView.gone()
        binding.connectionErrorContainer.gone()
    }

    /**
     * Same child switch as showHistory, but shows the connection error container instead of the
     * no-race alert.
     */
    override fun showError() {
        hideLoading2()
        binding.viewStatus.showNext()
        binding.noRaceAlert.gone()
        binding.lastRideCardView.gone()
        binding.connectionErrorContainer.visible()
        binding.lastRideSkeleton.invalidate()
    }

    /**
     * Restores both skeleton areas to their real content without touching any other view; shared
     * by the state methods and the first non-empty batch.
     */
    private fun hideLoading2() {
        Log.d(TAG, "hideLoading:")
        skeletonRecyclerView.showOriginal()
        binding.lastRideSkeleton.showOriginal()
    }

    /**
     * Unlike showHistory and showError, this hides viewStatus entirely and shows the
     * no-previous-race alert.
     */
    override fun hideLoading() {
        hideLoading2()
        binding.viewStatus.gone()
        binding.noPreviousRaceAlert.visible()
    }

    /**
     * A null ride changes nothing. For a non-null ride, each field that is present overwrites its
     * view, and fields that are null leave the previous text.
     */
    private fun updateLastRide(ride: Ride?) {
        Log.d(TAG, "showLastRide")
        if (ride != null) {
            ride.service?.let {
                val service = SignatureUtils.toService(it)
                binding.serviceText.text = service.name
            }
            ride.address?.let { binding.textAddress.text = it }
            // Date and hour come from the same createdAt, formatted with two pattern strings in
            // the device locale.
            ride.createdAt?.let {
                binding.date.text =
                    SimpleDateFormat(
                        getString(R.string.date_pattern),
                        Locale.getDefault(),
                    ).format(it)
                binding.hour.text =
                    SimpleDateFormat(
                        getString(R.string.hour_pattern),
                        Locale.getDefault(),
                    ).format(it)
            }
            // Canceled rides show the formatted price, or the canceled text when there is no
            // price. Finished or completed rides show ride_finished_at_price with the formatted
            // price, or ride_finished without one. Any other status gives an empty label.
            ride.status?.let { status ->
                binding.rideStatus.text = when (status.objectId) {
                    RideStatusIds.CANCELED -> {
                        ride.price?.let { price ->
                            FormatUtils.formatCurrency(price.toDouble(), this)
                        } ?: getString(R.string.canceled)
                    }
                    RideStatusIds.FINISHED, RideStatusIds.COMPLETED -> {
                        ride.price?.let { price ->
                            getString(
                                R.string.ride_finished_at_price,
                                FormatUtils.formatCurrency(price.toDouble(), this),
                            )
                        } ?: getString(
                            R.string.ride_finished,
                        )
                    }
                    else -> {
                        ""
                    }
                }
            }

            // Only points that are present are included. With neither pickup nor dropoff, build()
            // throws IllegalStateException, which the catch below absorbs, so the camera is not
            // moved.
            val builder = LatLngBounds.builder()
            ride.pickupPoint?.let {
                val latLng = LatLng(it.latitude, it.longitude)
                // The pickup gets the origin pin icon and the dropoff the default marker. Both are
                // skipped while the map is not ready yet.
                googleMap?.addMarker(
                    MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_origin))
                        .position(
                            latLng,
                        ),
                )
                builder.include(latLng)
            }
            ride.dropoffPoint?.let {
                val latLng = LatLng(it.latitude, it.longitude)
                googleMap?.addMarker(
                    MarkerOptions()
                        .position(
                            latLng,
                        ),
                )
                builder.include(latLng)
            }
            try {
                val bounds = builder.build()
                googleMap?.let { map ->
                    mapFragment?.view?.let { mapView ->
                        mapView.post {
                            val width = mapFragment?.view?.width ?: 0
                            val height = mapFragment?.view?.height ?: 0
                            // Padding is a quarter of the shorter side, for example 800 by 400
                            // pixels gives 100.
                            val padding = (min(width, height) * 0.25).toInt()
                            // First animates to the bounds' centre at zoom 15, then on finish
                            // jumps to fit both points with the padding. If the animation is
                            // cancelled, the camera stays where the animation left it.
                            map.animateCamera(
                                CameraUpdateFactory.newLatLngZoom(bounds.center, 15f),
                                object : GoogleMap.CancelableCallback {
                                    override fun onFinish() {
                                        googleMap?.moveCamera(
                                            CameraUpdateFactory.newLatLngBounds(
                                                bounds,
                                                width,
                                                height,
                                                padding,
                                            ),
                                        )
                                    }

                                    override fun onCancel() {
                                        // Do nothing
                                    }
                                },
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The card reuses onItemClick, so it opens the same details screen as a list row.
            binding.lastRideCardView.setOnClickListener {
                onItemClick(ride)
            }
            binding.lastRideCardView.visible()
            binding.previousRidesText.visible()
        }
    }

    private fun showRides(rides: List<Ride>) {
        // A pending page request is closed on any batch, empty or not, so the loading row is
        // toggled back even when nothing is appended.
        if (loadingMore) {
            adapter?.toggleLoading()
            loadingMore = false
        }
        // An empty batch leaves the adapter alone; if no adapter exists yet, the skeleton stays
        // shown.
        if (rides.isNotEmpty()) {
            if (adapter == null) {
                hideLoading2()
                adapter = HistoryAdapter(this)
                binding.rideRecyclerView.adapter = adapter
                // Registered only once, inside the branch that creates the adapter.
                binding.rideRecyclerView.addOnScrollListener(
                    object : RecyclerView.OnScrollListener() {
                        override fun onScrolled(
                            recyclerView: RecyclerView,
                            dx: Int,
                            dy: Int,
                        ) {
                            super.onScrolled(recyclerView, dx, dy)
                            val layoutManager =
                                recyclerView.layoutManager as LinearLayoutManager?
                            layoutManager?.let {
                                val lastVisibleItem =
                                    it.findLastCompletelyVisibleItemPosition()
                                recyclerView.adapter?.let {
                                    // Fires only when the last item is completely visible, for
                                    // example position 19 of 20 items.
                                    if (lastVisibleItem == recyclerView.adapter!!.itemCount - 1) {
                                        if (!loadingMore && !reachedEnd) {
                                            loadingMore = true

                                            adapter?.toggleLoading()
                                            Log.d(
                                                TAG,
                                                "RecyclerView onScrolled to finish count:" + recyclerView.adapter!!.itemCount,
                                            )
                                            // End of list
                                            presenter.loadRides(recyclerView.adapter!!.itemCount)
                                        }
                                    }
                                }
                            }
                        }
                    },
                )
            }
            adapter?.addRides(rides)
        }
    }

    override fun onItemClick(item: Ride?) {
        Log.d(TAG, "onItemClicked:")
        // A null item is ignored. Otherwise the ride's objectId is passed under the "rideId"
        // extra.
        item?.let {
            val intent = Intent(this, RideDetailsActivity::class.java)
            intent.putExtra("rideId", it.objectId)
            // Starts the details screen with NEW_TASK and SINGLE_TOP flags.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // Stored so updateLastRide can add markers and move the camera.
        this.googleMap = googleMap
        val settings = googleMap.uiSettings
        // Every gesture and control is turned off, so the map works only as a static preview that
        // the code positions.
        settings.setAllGesturesEnabled(false)
        settings.setScrollGesturesEnabled(false)
        settings.isMapToolbarEnabled = false
        settings.setZoomGesturesEnabled(false)
        settings.isMyLocationButtonEnabled = false
        settings.setCompassEnabled(false)
        settings.setTiltGesturesEnabled(false)
        settings.setRotateGesturesEnabled(false)

        // Applies the custom style from the style_json raw resource.
        this.googleMap?.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(
                this,
                R.raw.style_json,
            ),
        )
    }
}
