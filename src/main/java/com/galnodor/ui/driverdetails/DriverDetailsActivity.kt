/*
 * Shows one driver's profile using only intent extras, so the screen needs no lookup of its own.
 * createIntent writes every value under the companion's keys, and onCreate reads each one back
 * from the same keys. Vehicle and rating arrive as ready-made strings, and the badges arrive as
 * keys that are turned into Badge values for the list.
 */
package com.galnodor.ui.driverdetails

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galnodor.R
import com.galnodor.models.Badge
import com.galnodor.models.Driver
import com.galnodor.ui.adapter.AchievementAdapter
import com.galnodor.ui.base.BaseActivity

/**
 * The driver of the ride: photo, name, vehicle, rating and the badges passengers gave.
 */
class DriverDetailsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.driver_details)
        findViewById<View>(R.id.detailsBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.detailsName).text = intent.getStringExtra(NAME_ARG)
        findViewById<TextView>(R.id.detailsVehicle).text = intent.getStringExtra(VEHICLE_ARG)
        // The rating comes already formatted, or null when the driver has none, and then shows as
        // "-". A missing ride count reads as 0.
        findViewById<TextView>(R.id.detailsRating).text =
            getString(R.string.driver_rating, intent.getStringExtra(RATING_ARG) ?: "-", intent.getIntExtra(RIDES_ARG, 0))
        // With no photo extra, the image view keeps whatever the layout gives it.
        intent.getStringExtra(PHOTO_ARG)?.let {
            Glide.with(this).load(Uri.parse(it)).circleCrop().into(findViewById<ImageView>(R.id.detailsPhoto))
        }
        findViewById<RecyclerView>(R.id.detailsBadges).apply {
            layoutManager = LinearLayoutManager(context)
            // A missing list counts as empty. Keys that Badge.findByKey doesn't resolve are
            // dropped, so three keys with one unknown give two rows.
            adapter = AchievementAdapter(intent.getStringArrayListExtra(BADGES_ARG).orEmpty().mapNotNull { Badge.findByKey(it) })
        }
    }

    companion object {
        private const val NAME_ARG = "NAME_ARG"
        private const val VEHICLE_ARG = "VEHICLE_ARG"
        private const val RATING_ARG = "RATING_ARG"
        private const val RIDES_ARG = "RIDES_ARG"
        private const val PHOTO_ARG = "PHOTO_ARG"
        private const val BADGES_ARG = "BADGES_ARG"

        /**
         * The rating is written with one decimal in the default locale, so 4.56 becomes "4.6", or
         * "4,6" where the locale uses a comma. A null rating stays null.
         */
        fun createIntent(context: Context, driver: Driver): Intent =
            Intent(context, DriverDetailsActivity::class.java)
                .putExtra(NAME_ARG, driver.name)
                .putExtra(VEHICLE_ARG, context.getString(R.string.driver_vehicle_label, driver.vehicleModel, driver.vehiclePlate))
                .putExtra(RATING_ARG, driver.rating?.let { "%.1f".format(it) })
                .putExtra(RIDES_ARG, driver.finishedRides)
                .putExtra(PHOTO_ARG, driver.photoUrl)
                .putStringArrayListExtra(BADGES_ARG, driver.achievements)
    }
}
