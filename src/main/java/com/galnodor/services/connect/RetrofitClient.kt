/*
 * Builds Retrofit services for three geocoding APIs and a file store, each on its own newly built
 * OkHttpClient. The token-based factories add an interceptor that rewrites each request URL to
 * carry the caller's key as a query parameter. createHttpClientBuilder supplies a builder with
 * fixed timeouts and header interceptors, which only the LocationIQ factory reuses; the others
 * start from OkHttp's defaults. Base URLs are read when a factory runs, so reassigning them
 * affects only services created afterwards.
 */
package com.galnodor.services.connect

import android.util.Log
import com.galnodor.services.FileService
import geocoding.HereAutosuggestService
import geocoding.LocationIqService
import geocoding.MapboxGeocodingService
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    /**
     * Retrofit requires a base URL ending in "/", so relative endpoint paths resolve under /v1/
     * rather than replacing its last segment.
     */
    var LOCATION_IQ_BASE_URL = "https://api.locationiq.com/v1/"
    private const val TAG = "RetrofitClient"
    var MAPBOX_BASE_URL = "https://api.mapbox.com/geocoding/v5/"
    /**
     * Retrofit's baseUrl parses this with HttpUrl, so any change here must still parse as an http
     * or https URL.
     */
    var HERE_BASE_URL = "https://autosuggest.search.hereapi.com/v1/"

    /**
     * Fixed root for FileService; unlike the geocoding URLs it cannot be reassigned.
     */
    private const val S3_BASE_URL = "https://storage.example/"

    /**
     * Each call builds a new client and Retrofit instance, so services made by separate calls
     * share no connection pool or interceptors.
     */
    fun createHereAutosuggestService(token: String):HereAutosuggestService{
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
        builder.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                // The key is appended to whatever query the endpoint already has, so a request for
                // ?q=x goes out as ?q=x&apiKey=<token>.
                val url: HttpUrl = chain.request().url()
                    .newBuilder()
                    .addQueryParameter("apiKey", token)
                    .build()

                val newRequest: Request = chain
                    .request()
                    .newBuilder()
                    .url(url)
                    .build()
                return chain.proceed(newRequest)
            }
        })

        val retrofit = Retrofit.Builder()
            .baseUrl(HERE_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(builder.build())
            .build()
        return retrofit.create(HereAutosuggestService::class.java)
    }

    @JvmStatic
    fun createLocationIqService(token:String?): LocationIqService {
        // Added after the builder's own interceptors, so the package and path headers are set
        // first and the key and format parameters last.
        val genericClient: OkHttpClient.Builder = createHttpClientBuilder()

        genericClient.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val url: HttpUrl = chain.request().url()
                    .newBuilder()
                    .addQueryParameter("key", token)
                    .addQueryParameter("format", "json")
                    .build()

                val newRequest: Request = chain
                    .request()
                    .newBuilder()
                    .url(url)
                    .build()
                return chain.proceed(newRequest)
            }
        })

        val retrofit = Retrofit.Builder()
            .baseUrl(LOCATION_IQ_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(genericClient.build())
            .build()
        return retrofit.create(LocationIqService::class.java)
    }

    @JvmStatic
    fun createHttpClientBuilder(addPackageHeader:Boolean?=true):OkHttpClient.Builder{
        // Disables the response cache and caps connecting, reading and writing at 12 seconds each;
        // failed connections are retried and both plain and HTTP-to-HTTPS redirects are followed.
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
            .cache(null)
            .connectTimeout(12, TimeUnit.SECONDS)
            .readTimeout(12, TimeUnit.SECONDS)
            .writeTimeout(12, TimeUnit.SECONDS)
            .followRedirects(true)
            .followSslRedirects(true)
            .retryOnConnectionFailure(true)
        if(addPackageHeader==true){
            builder.addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val newRequest: Request = chain
                        .request()
                        .newBuilder()
                        .addHeader("package", "com.example.app")
                        .build()
                    return chain.proceed(newRequest)
                }
            })
        }
        builder.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val req: Request = chain.request()
                val newReq: Request = req.newBuilder()
                    .header("X-Mobapps-Path", req.url().encodedPath())
                    .build()
                return chain.proceed(newReq)
            }
        })
        return builder
    }

    /**
     * Uses a plain client with OkHttp defaults and no authentication interceptor.
     */
    fun createFileService(): FileService {
        Log.d(TAG, "chatRequestBuilder:")
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()

        val retrofit = Retrofit.Builder()
            .baseUrl(S3_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(builder.build())
            .build()
        return retrofit.create(FileService::class.java)
    }

    fun createMapboxGeocodingService(token:String): MapboxGeocodingService {
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
        builder.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val url: HttpUrl = chain.request().url()
                    .newBuilder()
                    .addQueryParameter("access_token",token)
                    .build()

                val newRequest: Request = chain
                    .request()
                    .newBuilder()
                    .url(url)
                    .build()
                return chain.proceed(newRequest)
            }
        })
        val retrofit = Retrofit.Builder()
            .baseUrl(MAPBOX_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(builder.build())
            .build()
        return retrofit.create(MapboxGeocodingService::class.java)
    }
}
