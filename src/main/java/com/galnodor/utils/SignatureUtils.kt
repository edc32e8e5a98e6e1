/*
 * Ride helpers: the app's certificate hash, mapping a Parse service into Service2, picking a
 * marker category from a service or numeric code, and device services such as connectivity,
 * geocoding, email, notifications and request flags. A driver or ride record flows toDriver,
 * parseSignature, buildSignature, then toService. The resulting Service2 feeds createIconProvider
 * or getVehicleTypeCode, and that code feeds getCategory.
 */
package com.galnodor.utils

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.net.ConnectivityManager
import android.net.Uri
import android.util.Base64
import categories.Bicycle
import categories.Car
import categories.MarkerIconProvider
import categories.Moped
import categories.Motorcycle
import categories.Other
import com.galnodor.data.AppPreferences
import com.galnodor.models.InDriveConfig
import com.galnodor.models.Service2
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.maps.android.SphericalUtil
import com.parse.ParseObject
import java.security.MessageDigest
import java.util.Locale

/** Helpers around the app's signature, the ride's service and its vehicle category. */
object SignatureUtils {
    /**
     * Codes shared by getCategory and getVehicleTypeCode; internal so the top-level function can
     * read them.
     */
    internal const val BICYCLE_CODE = 1
    internal const val CAR_CODE = 4
    internal const val MOTORCYCLE_CODE = 7

    /** Base64 of the SHA-1 of the app's signing certificate, the key the backend knows it by. */
    @JvmStatic
    fun getSHA(context: Context): String {
        // A null signature array gives an empty string.
        @Suppress("DEPRECATION")
        val signatures = context.packageManager
            .getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures ?: return ""
        // The SHA algorithm name means SHA-1. With several signers, their Base64 hashes are joined
        // with no separator.
        return signatures.joinToString("") {
            Base64.encodeToString(MessageDigest.getInstance("SHA").digest(it.toByteArray()), Base64.NO_WRAP)
        }
    }

    @JvmStatic
    fun toService(service: ParseObject): Service2 = Service2().apply {
        id = service.objectId
        name = service.getString(Service2.NAME_KEY)
        (service.get(Service2.TYPE_KEY) as? Map<*, *>)?.let {
            // Type and vehicle come from a nested map; both stay unset when the field is not a
            // map.
            type = it["tipo"] as String?
            vehicle = it[Service2.VEHICLE_KEY] as String?
        }
        mapIcon = service.getString(Service2.MAP_ICON_KEY)
        color = (service.get(Service2.CONFIG_ICON_KEY) as? Map<*, *>)?.get(Service2.COLOR_KEY) as String?
        basePrice = service.getDouble("basePrice")
        pricePerKm = service.getDouble("pricePerKm")
        pricePerMinute = service.getDouble("pricePerMinute")
        minimumPrice = service.getDouble(Service2.MINIMUM_PRICE_KEY)
        // Pricing is null without a map. isEnabled counts only when it is the boolean true, and a
        // missing or non-numeric amount becomes 0.0. So isEnabled true with amount 12 gives
        // InDriveConfig(true, 12.0).
        pricing = (service.get("pricing") as? Map<*, *>)?.let {
            InDriveConfig(it["isEnabled"] == true, (it["amount"] as? Number)?.toDouble() ?: 0.0)
        }
    }

    @JvmStatic
    fun buildSignature(service: ParseObject?): Service2? = service?.let(::toService)

    /** The service of a driver or ride record. */
    @JvmStatic
    fun parseSignature(record: ParseObject): Service2? =
        buildSignature(record.getParseObject(ParseClassNames.SERVICE_KEY))

    /**
     * A null driver gives null; otherwise the service pointer is read as in parseSignature.
     */
    @JvmStatic
    fun toDriver(driver: ParseObject?): Service2? = driver?.let(::parseSignature)

    @JvmStatic
    fun createIconProvider(context: Context, service: Service2?): MarkerIconProvider = when {
        // The checks run in order and ignore case. Bicycle comes first, then motorcycle, which
        // becomes Moped for delivery services. A null service or vehicle falls to Car, and any
        // remaining vehicle that is not a car gets Other.
        service?.vehicle.equals(Service2.BICYCLE_KEY, true) -> Bicycle(context)
        service?.vehicle.equals(Service2.MOTORCYCLE_KEY, true) ->
            if (service?.isDelivery() == true) Moped(context) else Motorcycle(context)
        service?.vehicle == null || service.isCar() -> Car(context)
        else -> Other(context)
    }

