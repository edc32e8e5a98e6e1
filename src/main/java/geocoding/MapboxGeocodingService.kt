/*
 * Declares one Retrofit geocoding request that puts the query text into the path and the rest into
 * query parameters.
 */
package geocoding

import com.galnodor.services.connect.models.GeocodeResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface MapboxGeocodingService {
    /**
     * A null bbox is left out of the URL, as Retrofit skips null query values.
     */
    @GET("mapbox.places/{query}")
    fun geocode(
        @Path("query") query: String,
        @Query("autocomplete") autocomplete: Boolean,
        @Query("country") country: String,
        @Query("language") language: String,
        @Query("limit") limit: Int,
        @Query("proximity") proximity: String,
        @Query("bbox") bbox: String?
    ): Call<GeocodeResponse>
}
