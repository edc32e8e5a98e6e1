/*
 * Calls the Parse cloud function "getIntegrationsConfig" with a fixed package name and the hash
 * key given at construction, and returns its map result or null.
 */
package com.galnodor.models

import com.parse.ParseCloud
import kotlinx.coroutines.CoroutineScope

import java.util.HashMap

internal class IntegrationsConfigFetcher(private val hashKey: String) : suspend (CoroutineScope) -> HashMap<*, *>? {

    override suspend fun invoke(scope: CoroutineScope): HashMap<*, *>? {
        val params = java.util.HashMap<String, Any>()

        params["pacote"] = "com.mobapps.client.gocar"
        params["hashkey"] = hashKey

        return ParseCloud.callFunction("getIntegrationsConfig", params)
    }
}
