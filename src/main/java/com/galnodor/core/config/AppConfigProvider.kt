package com.galnodor.core.config

import com.galnodor.data.AppPreferences
import com.galnodor.models.AppConfig
import com.galnodor.models.City

/**
 * Makes the [ConfigLoader] that reads the ConfiguracoesApp row, the integrations that the cloud
 * keeps for the app's hash key and, given a city, that city's settings, and stores the Config
 * that they make in the preferences.
 */
object AppConfigProvider {
    val provider get() = this

    fun create(prefs: AppPreferences): ConfigLoader = object : ConfigLoader {
        // Any failure, including a missing config row, comes back as a failed Result instead of
        // being thrown.
        override suspend fun loadConfig(app: String, countryCode: String?) = runCatching {
            val appConfig = AppConfig.fetchConfig() ?: throw IllegalStateException("no app config")
            AppConfig.fetchSettingsMap(app)?.let { appConfig.applyIntegrations(it) }
            // City settings and the boarding fee are loaded only when a country code is given.
            countryCode?.let {
                appConfig.setExtraSettings(City.fetchConfigsClient(it))
                appConfig.loadBoardingFee(City.configsDriver)
            }
            // The Config reaches the preferences only when every step before it succeeded.
            appConfig.buildConfig().also { prefs.localConfig = it }
        }
    }

    /**
     * createLoader and fromPreferences are other names for create, and provider is this object.
     */
    fun createLoader(prefs: AppPreferences) = create(prefs)

    fun fromPreferences(prefs: AppPreferences) = create(prefs)
}
