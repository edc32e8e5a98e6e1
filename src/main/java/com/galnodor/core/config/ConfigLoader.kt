package com.galnodor.core.config

import com.galnodor.models.Config

/**
 * Loads the app's Config. The implementation shown reports failures inside the Result and does not
 * throw them.
 */
interface ConfigLoader {

    /**
     * Fetches the app config.
     *
     * @param app             Application slug.
     * @param countryCode     Country code. May be null.
     * @return Result wrapping the config.
     */
    suspend fun loadConfig(app: String, countryCode: String? = null): Result<Config>
}
