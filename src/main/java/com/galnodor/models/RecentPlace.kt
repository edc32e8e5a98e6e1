/*
 * Immutable recent place holding a non-null name, address and map position.
 */
package com.galnodor.models

import com.google.android.gms.maps.model.LatLng

data class RecentPlace(
  val name: String,
  val address: String,
  val position: LatLng
)
