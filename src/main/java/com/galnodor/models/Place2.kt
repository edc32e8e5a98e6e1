/*
 * Holds a place's names, region fields, map position and flags, and can be passed between Android
 * components as a Parcel or through Java serialization. The alias properties read and write
 * position, address and subtitle under other names. savePlace in the companion checks a place and
 * sends it to a Parse cloud function on the IO dispatcher. It reports the outcome as a Result.
 */
package com.galnodor.models

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.google.android.gms.maps.model.LatLng
import com.parse.ParseCloud
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class Place2(
  var name: String? = null,
  var address: String? = null,
  var subtitle: String? = null,
  var position: LatLng? = null,
  var secondaryId: String? = null,
  var county: String? = null,
  var adminArea: String? = null,
  var neighborhood: String? = null,
  var isFavorite: Boolean = false,
  var isHidden: Boolean = false,
  var distance: Double = -1.0,
  var placeId: String? = null,
  var type: String? = null
) : Parcelable, Serializable {

  var latLng: LatLng?
    get() = position
    set(value) {
      position = value
    }

  var description: String?
    get() = address
    set(value) {
      address = value
    }

  var number: String?
    get() = subtitle
    set(value) {
      subtitle = value
    }

  val needsGeocoding: Boolean
    get() = position == null && placeId != null

  /**
   * Keeps at most the first three whitespace-separated words, so "  Rua da Praia  Centro " becomes
   * "Rua da Praia". Trimming first stops leading spaces from producing an empty first word.
   */
  val shortName: String
    get() = (name ?: "")
      .trim()
      .split(Regex("\\s+"))
      .take(3)
      .joinToString(" ")

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Fields must be written in the same order as PlaceCreator passes them to the constructor.
   * Booleans are written as 1 or 0 and read back as a non-zero check.
   */
  override fun writeToParcel(
    dest: Parcel,
    flags: Int
  ) {
    dest.writeString(name)
    dest.writeString(address)
    dest.writeString(subtitle)
    dest.writeParcelable(
      position,
      flags
    )
    dest.writeString(secondaryId)
    dest.writeString(county)
    dest.writeString(adminArea)
    dest.writeString(neighborhood)
    dest.writeInt(if (isFavorite) 1 else 0)
    dest.writeInt(if (isHidden) 1 else 0)
    dest.writeDouble(distance)
    dest.writeString(placeId)
    dest.writeString(type)
  }

  class PlaceCreator : Parcelable.Creator<Place2> {
    override fun createFromParcel(parcel: Parcel): Place2 {
      return Place2(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(Place2::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readDouble(),
        parcel.readString(),
        parcel.readString()
      )
    }

    override fun newArray(size: Int): Array<Place2?> = arrayOfNulls(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Place2> = PlaceCreator()

    /**
     * Persiste o lugar no índice remoto (via cloud function).
     */
    suspend fun savePlace(place: Place2): Result<Boolean> = withContext(Dispatchers.IO) {
      try {
        val secondaryId = place.secondaryId
        val pos = place.position

        // Missing required data returns success(false) rather than a failure, and the same holds
        // for a blank name or address below. Callers must check the boolean as well as isSuccess.
        if (secondaryId == null || pos == null) {
          return@withContext Result.success(false)
        }

        val name = place.name
        if (name.isNullOrBlank()) return@withContext Result.success(false)

        val address = place.address
        if (address.isNullOrBlank()) return@withContext Result.success(false)

        val docData = hashMapOf(
          "name" to name,
          "address" to address,
          "type" to (place.type ?: ""),
          "secondaryId" to secondaryId,
          "source" to "glg",
          "coordinates" to hashMapOf(
            "lat" to pos.latitude,
            "lon" to pos.longitude
          )
        )

        val savePlaceRemote: HashMap<String, Any> = hashMapOf(
          "doc" to docData
        )

        Log.d(
          "savePlace",
          "savePlaceRemote:$savePlaceRemote"
        )

        // The function's return value is ignored. Any exception it throws is caught below and
        // returned as Result.failure.
        ParseCloud.callFunction<Any>(
          "savePlaceIndex",
          savePlaceRemote
        )

        Result.success(true)
      } catch (e: Exception) {
        e.printStackTrace()
        Result.failure(e)
      }
    }
  }
}
