/*
 * Keeps a device's messaging-topic subscriptions in step with a passenger's state, building every
 * topic name from one shared prefix plus suffixes for active, inactive, city and gender groups.
 * activatePassenger and deactivatePassenger are the public entry points that move the device
 * between the inactive topic and the active, per-city and per-gender topics, while the private
 * helpers each handle one group. handleNotification checks incoming topic messages against the
 * current city, drops subscriptions to other cities' topics and calls the callback otherwise.
 * Every call goes to the shared FirebaseMessaging instance, and nothing here records what is
 * subscribed.
 */
package com.galnodor.core

import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.galnodor.utils.runOnMain
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object FirebaseTopicManager {

    private val TAG = "FirebaseManager"
    private var activePassengersSuffix: String = "_passageiros_ativos"
    private var inactivePassengersSuffix: String = "_passageiros_desativados"
    private var citySuffix: String = "_cidade"
    /**
     * Gender codes that have topics; both gender methods walk the whole list so a topic for a
     * previous gender is left behind.
     */
    private val genders: List<Int> = listOf(1, 2, 3, 4)

    private fun unsubscribeInactivePassengers() {
        FirebaseMessaging.getInstance()
            .unsubscribeFromTopic("com.mobapps.client.gocar$inactivePassengersSuffix")
    }

    fun unsubscribeCity(city: String?) {
        val firebaseMessaging = FirebaseMessaging.getInstance()

        // A null city skips both city topics; otherwise the city follows an underscore, e.g.
        // Recife gives a name ending in _cidade_Recife.
        city?.let { _city ->
            firebaseMessaging
                .unsubscribeFromTopic("com.mobapps.client.gocar$activePassengersSuffix" + "_$_city")
            firebaseMessaging
                .unsubscribeFromTopic("com.mobapps.client.gocar$citySuffix" + "_$_city")
        }
    }

    fun unsubscribeGenders(city: String?) {
        val firebaseMessaging = FirebaseMessaging.getInstance()
        genders.forEach { gender ->
            val topic: String = "com.mobapps.client.gocar_gender_$gender"
            firebaseMessaging.unsubscribeFromTopic(topic)
            city?.let {
                firebaseMessaging.unsubscribeFromTopic(topic + "_cidade_$city")
            }
        }
    }

    private fun subscribeActiveCity(city: String?) {
        val firebaseMessaging = FirebaseMessaging.getInstance()

        city?.let { _city ->
            firebaseMessaging
                .subscribeToTopic("com.mobapps.client.gocar$activePassengersSuffix" + "_$_city")
            firebaseMessaging
                .subscribeToTopic("com.mobapps.client.gocar$citySuffix" + "_$_city")
        }
    }

    private fun subscribeInactivePassengers() {
        FirebaseMessaging.getInstance()
            .subscribeToTopic("com.mobapps.client.gocar$inactivePassengersSuffix")
    }

    private fun subscribeGender(gender: Int?, city: String?) {
        val firebaseMessaging = FirebaseMessaging.getInstance()

        // With gender 2 and city Recife, this joins gender_2 and gender_2_cidade_Recife and leaves
        // codes 1, 3 and 4; a code outside the list leaves all four, and null does the same
        // through unsubscribeGenders.
        gender?.let {
            genders.forEach { genderItem ->
                val topic: String = "com.mobapps.client.gocar_gender_$genderItem"

                if (it == genderItem) {
                    firebaseMessaging.subscribeToTopic(topic)
                    city?.let {
                        firebaseMessaging.subscribeToTopic(topic + "_cidade_$city")
                    }
                } else {
                    firebaseMessaging.unsubscribeFromTopic(topic)
                    city?.let {
                        firebaseMessaging.unsubscribeFromTopic(topic + "_cidade_$city")
                    }
                }
            }
        } ?: unsubscribeGenders(city)
    }

    fun handleNotification(city: String?, remoteMessage: RemoteMessage, onSuccess: () -> Unit) {
        // Launches in a fresh scope on the main dispatcher, so this method returns before the
        // filtering runs.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                city?.let { city ->
                    val from: String? = remoteMessage.from

                    from?.let { from ->
                        val fromSplit = from.split("/")

                        // A topic sender reads like /topics/<name>, which splits into an empty
                        // string, topics and the name, so index 2 holds the topic name; a fourth
                        // part is used instead when present.
                        if (fromSplit.isNotEmpty() && fromSplit.size >= 3 && fromSplit[2].isNotEmpty()) {
                            // Takes the second underscore-separated piece: a name ending in
                            // _cidade_Recife gives _cidade and can be dropped, while gender and
                            // active-passenger names give _gender or _passageiros and pass
                            // through. A name without an underscore throws, so the catch runs and
                            // onSuccess is not called.
                            val fromCitySuffix = if (fromSplit.size >= 4)
                                "_${fromSplit[3].split("_")[1]}"
                            else
                                "_${fromSplit[2].split("_")[1]}"

                            // A message from another city's topic: drop that subscription instead of delivering it
                            if (!from.contains(city) && fromCitySuffix.endsWith(citySuffix, true)) {
                                val firebaseMessaging = FirebaseMessaging.getInstance()
                                if (fromSplit.size >= 4)
                                    firebaseMessaging.unsubscribeFromTopic(fromSplit[3])
                                else
                                    firebaseMessaging.unsubscribeFromTopic(fromSplit[2])
                                return@launch
                            }
                        }
                    }
                }
                // Reached when city or sender is null, the sender does not parse, or the topic
                // contains the current city as a substring.
                runOnMain { onSuccess() }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun activatePassenger(gender: Int?, city: String?) {
        val firebaseMessaging = FirebaseMessaging.getInstance()

        // Reverses deactivatePassenger: leave the inactive topic, join the general active topic,
        // then the city and gender topics.
        unsubscribeInactivePassengers()
        firebaseMessaging.subscribeToTopic("com.mobapps.client.gocar$activePassengersSuffix")
        subscribeActiveCity(city)
        subscribeGender(gender, city)
    }

    fun deactivatePassenger(city: String?) {
        FirebaseMessaging.getInstance()
            .unsubscribeFromTopic("com.mobapps.client.gocar" + activePassengersSuffix)
        // Only gender topics are dropped for this city; city topics joined by subscribeActiveCity
        // stay until unsubscribeCity is called.
        unsubscribeGenders(city)
        subscribeInactivePassengers()
    }
}
