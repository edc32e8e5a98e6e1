/*
 * Declares two Retrofit methods that send the same reverse request, with the lng argument sent as
 * the lon parameter.
 */
package geocoding

import com.galnodor.services.connect.models.PlaceResult
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface LocationIqService {
    @GET("reverse")
    fun reverseGeocode(@Query("lat") lat: Double, @Query("lon") lng: Double): Call<PlaceResult>

    @GET("reverse")
    fun reverseLookup(@Query("lat") lat: Double, @Query("lon") lng: Double): Call<PlaceResult>
}
