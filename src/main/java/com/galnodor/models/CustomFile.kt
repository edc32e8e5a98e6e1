/*
 * Holds a file's name and URL and serializes them into a JSON object tagged with a "__type" of
 * "File".
 */
package com.galnodor.models

import org.json.JSONException
import org.json.JSONObject

data class CustomFile(val name: String, val url: String) {

    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("name", name)
        json.put("url", url)
        json.put("__type", "File")
        return json
    }
}
