/*
 * Serializable value holder for an ad's image URI, action URL and format, all nullable, exposed
 * only through getters; toString labels it "Ads".
 */
package com.galnodor.models

import java.io.Serializable

data class Ad(
    private val imagesUri: String?,
    private val actionsUrl: String?,
    private val format: String?
): Serializable {

    fun getImagesUri(): String? {
        return imagesUri
    }

    fun getActionsUrl(): String? {
        return actionsUrl
    }

    fun getFormat(): String? {
        return format
    }

    override fun toString(): String {
        return "Ads(imagesUri=$imagesUri, actionsUrl=$actionsUrl, format=$format)"
    }

}
