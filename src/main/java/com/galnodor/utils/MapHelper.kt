/*
 * Helpers for Google Maps screens: they move a marker smoothly to a new position, turn drawables
 * into marker icons, measure distances over LatLng lists, choose a driver marker's icon, draw a
 * curved line between two points and estimate a bearing. The object holds no state, so the
 * functions can be called in any order. createMarkerOptions relies on getVehicleIconRes and
 * createMarkerIcon. polylineLength and findNearestIndex measure in kilometres through
 * ParseGeoPoint. animateMarker starts its animator itself, while createProgressAnimator hands back
 * an unstarted one for the caller to wire up.
 */
package com.galnodor.utils

import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Log
import android.util.Property
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.maps.android.SphericalUtil
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.models.VehicleType
import com.galnodor.models.vehicle.getVehicleType
import com.galnodor.models.vehicle.localizedVehicleName
import com.galnodor.ui.main.MainPresenter
import com.parse.ParseGeoPoint
import java.util.Random
import kotlin.math.abs
import kotlin.math.atan

object MapHelper {

    /**
     * Sets the marker's position property by reflection, so on each frame the animator calls the
     * evaluator, which passes the work to WrappedLatLngInterpolator; the default duration is 3000
     * ms.
     */
    fun animateMarker(
        marker: Marker,
        finalPosition: LatLng,
        duration: Long = 3000
    ) {
        val interpolator = LatLngInterpolator.WrappedLatLngInterpolator()
        val typeEvaluator: TypeEvaluator<LatLng> =
            TypeEvaluator { fraction: Float, startValue: LatLng?, endValue: LatLng? ->
                interpolator.interpolate(
                    fraction,
                    startValue,
                    endValue
                )
            }
        val property: Property<Marker, LatLng> = Property.of<Marker, LatLng>(
            Marker::class.java, LatLng::class.java, "position"
        )
        val animator = ObjectAnimator.ofObject(marker, property, typeEvaluator, finalPosition)
        animator.duration = duration
        animator.start()
    }

    interface LatLngInterpolator {
        fun interpolate(fraction: Float, a: LatLng?, b: LatLng?): LatLng
        class WrappedLatLngInterpolator : LatLngInterpolator {
            override fun interpolate(fraction: Float, a: LatLng?, b: LatLng?): LatLng {
                // A null endpoint yields (0, 0) instead of throwing.
                if (a == null || b == null) return LatLng(0.0, 0.0)
                val latitude = (b.latitude - a.latitude) * fraction + a.latitude
                var lngDelta: Double = b.longitude - a.longitude
                // Take the shorter way across the antimeridian
                if (Math.abs(lngDelta) > 180) {
                    // Example: going from longitude 170 to -170 gives a raw delta of -340; adding
                    // 360 makes it 20, so at fraction 0.5 the longitude is 180 rather than 0.
                    lngDelta -= Math.signum(lngDelta) * 360
                }
                val longitude = lngDelta * fraction + a.longitude
                return LatLng(latitude, longitude)
            }
        }
    }

    /**
     * Draws the drawable at its intrinsic size onto an ARGB_8888 bitmap for use as a marker icon,
     * and returns null when getDrawable gives no drawable.
     */
    fun createMarkerIcon(context: Context, drawableResId: Int): BitmapDescriptor? {
        val drawable = ContextCompat.getDrawable(context, drawableResId)
        drawable?.run {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            val bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            draw(canvas)
            return BitmapDescriptorFactory.fromBitmap(bitmap)
        } ?: run {
            return null
        }
    }

    /**
     * Adds up the kilometre distance of each consecutive pair, so n points give n-1 segments, and
     * an empty or one-point list returns 0.0.
     */
    fun polylineLength(polyLine: ArrayList<LatLng>): Double {
        var sum = 0.0
        polyLine.indices.forEach { index ->
            val item = polyLine[index]
            // True for every index except the last, which has no following point.
            if ((index + 1) <= (polyLine.size - 1)) {
                val nextItem = polyLine[index + 1]
                sum += ParseGeoPoint(
                    item.latitude,
                    item.longitude
                ).distanceInKilometersTo(ParseGeoPoint(nextItem.latitude, nextItem.longitude))
            }
        }
        return sum
    }

    /**
     * Distance in kilometres, as computed by ParseGeoPoint.
     */
    fun distanceKm(from: LatLng, location: LatLng): Double {
        return ParseGeoPoint(from.latitude, from.longitude).distanceInKilometersTo(
            ParseGeoPoint(
                location.latitude,
                location.longitude
            )
        )
    }

