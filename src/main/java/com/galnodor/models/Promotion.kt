/*
 * Wraps a Parse class of promotional codes and reads each field by its stored key. Optional
 * numbers come back as null when their key is absent. The companion lists promotions through one
 * cloud function and checks a single code through another. Equality and hashing use only the
 * object id.
 */
package com.galnodor.models

import android.util.Log
import com.parse.ParseClassName
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseObject
import java.util.Date

@ParseClassName("CodigosPromocionais")
class Promotion : ParseObject() {

  val id: String
    get() = objectId

  val code: String?
    get() = getString("codigo")

  val title: String?
    get() = getString("titulo")

  val message: String?
    get() = getString("message")

  val destinations: org.json.JSONArray get() {
    // An absent key and a null array both give a new empty JSONArray, so callers never receive
    // null.
    return if (this.has("destinations")) {
      this.getJSONArray("destinations") ?: org.json.JSONArray()
    } else {
      org.json.JSONArray()
    }
  }

  val isLimitedByDestinations: Boolean get() {
    return getBoolean("isLimitedByDestinations")
  }

  val isLimitedOnePerUser: Boolean get() {
    return getBoolean("isLimitedOnePerUser")
  }

  val isFirstRideOnly: Boolean get() {
    return getBoolean("apenas_primeira_corrida")
  }

  @JvmName("getLimit")
  fun getLimit(): Int {
    return getInt("limite")
  }

  val discountPercent: Int? get() {
    // The has() check lets callers tell a missing percentage apart from a stored zero.
    return if (this.has("porcentagem_desconto")) {
      getInt("porcentagem_desconto")
    } else {
      null
    }
  }

  val discountValue: Double? get() {
    return if (this.has("valor_desconto")) {
      getDouble("valor_desconto")
    } else {
      null
    }
  }

  val expirationDate: Date? get() {
    return getDate("data_expiracao")
  }

  override fun equals(other: Any?): Boolean {
    if (other !is Promotion) {
      return false
    }
    val outra = other as Promotion?
    return id == outra!!.id
  }

  override fun hashCode(): Int {
    return id.hashCode()
  }

  companion object {
    const val TAG = "Promotions"
    /**
     * The cache is shared across all calls and never cleared. Later calls with a different client,
     * city or coordinates still get the first result.
     */
    private var cachedPromotions: List<Promotion>? = null

    /**
     * Synchronization stops concurrent first calls from querying twice.
     */
    @Synchronized
    @Throws(ParseException::class)
    fun getPromotions(
      clienteId: String?,
      lat: Double,
      lng: Double,
      cityId: String?
    ): List<Promotion>? {
      Log.d(
        TAG,
        "getPromotions"
      )

      // Only a non-null response is kept, so a null result causes the next call to query again.
      if (cachedPromotions == null) {
        cachedPromotions = ParseCloud.callFunction(
          "queryPromotions",
          hashMapOf(
            "lat" to lat,
            "lng" to lng,
            "cliente_id" to clienteId,
            "cityId" to cityId
          )
        )
      }
      return cachedPromotions
    }

    @Throws(Exception::class)
    fun validatePromoCode(
      clienteId: String?,
      lat: Double,
      lng: Double,
      cityId: String?,
      code: String?
    ): Promotion? {
      // A null client or code fails before any network call. A null reply from validCode is also
      // thrown as an exception rather than returned.
      if (clienteId == null || code == null) {
        throw Exception("Invalid data")
      }

      return ParseCloud.callFunction<Promotion>(
        "validCode",
        hashMapOf(
          "code" to code,
          "lat" to lat,
          "lng" to lng,
          "cliente_id" to clienteId,
          "cityId" to cityId
        )
      ) ?: throw Exception("Invalid response")
    }
  }
}
