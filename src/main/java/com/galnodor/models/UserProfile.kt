/*
 * Holds a user's display fields and groups the two Parse Cloud calls of SMS verification.
 * sendSmsVerificationCode asks the server to send a code to the phone. verifySmsCode then submits
 * the code the user typed. Both discard the function result and report failure only by throwing.
 */
package com.galnodor.models

import com.galnodor.utils.StringUtils
import com.parse.ParseCloud
import com.parse.ParseException
import java.util.Calendar

data class UserProfile(val name: String?,
                       val rating: String?,
                       val urlPhoto: String?,
                       val ride: String?,
                       val companyId: String? = null) {

    companion object SmsVerifier {
        /**
         * The nonce is the current time in milliseconds, then the phone number, then 9 random
         * characters. A new one is built on every send.
         */
        private fun buildNonce(phoneNumber: String): String {
            val timeInMillis = Calendar.getInstance().timeInMillis.toString()
            return timeInMillis + phoneNumber + StringUtils.randomString(9)
        }

        @Throws(ParseException::class)
        suspend fun sendSmsVerificationCode(phoneNumber: String,
                                            action: String,
                                            hash: String,
                                            locale: String) {

            val params = mapOf(
                "phoneNumber" to phoneNumber,
                "action" to action,
                "nsu" to buildNonce(phoneNumber),
                "hash" to hash,
                "locale" to locale
            )

            ParseCloud.callFunction<Any>("sendSMSVerificationCode", params)
        }

        @Throws(ParseException::class)
        suspend fun verifySmsCode(phoneNumber: String, token: String) {
            // The code is sent as an Int, so a non-numeric token throws NumberFormatException
            // before any call is made, and leading zeros are dropped: "0123" is sent as 123.
            val params = mapOf("user" to phoneNumber, "code" to token.toInt())
            ParseCloud.callFunction<Any>("confirmSms", params)
        }

    }

    override fun toString(): String {
        return "User(name=$name, rating=$rating, urlPhoto=$urlPhoto, ride=$ride, companyId=$companyId)"
    }
}
