/*
 * Ties each ride category to a slot in the per-category string arrays and to one drawable. Every
 * text getter funnels into the single indexed lookup in getLabel, and every icon getter returns
 * the drawable fixed at construction. The sealed groups sort the five concrete categories, whose
 * indices run from 0 to 4.
 */
package categories

import android.content.Context
import androidx.annotation.ArrayRes
import androidx.annotation.DrawableRes
import com.galnodor.R
import markers.Imageable

/**
 * The vehicle category of a ride. Per-category string arrays hold one entry per category, in the
 * order car, motorcycle, moped, bicycle, other.
 */
sealed class MarkerIconProvider(
    private val context: Context,
    private val index: Int,
    @DrawableRes private val icon: Int,
) : Imageable {
    /**
     * An index past the end falls back to the last entry, so Other (index 4) reading a three-entry
     * array gets entry 2; the array must hold at least one entry.
     */
    override fun getLabel(@ArrayRes arrayRes: Int): String =
        context.resources.getStringArray(arrayRes).let { it.getOrElse(index) { _ -> it.last() } }

    fun messageFor(@ArrayRes arrayRes: Int): String? = getLabel(arrayRes)
    fun getStatusText(@ArrayRes arrayRes: Int): String = getLabel(arrayRes)
    fun getText(@ArrayRes arrayRes: Int): CharSequence = getLabel(arrayRes)
    fun getValue(@ArrayRes arrayRes: Int): String = getLabel(arrayRes)

    @DrawableRes
    fun markerIconRes() = icon

    @DrawableRes
    fun defaultIconRes() = icon

    val smallIcon get() = icon
}

sealed class VehicleCategory(context: Context, index: Int, icon: Int) : MarkerIconProvider(context, index, icon)
sealed class HelmetCategory(context: Context, index: Int, icon: Int) : MarkerIconProvider(context, index, icon)
sealed class OtherCategory(context: Context, index: Int, icon: Int) : MarkerIconProvider(context, index, icon)

class Car(context: Context) : VehicleCategory(context, 0, R.drawable.baseline_directions_car_24)
class Motorcycle(context: Context) : HelmetCategory(context, 1, R.drawable.baseline_motorcycle_24)
/**
 * Shares Motorcycle's drawable, so only index 2 sets it apart.
 */
class Moped(context: Context) : HelmetCategory(context, 2, R.drawable.baseline_motorcycle_24)
class Bicycle(context: Context) : HelmetCategory(context, 3, R.drawable.baseline_pedal_bike_24)
class Other(context: Context) : OtherCategory(context, 4, R.drawable.ic_vehicle_other)
