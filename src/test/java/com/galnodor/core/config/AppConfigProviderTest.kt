/*
 * Tests AppConfigProvider against the backend rows it reads and the local config it writes into
 * the session preferences. Each loadConfig call takes the app hash and, optionally, a city id, and
 * returns a Result.
 */
package com.galnodor.core.config

import com.galnodor.MobAppsApplication
import com.galnodor.models.City
import com.parse.ParseObject
import com.parse.ParseQuery
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Config loading: the app's config row, its integrations and its city's settings into the preferences. */
@RunWith(RobolectricTestRunner::class)
class AppConfigProviderTest {
    private val prefs = (RuntimeEnvironment.getApplication() as MobAppsApplication).sessionManager
    private val loader = AppConfigProvider.create(prefs)

    /** The start's seed holds the config row; each test fills or removes it. */
    private val configRow get() = ParseQuery.getQuery<ParseObject>("ConfiguracoesApp").first

    /**
     * Fills the config row with a passenger contact email and a realtime URL, and adds an
     * AppIntegrations row keyed by app-hash with the Facebook settings.
     */
    private fun seed() {
        configRow.apply {
            put("configuracoes_app_passageiro", JSONObject("""{"contactInfo":{"email":"help@app.test"}}"""))
            put("realTime", JSONObject("""{"url":"127.0.0.1"}"""))
        }.save()
        ParseObject("AppIntegrations").apply {
            put("hashkey", "app-hash")
            put("config", JSONObject("""{"integrations":{"facebook":{"facebookApiKey":"fb-app","facebookClientToken":"fb-token"}}}"""))
        }.save()
    }

    @Test
    fun theConfigRowItsIntegrationsAndTheCitySettingsAreStored() = runBlocking {
        seed()
        assertTrue(loader.loadConfig("app-hash").isSuccess)
        with(prefs.localConfig) {
            assertEquals("help@app.test", contactEmail)
            assertEquals("fb-app", facebookApiKey)
            assertEquals("127.0.0.1", realTimeUrl)
        }
        val city = City().apply {
            put("status", true)
            put("configsClient", JSONObject("""{"contactInfo":{"email":"city@app.test"}}"""))
            save()
        }
        // With an active city whose configsClient sets its own email, that email replaces the one
        // from the config row.
        assertTrue(loader.loadConfig("app-hash", city.objectId).isSuccess)
        assertEquals("city@app.test", prefs.localConfig.contactEmail)
    }

    @Test
    fun withoutAConfigRowLoadingFailsAndAnUnregisteredAppGetsNoIntegrations() = runBlocking {
        val row = configRow
        row.delete()
        // Without the row, loading fails and the contact email stays empty.
        assertTrue(loader.loadConfig("app-hash").isFailure)
        assertEquals("", prefs.localConfig.contactEmail)
        // Saves an empty row under the deleted objectId, so configRow finds one again before seed
        // fills it.
        ParseObject.createWithoutData("ConfiguracoesApp", row.objectId).save()
        seed()
        // other-hash matches no AppIntegrations row, so loading still succeeds but leaves the
        // Facebook key empty.
        assertTrue(loader.loadConfig("other-hash").isSuccess)
        assertEquals("", prefs.localConfig.facebookApiKey)
    }
}
