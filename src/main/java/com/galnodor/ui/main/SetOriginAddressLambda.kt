/*
 * Reverse-geocodes a coordinate for the origin, first through LocationManager2 and then through
 * the LocationIQ service whenever that gives no address or no name. Results go to the
 * onLocalLocationAccord callback when one is given and otherwise to the presenter's view, always
 * posted to the main thread. Failures go to onFailure or to an error badge. If searchCity is set,
 * it also starts a city search on the presenter.
 */
package com.galnodor.ui.main

import android.location.Address
import android.util.Log
import com.galnodor.R
import com.galnodor.core.LocationManager2
import com.galnodor.core.LogManager
import com.galnodor.services.connect.RetrofitClient
import com.galnodor.utils.runOnMain
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

internal class SetOriginAddressLambda(
    private val lat: Double,
    private val lng: Double,
    private val searchCity: Boolean,
    private val presenter: MainPresenter,
    private val locationIqKey: String,
    private val onLocalLocationAccord: ((Double, Double, Address) -> Unit)?,
    private val onFailure: (() -> Unit)?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Log.d("MainPresenter", "setOriginAddress:")
        LogManager.logEvent("search_origin_main")
        val address = LocationManager2.getAddressByLocation(lat, lng)

        if (searchCity) {
            // The flag is raised before searchCity runs, so it is already set during that call.
            presenter.forceCitySearch = true
            presenter.searchCity(lat, lng)
        }
        var name: String? = null
        if (address != null) {
            // The street name is preferred, with the first full address line as a fallback; a null
            // name sends the flow to LocationIQ even when a local address exists.
            name = address.thoroughfare
            if (name == null) name = address.getAddressLine(0)
        }
        if (address != null && name != null) {
            val finalName = name
            val finalAddress = address
            runOnMain {
                if (onLocalLocationAccord != null) {
                    onLocalLocationAccord(lat, lng, finalAddress)
                } else {
                    presenter.view.showLocation(lat, lng, finalName, finalAddress)
                }
            }
        } else {
            try {
                LogManager.logEvent("search_origin_main_location_iq")

                // execute() runs the request synchronously on the coroutine's thread, and view
                // updates are posted with runOnMain.
                val call = RetrofitClient.createLocationIqService(locationIqKey).reverseGeocode(lat, lng)
                val response = call.execute()
                val result = response.body()
                if (response.isSuccessful && result != null) {
                    val address2 = Address(Locale.getDefault())
                    var address_name = result.displayName
                    if (address_name != null) {
                        // Keeps the text before the first comma as the street name, so "Main
                        // Street, 10, Springfield" gives "Main Street".
                        address_name = address_name.split(",")[0]

                        // When address details exist, this is overwritten below by the same
                        // component.state value.
                        address2.adminArea = result.address?.state

                        val component = result.address
                        if (component != null) {
                            address2.thoroughfare = address_name
                            address2.adminArea = component.state
                            address2.subAdminArea = component.city
                            address2.subLocality = component.suburb
                            address2.subThoroughfare = component.houseNumber
                            address2.postalCode = component.postcode
                        }
                    }

                    // If displayName was null, address2 stays empty and the view receives a null
                    // name.
                    val finalAddress2 = address2
                    val finalAddressName = address_name
                    runOnMain {
                        if (onLocalLocationAccord != null) {
                            onLocalLocationAccord(lat, lng, finalAddress2)
                        } else {
                            presenter.view.showLocation(lat, lng, finalAddressName, finalAddress2)
                        }
                    }
                } else {

                    // A failed HTTP status or an empty body is recorded as an exception built from
                    // the code and message, for example "code:404 message:Not Found".
                    LogManager.logEvent("search_origin_main_location_iq_fail")

                    val sb = StringBuilder()
                    sb.append("code:").append(response.code()).append(" ")
                    sb.append("message:").append(response.message())

                    LogManager.recordException2(Exception(sb.toString()))

                    runOnMain {
                        if (onFailure != null) {
                            onFailure()
                        } else {
                            presenter.view.showBadgeCount(R.string.error_default_message)
                        }
                    }
                }
            } catch (e1: Exception) {
                // Network and parsing errors are reported the same way as a failed response.
                e1.printStackTrace()
                LogManager.logEvent("search_origin_main_location_iq_error")
                LogManager.recordException2(e1)

                runOnMain {
                    if (onFailure != null) {
                        onFailure()
                    } else {
                        presenter.view.showBadgeCount(R.string.error_default_message)
                    }
                }
            }

        }
    }
}
