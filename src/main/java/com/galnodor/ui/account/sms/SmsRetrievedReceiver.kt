/*
 * Handles SMS Retriever broadcasts. On a success status it pulls the first standalone four-digit
 * number from the message and passes it to the CodeListener given at construction. It passes an
 * empty string when there is none.
 */
package com.galnodor.ui.account.sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import kotlin.text.Regex

class SmsRetrievedReceiver(private val codeListener: CodeListener) : BroadcastReceiver() {
    interface CodeListener {
        fun onCodeReceived(code: String)
    }

    /**
     * Other actions, and statuses that are missing or not SUCCESS, return without calling the
     * listener.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d(TAG, "onReceive:")
        val action = intent?.action
        if (SmsRetriever.SMS_RETRIEVED_ACTION == action) {
            val extras = intent?.extras
            val status = extras?.get(SmsRetriever.EXTRA_STATUS) as Status?
            if (status?.statusCode == CommonStatusCodes.SUCCESS) {
                // A missing message becomes an empty string, which reaches the listener as an
                // empty code.
                val message = extras?.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String? ?: ""
                // Pick the first standalone four-digit number from the SMS text
                val matcher = Regex("\\b\\d{4}\\b").find(message)
                // For example, "Code 4821 expires soon" gives "4821". A six-digit run such as
                // "123456" has no word boundary after four digits, so it yields "".
                val value = matcher?.value ?: ""
                codeListener.onCodeReceived(value)
            }
        }
    }

    companion object {
        private const val TAG = "SmsBroadcastReceiver"
    }
}
