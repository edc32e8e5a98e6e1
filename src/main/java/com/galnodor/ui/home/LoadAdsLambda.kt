/*
 * Runs as a coroutine body that resolves the client's city id and keeps the session's saved city
 * in step with it. When a signed-in client's stored city differs from the resolved one, it reloads
 * config, moves the push topic subscriptions and saves the new city on the client. It then loads
 * advertisements for that city and hands them to the view on the main thread. Any exception is
 * only logged, so the view is not updated.
 */
package com.galnodor.ui.home

import android.util.Log
import com.galnodor.core.FirebaseTopicManager
import com.galnodor.core.ParseClient
import com.galnodor.models.Advertisement
import com.galnodor.models.City
import com.galnodor.utils.runOnMain
import com.parse.ParseObject
import com.parse.ParseUser
import kotlinx.coroutines.CoroutineScope

internal class LoadAdsLambda(
    private val latitude: Double,
    private val longitude: Double,
    private val presenter: HomePresenter,
    private val state: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val pClient = ParseClient.ensureClient().client
            // This is null when there is no client or the client has no city, and that selects the
            // coordinate-based lookup below.
            val cityId = pClient?.city?.objectId
            val city: String?
            if(cityId != null) {
                city = City.findCityId(cityId, latitude, longitude)
            }else{
                // get city from coord
                city = City.findCityIdByLocation(latitude, longitude)
            }

            val sm = presenter.sessionManager
            val smCity = sm.getCityId()
            // A null or blank city skips all session and config updates, but ads are still
            // requested with that value.
            if(!city.isNullOrBlank()){
                if(smCity.isNullOrBlank() || smCity!=city) {
                    sm.setCityId(city)
                }
                val pUser = ParseUser.getCurrentUser()
                if(pUser == null){
                    presenter.configApp.loadConfig(state, city)
                }else{
                    // the client's city changed: move the topic subscriptions and the saved city
                    if (!cityId.isNullOrEmpty() && cityId != city) {
                        presenter.configApp.loadConfig(state, city)
                        val client = ParseClient.ensureClient().client
                        if (client != null) {
                            // The old topics are dropped first because getSubscribedCity is read
                            // here and overwritten just after.
                            FirebaseTopicManager.unsubscribeCity(sm.getSubscribedCity())
                            FirebaseTopicManager.unsubscribeGenders(sm.getSubscribedCity())

                            sm.setSubscribedCity(city)
                            FirebaseTopicManager.activatePassenger(client.genderIndex, city)

                            val updated = ParseObject.createWithoutData("Cidade", city)
                            client.city = updated
                            client.saveInBackground()
                        }
                    }
                }
            }
            val offers = Advertisement.getAll(city)
            // Rethrows the lookup failure so that the catch block below logs it.
            if (offers.isFailure) throw offers.exceptionOrNull()!!
            runOnMain { presenter.view.showOffers(offers.getOrNull()!!) }
        } catch (e: Exception) {
            Log.d("HomePresenter", "loadAds Error:${e.message}")
            e.printStackTrace()
        }
    }
}
