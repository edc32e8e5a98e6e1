package com.galnodor.ui.wallet

import android.app.Activity
import android.view.View
import com.galnodor.core.ParseClient
import com.galnodor.models.City
import com.galnodor.models.Client
import com.galnodor.models.PaymentMethods
import com.galnodor.models.Promotion
import com.parse.ParseGeoPoint
import com.parse.ParseObject
import com.parse.ParsePolygon
import com.parse.ParseUser
import kotlinx.coroutines.runBlocking

/**
 * Object ids of the MetodosPagamento rows that seed() activates; cities list methods by these ids.
 */
const val PIX = "f42a780b3c"
const val CASH = "KKmNHsKvow"
const val DEBIT_CARD = "QPwr0Un2Qr"
const val CREDIT_CARD = "Au76Z7CsIT"
const val IN_APP_CARD = "VD5cfPDBvE"
/**
 * Inside seedCity's square, which runs from -23 to -24 latitude and from -46 to -47 longitude.
 */
val INSIDE = ParseGeoPoint(-23.5, -46.6)

/** Signs a passenger up with a client record that [shape] fills, loaded as the app's client. */
fun signInClient(shape: Client.() -> Unit = {}): Client {
    // nanoTime keeps each username unique, since Parse rejects signing up a taken name.
    val user = ParseUser().apply { username = "ana${System.nanoTime()}"; setPassword("secret"); signUp() }
    val client = Client().apply { this.user = user; shape(); save() }
    runBlocking { ParseClient.syncUserSession() }
    return client
}

/** An active city around [INSIDE] that takes the [methods]. */
fun seedCity(methods: List<String>? = null) = ParseObject("Cidade").apply {
    put("status", true)
    // With null, the city has no paymentMethods field at all.
    methods?.let { put("paymentMethods", it) }
    put("shape", ParsePolygon(listOf(ParseGeoPoint(-23.0, -47.0), ParseGeoPoint(-23.0, -46.0), ParseGeoPoint(-24.0, -46.0), ParseGeoPoint(-24.0, -47.0))))
    save()
}

/** The city, payment-method and promotion lookups keep their answers for the process; each test starts without them. */
fun resetCaches() {
    City.cityId = null
    City.paymentMethods = null
    // These caches are private static fields, so they are reached by reflection, and set(null,
    // ...) works only on static fields.
    for (field in listOf(PaymentMethods::class.java.getDeclaredField("paymentMethods"), Promotion::class.java.getDeclaredField("cachedPromotions"))) {
        field.isAccessible = true
        field.set(null, null)
    }
}

fun <T : View> Activity.view(id: Int): T = findViewById(id)
