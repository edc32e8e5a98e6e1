/*
 * Declares Retrofit calls for autosuggest: one relative to the base URL with q and at parameters,
 * and one that follows a full URL.
 */
package geocoding

import com.galnodor.services.connect.models.SearchResults
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface HereAutosuggestService {
    @GET("autosuggest")
    fun autosuggest(@Query("q") query: String, @Query("at") at: String): Call<SearchResults>

    @GET
    suspend fun fetchSuggestions(@Url url: String): Response<SearchResults>
}
