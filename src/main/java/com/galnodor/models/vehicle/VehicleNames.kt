package com.galnodor.models.vehicle

import android.content.Context
import com.galnodor.models.Service2
import com.galnodor.models.VehicleType
import com.galnodor.utils.ResourceUtils

fun String?.getVehicleType(): VehicleType? = Service2.findVehicleType(this)

/** The colour name as the app's drawables and labels spell it. */
fun Context.localizedVehicleName(color: String): String? = ResourceUtils.localizeOption(this, color)
