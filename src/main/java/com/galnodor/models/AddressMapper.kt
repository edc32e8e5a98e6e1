/*
 * Turns an Android geocoder Address into a Place2 by copying region fields, a display name and the
 * first address line.
 */
@file:JvmName("AddressMapper")

package com.galnodor.models

import android.location.Address
import com.google.android.gms.maps.model.LatLng

fun Address.fromAddress(): Place2 {
  val place = Place2().apply {
    this.adminArea = this@fromAddress.adminArea
    this.county = this@fromAddress.subAdminArea
    this.neighborhood = this@fromAddress.subLocality
    // A street name is preferred, and the feature name is used when the thoroughfare is null or
    // empty.
    this.name = if (this@fromAddress.thoroughfare.isNullOrEmpty()) {
      this@fromAddress.featureName
    } else {
      this@fromAddress.thoroughfare
    }
    this.address = this@fromAddress.getAddressLine(0)
    // Position stays null unless both coordinates are set.
    if (this@fromAddress.hasLatitude() && this@fromAddress.hasLongitude()) {
      this.position = LatLng(
        this@fromAddress.latitude,
        this@fromAddress.longitude
      )
    }
  }

  return place
}