    @JvmStatic
    fun toRideElement(context: Context, service: Service2?) = createIconProvider(context, service)

    @JvmStatic
    fun getRideCategory(context: Context, service: Service2?) = createIconProvider(context, service)

    /** The category of a vehicle code, as saved in the preferences. */
    @JvmStatic
    fun getCategory(context: Context, categoryId: Int): MarkerIconProvider = when (categoryId) {
        // A motorcycle code always gives Motorcycle, never Moped, since the code carries no
        // delivery flag.
        BICYCLE_CODE -> Bicycle(context)
        MOTORCYCLE_CODE -> Motorcycle(context)
        CAR_CODE -> Car(context)
        else -> Other(context)
    }

    /**
     * A null or non-numeric string falls back to the car code: 7 gives Motorcycle, x gives Car, 2
     * gives Other.
     */
    @JvmStatic
    fun getCategory(context: Context, categoryId: String?) =
        getCategory(context, categoryId?.toIntOrNull() ?: CAR_CODE)

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** Decodes a Base64 image; throws when the text is not one. */
    @JvmStatic
    fun decodeBitmap(encoded: String?): Bitmap {
        val bytes = Base64.decode(encoded, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            ?: throw IllegalArgumentException("not an image")
    }

    /** Distance in metres. */
    @JvmStatic
    fun distanceBetween(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        // The distance lands in the first slot; one slot leaves out the bearings, and the float is
        // widened to Double.
        val result = FloatArray(1)
        Location.distanceBetween(lat1, lng1, lat2, lng2, result)
        return result[0].toDouble()
    }

    /** A square of [radius] metres around [center] that biases place searches. */
    @JvmStatic
    fun createBounds(center: LatLng, radius: Int): RectangularBounds = RectangularBounds.newInstance(
        SphericalUtil.computeOffset(center, radius * Math.sqrt(2.0), 225.0),
        SphericalUtil.computeOffset(center, radius * Math.sqrt(2.0), 45.0),
    )

    /**
     * Same as createBounds: the corners lie radius times the square root of 2 metres away at 225
     * and 45 degrees, so radius 1000 gives a box about 2000 m wide.
     */
    @JvmStatic
    fun boundsFor(center: LatLng, radius: Int) = createBounds(center, radius)

    @JvmStatic
    fun geocode(position: LatLng, context: Context): Address? = try {
        // Takes the first of at most one result. Any exception, such as an IOException when the
        // service is unreachable, logs its trace and yields null.
        @Suppress("DEPRECATION")
        Geocoder(context, Locale.getDefault()).getFromLocation(position.latitude, position.longitude, 1)?.firstOrNull()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    @JvmStatic
    fun openEmailClient(activity: Activity, email: String) {
        // ACTION_SENDTO with a mailto URI limits the targets to email apps.
        activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")))
    }

    /** Forgets a ride request that failed, so the app no longer waits for it. */
    @JvmStatic
    fun clearRaceRequest(context: Context) {
        AppPreferences(context).apply {
            setRequestingRace(false)
            setPendingFlag(false)
        }
    }

    /**
     * cancelAll removes every notification this app posted, not only the ride's.
     */
    @JvmStatic
    fun clearRaceNotification(context: Context) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
    }
}

/** The vehicle code of a service, as the categories number them. */
fun getVehicleTypeCode(service: Service2) = when {
    // This reverses getCategory for bicycle and motorcycle. Every other vehicle, including a null
    // one, maps to the car code, so getCategory on the result never gives Other.
    service.vehicle.equals(Service2.BICYCLE_KEY, true) -> SignatureUtils.BICYCLE_CODE
    service.vehicle.equals(Service2.MOTORCYCLE_KEY, true) -> SignatureUtils.MOTORCYCLE_CODE
    else -> SignatureUtils.CAR_CODE
}

/** The category whose icons mark the drivers of this app's build. */
fun markerIconProvider(context: Context, flavor: Int) = SignatureUtils.getCategory(context, flavor)