    /**
     * Returns the index of the point closest to location, or 0 for a null or empty list, so a
     * result of 0 alone does not show a match. The first element seeds the minimum and later
     * points replace it only when strictly closer, so on a tie the earliest point is kept.
     */
    fun findNearestIndex(list: ArrayList<LatLng>?, location: LatLng): Int {
        var minDistance: Double? = null
        var minDistanceLatLng: LatLng? = null

        list?.forEach { mark ->
            if (minDistanceLatLng == null) {
                minDistance = distanceKm(mark, location)
                minDistanceLatLng = mark
                return@forEach
            } else {
                val currDistance = distanceKm(mark, location)
                if (minDistance!! > currDistance) {
                    minDistance = currDistance
                    minDistanceLatLng = mark
                }
            }
        }
        // indexOf compares by equality, so when coordinates repeat, the index of the first equal
        // entry is returned.
        return if (list != null && minDistanceLatLng != null) list.indexOf(minDistanceLatLng) else 0
    }

    fun createMarkerOptions(
        context: Context,
        driver: MainPresenter.DriverMarker,
        application: MobAppsApplication
    ): MarkerOptions {
        val random = Random()
        val flavor = application.appConfig().flavor()
        val markerIconProvider = markerIconProvider(application, flavor)
        // Icon priority: decoded mapIcon, then a colour-specific drawable, then the vehicle type
        // icon, then the flavour default.
        val marker = try {
            val mIcon = driver.mapIcon?.let {
                BitmapDescriptorFactory.fromBitmap(SignatureUtils.decodeBitmap(it))
            }

            // The colour string is passed through localizedVehicleName and the result is used as
            // the colour argument; if createMarkerIcon returns null, the chain moves on to the
            // vehicle type icon.
            mIcon ?: driver.color?.let {
                createMarkerIcon(
                    context,
                    getVehicleIconRes(context, context.localizedVehicleName(it)!!, vehicleType = driver.vehicleType)
                )
            } ?: (driver.vehicleType?.let { BitmapDescriptorFactory.fromResource(it.iconRes()) }
                ?: BitmapDescriptorFactory.fromResource(markerIconProvider.defaultIconRes()))
        } catch (e: Exception) {
            // Any exception in the icon chain, such as one from decoding mapIcon or from the !! on
            // a null localized name, is printed here, and the elvis below then uses the flavour
            // default icon.
            e.printStackTrace()
            null
        } ?: BitmapDescriptorFactory.fromResource(markerIconProvider.defaultIconRes())
        val desc = application.getString(R.string.driver)
        // Rotation comes from Random.nextFloat(), a value in [0, 1) degrees.
        return MarkerOptions().icon(marker)
            .draggable(false)
            .rotation(random.nextFloat())
            .position(driver.location)
            .title(desc)
    }

    /**
     * Looks up a drawable named from a type prefix plus the lowercased colour; for example, Car
     * with "Red" gives ic_map_car_red. Any non-car type, or an unresolved one, uses the motorcycle
     * prefix. vehicleName is used only when vehicleType is null.
     */
    fun getVehicleIconRes(
        context: Context,
        color: String,
        vehicleName: String? = "",
        vehicleType: VehicleType? = null
    ): Int {
        Log.d("RideInProgressActivity", "getResourceCarByColor: color:$color")
        val resolvedVehicleType = vehicleType ?: vehicleName.getVehicleType()
        // Bicycles skip the colour lookup entirely.
        if (resolvedVehicleType == VehicleType.Bicycle) {
            return VehicleType.Bicycle.iconRes()
        }
        val resources: Resources = context.resources
        val prefix = if (resolvedVehicleType == VehicleType.Car) "ic_map_car_" else "ic_map_motorcycle_"
        val resourceId: Int = resources.getIdentifier(
            "$prefix${color.lowercase()}",
            "drawable",
            context.packageName
        )

        // getIdentifier returns 0 when no such drawable exists. In that case the type's own icon
        // is used, and with no type at all a fixed motorcycle passenger marker is used.
        return when {
            resourceId != 0 -> {
                resourceId
            }

            resolvedVehicleType != null -> {
                resolvedVehicleType.iconRes()
            }

            else -> {
                R.drawable.ic_marker_motorcycle_passenger
            }
        }
    }

    /**
     * Linear 0 to 100 integer animation over 4000 ms, returned unstarted so the caller can add
     * listeners and start it.
     */
    fun createProgressAnimator(): ValueAnimator {
        val progressAnimator = ValueAnimator.ofInt(0, 100)
        progressAnimator.interpolator = LinearInterpolator()
        progressAnimator.duration = 4000
        return progressAnimator
    }

