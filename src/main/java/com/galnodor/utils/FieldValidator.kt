package com.galnodor.utils

import com.parse.ParseCloud

object FieldValidator {
    /** Whether an account already holds the value, e.g. {field: "email", input, app: "client"}. */
    fun checkFieldExists(params: Map<String, String>): Boolean =
        ParseCloud.callFunction<Boolean>("checkFieldExists", params) == true
}
