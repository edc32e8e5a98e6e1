/*
 * Fetches app settings as a suspend function by reading the first object of the Parse class
 * "ConfiguracoesApp" and wrapping it in AppConfig.
 */
package com.galnodor.models

import com.parse.ParseObject
import com.parse.ParseQuery
import kotlinx.coroutines.CoroutineScope

internal class AppConfigFetcher : suspend (CoroutineScope) -> AppConfig {
    override suspend fun invoke(scope: CoroutineScope): AppConfig {
        val parseObject = ParseQuery<ParseObject>("ConfiguracoesApp").first
        return AppConfig(parseObject)
    }
}
