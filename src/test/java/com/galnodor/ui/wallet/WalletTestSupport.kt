package com.galnodor.ui.wallet

import com.galnodor.core.ParseClient
import com.galnodor.models.Client
import com.parse.ParseUser
import kotlinx.coroutines.runBlocking

/** Signs a passenger up with a client record that [shape] fills, loaded as the app's client. */
fun signInClient(shape: Client.() -> Unit = {}): Client {
    val user = ParseUser().apply { username = "ana"; setPassword("secret"); signUp() }
    val client = Client().apply { this.user = user; shape(); save() }
    runBlocking { ParseClient.syncUserSession() }
    return client
}
