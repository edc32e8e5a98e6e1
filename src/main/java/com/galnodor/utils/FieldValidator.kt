package com.galnodor.utils

import android.content.Context
import android.widget.EditText
import com.parse.ParseCloud

class FieldValidator(context: Context?) {
    /** A field that holds more than blanks. */
    fun validate(field: EditText) = !field.text.isNullOrBlank()

    /**
     * callFunction blocks until the cloud function answers, so call it off the main thread; a null
     * answer counts as false.
     */
    companion object {
        /** Whether an account already holds the value, e.g. {field: "email", input, app: "client"}. */
        fun checkFieldExists(params: Map<String, String>): Boolean =
            ParseCloud.callFunction<Boolean>("checkFieldExists", params) == true
    }
}