    /**
     * Adds a polygon that traces a circular arc from origin to destination and then back along
     * itself, so it encloses no area and shows only its 8 px stroke; the caller owns the returned
     * polygon and can remove it.
     */
    fun drawCurvedPolygon(
        context: Context,
        googleMap: GoogleMap,
        origin: LatLng,
        destination: LatLng
    ): Polygon {
        var heading = SphericalUtil.computeHeading(origin, destination)
        val distance: Double
        val midpoint: LatLng
        // computeHeading returns values in [-180, 180); a negative heading swaps the ends so the
        // work is done along a heading in [0, 180). That puts the centre, placed at heading + 90,
        // on the same side, so the arc bows the same way whichever end is the origin.
        if (heading < 0) {
            distance = SphericalUtil.computeDistanceBetween(destination, origin)
            heading = SphericalUtil.computeHeading(destination, origin)
            midpoint = SphericalUtil.computeOffset(destination, distance * 0.5, heading)
        } else {
            distance = SphericalUtil.computeDistanceBetween(origin, destination)
            midpoint = SphericalUtil.computeOffset(origin, distance * 0.5, heading)
        }
        // Arc through both points; traced forward and back so the polygon shows as a curved line
        val p = 0.5
        // With p = 0.5, s = 1.25, so the radius is 1.25 times half the distance. For 1000 m the
        // radius is 625 m and the centre sits 375 m from the midpoint; since 375² + 500² = 625²,
        // both ends lie on the circle.
        val s = (1 + p * p) / (2 * p)
        val arcAngle = distance * 0.5
        val offset = s * arcAngle
        val centerHeading = distance * 0.5
        val center = SphericalUtil.computeOffset(midpoint, (1 - p * p) * centerHeading / (2 * p), heading + 90)
        val startAngle = SphericalUtil.computeHeading(center, origin)
        val endAngle = SphericalUtil.computeHeading(center, destination)
        val deltaAngle = endAngle - startAngle
        val numPoints = 1200
        val angleStep = deltaAngle / numPoints
        val arcPoints = ArrayList<LatLng>()
        val polygonOptions = PolygonOptions()
        // Takes 1200 steps from startAngle, so the last point lies at 1199/1200 of deltaAngle,
        // just short of destination.
        for (i in 0 until numPoints) {
            val angle = i * angleStep  + startAngle
            val point = SphericalUtil.computeOffset(center, offset, angle)
            polygonOptions.add(point)
            arcPoints.add(point)
        }
        // Walks back from the last point down to index 1; the polygon closes itself to index 0.
        for (i in arcPoints.size - 1 downTo 1) {
            polygonOptions.add(arcPoints[i])
        }
        polygonOptions.strokeColor(ContextCompat.getColor(context, R.color.markerColor))
        polygonOptions.strokeWidth(8f)
        val polygon = googleMap.addPolygon(polygonOptions)
        arcPoints.clear()
        return polygon
    }

    /**
     * Flat-plane bearing from begin to end in degrees clockwise from north, chosen by quadrant
     * from the raw lat/lng differences rather than on the sphere. Examples: (0,0)→(1,1) gives 45,
     * (1,0)→(0,1) gives 135, (1,1)→(0,0) gives 225, and (0,1)→(1,0) gives 315.
     */
    fun computeBearing(begin: LatLng, end: LatLng): Float {
        val dLon: Double = abs(begin.longitude - end.longitude)
        // When latitudes are equal, dLat is 0, so atan of infinity gives 90 degrees; equal points
        // fall into the third branch and give NaN from 0/0.
        val dLat: Double = abs(begin.latitude - end.latitude)
        if (begin.latitude < end.latitude && begin.longitude < end.longitude) {
            return Math.toDegrees(atan(dLon / dLat)).toFloat()
        }
        if (begin.latitude >= end.latitude && begin.longitude < end.longitude) {
            return (90 - Math.toDegrees(atan(dLon / dLat)) + 90).toFloat()
        }
        if (begin.latitude >= end.latitude && begin.longitude >= end.longitude) {
            return (Math.toDegrees(atan(dLon / dLat)) + 180).toFloat()
        }
        return if (begin.latitude < end.latitude && begin.longitude >= end.longitude) {
            (90 - Math.toDegrees(atan(dLon / dLat)) + 270).toFloat()
        } else -1f
    }

}
