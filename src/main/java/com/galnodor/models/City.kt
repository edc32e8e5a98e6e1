/*
 * Finds the active city a user is in and caches its settings in companion state that every caller
 * shares. findCityId looks the city up by id, optionally also requiring the coordinates to fall
 * inside its shape, and switches to the location lookup on errors. Both lookups fill cityId,
 * paymentMethods and the client and driver configs from a single query. The cache is rebuilt only
 * while cityId is null or needsRefresh is set, and the fetch helpers set needsRefresh when their
 * value is still missing.
 */
package com.galnodor.models

import android.util.Log
import com.parse.ParseClassName
import com.parse.ParseException
import com.parse.ParseGeoPoint
import com.parse.ParseObject
import com.parse.ParseQuery
import org.json.JSONObject

@ParseClassName("Cidade")
class City : ParseObject(){
    /**
     * A city with no "nome" yields the text "null", because a null value's toString is "null".
     */
    val name get() = get("nome").toString()
    companion object {
        // This is the cached result, not an input. Inside findCityId the parameter of the same
        // name is the id to look up, and this.cityId is the cache.
        var cityId: String? = null
        var configsClient: JSONObject? = null
        var configsDriver: JSONObject? = null
        var needsRefresh: Boolean = false
        var paymentMethods: List<String>? = null
        const val TAG = "City"

        // This returns the cached configs, which may still be null if the lookup failed or the
        // city has none. A failed lookup leaves needsRefresh true, so the next lookup queries
        // again.
        fun fetchConfigsClient(cityId : String) : JSONObject? {
            if (configsClient == null){
                needsRefresh = true
                findCityId(cityId)
            }
            return configsClient
        }

        fun fetchPaymentMethods(cityId : String) : List<String>? {
            if (paymentMethods == null){
                needsRefresh = true
                findCityId(cityId)
            }
            return paymentMethods
        }

        // The method is synchronized on the companion, so concurrent lookups run one at a time
        // against the shared cache. Once the cache is filled and no refresh is pending, it returns
        // the cached id for any cityId argument.
        @Synchronized
        fun findCityId(cityId:String,latitude:Double? = null,longitude:Double? = null): String?{
            Log.d(TAG, "getCityById:")
            if (this.cityId == null || needsRefresh) {
                this.cityId = try {
                    val query = ParseQuery.getQuery<ParseObject>("Cidade")
                    query.whereEqualTo("objectId",cityId)
                    query.whereEqualTo("status", true)
                    if (latitude != null && longitude != null){
                        query.wherePolygonContains("shape", ParseGeoPoint(latitude, longitude))
                    }
                    query.selectKeys(listOf("objectId", "nome", "paymentMethods", "configsClient", "configsDriver"))
                    val queryRet = query.first
                    if (queryRet != null){
                        if (queryRet.has("paymentMethods")) {
                            val methods = queryRet.getList<String>("paymentMethods")
                            if (methods != null) {
                                // Fields are only overwritten, never cleared. If a refreshed city
                                // lacks paymentMethods or a config, the previous city's values
                                // stay cached.
                                paymentMethods = ArrayList(methods)
                            }
                        }
                        if (queryRet.has("configsClient")) this.configsClient = queryRet.getJSONObject("configsClient")
                        if (queryRet.has("configsDriver")) this.configsDriver = queryRet.getJSONObject("configsDriver")
                    }
                    needsRefresh = false
                    queryRet?.objectId
                }catch (e: Exception){
                    e.printStackTrace()
                    // fall back to looking the city up by its location
                    if (latitude != null && longitude != null){
                        findCityIdByLocation(latitude, longitude)
                    }else{
                        null
                    }
                }
            }
            Log.d(TAG, "CityId: ${this.cityId}")
            return this.cityId
        }

        @Synchronized
        fun findCityIdByLocation(latitude: Double, longitude: Double):String? {
            Log.d(TAG, "getCityIdByLocation:")
            if (this.cityId == null || needsRefresh) {
                try {
                    val query = ParseQuery.getQuery<ParseObject>("Cidade")
                    query.wherePolygonContains("shape", ParseGeoPoint(latitude, longitude))
                    query.whereEqualTo("status", true)
                    query.selectKeys(listOf("objectId", "nome", "paymentMethods", "configsClient", "configsDriver"))
                    val queryRet = query.first
                    if (queryRet != null){
                        if (queryRet.has("paymentMethods")) {
                            val methods = queryRet.getList<String>("paymentMethods")
                            if (methods != null) {
                                paymentMethods = ArrayList(methods)
                            }
                        }
                        if (queryRet.has("configsClient")) this.configsClient = queryRet.getJSONObject("configsClient")
                        if (queryRet.has("configsDriver")) this.configsDriver = queryRet.getJSONObject("configsDriver")
                    }
                    needsRefresh = false
                    cityId = queryRet?.objectId
                }catch (e: Exception){
                    // Code 100 is the Parse SDK's connection-failure code. It stores a non-null
                    // empty id, so later calls skip the query until needsRefresh is set. Other
                    // errors leave cityId unchanged.
                    if (e is ParseException && e.code == 100){
                        cityId = ""
                    }
                    e.printStackTrace()
                }
            }
            Log.d(TAG, "CityId:$cityId")
            return cityId
        }

    }
}
