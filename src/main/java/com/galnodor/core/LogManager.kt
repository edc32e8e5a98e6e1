/*
 * Sends analytics events to Firebase Analytics and, when the Facebook SDK is initialized, to a
 * Facebook AppEventsLogger. It also writes Crashlytics log messages and non-fatal exceptions.
 * Facebook events need init to have run first, because the logger stays null until then.
 */
package com.galnodor.core

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

object LogManager {
    const val TAG = "LogManager"
    private var appEventsLogger: AppEventsLogger? = null
    /**
     * Every value is stored as a string, and a new Bundle is built for each destination.
     */
    private fun Map<String, String>.toBundle(): Bundle {
        val bundle = Bundle()
        for ((key, value) in this) {
            bundle.putString(key, value)
        }
        return bundle
    }

    fun init(context: Context) {
        appEventsLogger = AppEventsLogger.newLogger(context)
    }

    fun logEvent(event: String, params: Map<String, String> = mapOf()) {
        Log.d(TAG, "log: event=$event, params=$params")
        Firebase.analytics.logEvent(event, params.toBundle())
        if(FacebookSdk.isInitialized()){
            appEventsLogger?.logEvent(event, params.toBundle())
        }
    }

    fun logCrashMessage(message: String?) {
        // Null messages are dropped instead of being sent to Crashlytics.
        if(message != null)
            FirebaseCrashlytics.getInstance().log(message)
    }

    fun recordException2(ex: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(ex)
    }
}
