/*
 * Chooses and names payment methods stored as objects of the Parse class "MetodosPagamento".
 * fetchActivePayments loads the methods whose status is true and keeps them in a list shared
 * across the companion; later calls reuse that list unless it is empty. resolveAvailableMethod
 * checks an id against that cached list, while checkPaymentIsAvailable applies its own fallback
 * rules to a list the caller passes in. getMethodNameResId maps a method id to an integer resource
 * id.
 */
package com.galnodor.models

import android.util.Log
import com.parse.ParseObject
import com.parse.ParseQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PaymentMethods {
    companion object {
        private const val PAYMENT_METHODS_CLASS: String = "MetodosPagamento"

        const val LOG_TAG: String = "PaymentMethod"

        /**
         * These are Parse object ids of known methods, compared against objectId values returned
         * by queries.
         */
        const val PRIMARY_METHOD_ID: String = "f42a780b3c"

        const val DEFAULT_METHOD_ID: String = "KKmNHsKvow"

        const val SECONDARY_METHOD_ID: String = "QPwr0Un2Qr"

        const val TERTIARY_METHOD_ID: String = "Au76Z7CsIT"

        const val QUATERNARY_METHOD_ID: String = "VD5cfPDBvE"

        const val EXCLUDED_METHOD_ID: String = "qJ6dyVVMcC"

        // Cached payment methods, filled by the first active-payments query that finds none cached
        private lateinit var paymentMethods: List<ParseObject>

        /**
         * Returns methodActive when it appears in payments, and otherwise a fallback. Example:
         * with payments [EXCLUDED, B] and methodActive not listed, a blank priceAreaId gives B and
         * a non-blank one gives EXCLUDED_METHOD_ID.
         */
        fun checkPaymentIsAvailable(
            methodActive: String,
            payments: List<ParseObject>,
            priceAreaId: String?
        ): String {
            Log.d(LOG_TAG, "checkPaymentIsAvailable:")

            // An empty list yields DEFAULT_METHOD_ID even though that id is not in the list.
            if (payments.isEmpty()) {
                return DEFAULT_METHOD_ID
            }

            val found = payments.firstOrNull {
                it.getObjectId() == methodActive
            }

            if (found != null) {
                return methodActive
            }

            // A null or blank area skips EXCLUDED_METHOD_ID, but if every entry has that id, the
            // first entry is still returned.
            return if (priceAreaId == null || priceAreaId.isBlank()) {
                payments.firstOrNull { it.getObjectId() != EXCLUDED_METHOD_ID }?.objectId
                    ?: payments[0].objectId
            } else {
                payments[0].objectId
            }
        }

        suspend fun fetchActivePayments(): List<ParseObject> =
            withContext(Dispatchers.IO) {
                Log.d(LOG_TAG, "getAllActivePayments:")

                if (!::paymentMethods.isInitialized || paymentMethods.isEmpty()) {
                    Log.d(LOG_TAG, "[getAllActivePayments] Request in progress")

                    val query = ParseQuery.getQuery<ParseObject>(PAYMENT_METHODS_CLASS)
                    query.whereEqualTo("status", true)
                    // find() blocks, which is why the whole body runs on the IO dispatcher.
                    val freshPayments = query.find()

                    paymentMethods = freshPayments
                }

                paymentMethods
            }

        /**
         * Any id not listed maps to the else value.
         */
        fun getMethodNameResId(id: String): Int {
            Log.d(LOG_TAG, "getNameMethod:")
            return when (id) {
                SECONDARY_METHOD_ID -> 2132083667
                DEFAULT_METHOD_ID -> 2132083668
                TERTIARY_METHOD_ID -> 2132083666
                EXCLUDED_METHOD_ID -> 2132083672
                QUATERNARY_METHOD_ID -> 2132083669
                PRIMARY_METHOD_ID -> 2132083670
                else -> 2132083671
            }
        }

        /**
         * Example: with a cached list [B, C], methodId C returns C and methodId Z returns B; an
         * empty list returns DEFAULT_METHOD_ID.
         */
        suspend fun resolveAvailableMethod(
            methodId: String
        ): String {

            val availablePayments = fetchActivePayments()

            val exists = availablePayments
                .any { it.objectId == methodId }

            return when {
                exists -> methodId
                availablePayments.isNotEmpty() ->
                    availablePayments.first().objectId

                else -> DEFAULT_METHOD_ID
            }
        }

        suspend fun fetchPaymentsByIds(listIds: List<String>?): List<ParseObject> =

            withContext(Dispatchers.IO) {
                Log.d(LOG_TAG, "getPaymentMethodsByIds:")

                // Queries the given ids only while the cache is unset or empty, and does not store
                // that result; otherwise it returns the cached list.
                if (!::paymentMethods.isInitialized || paymentMethods.isEmpty()) {
                    Log.d(LOG_TAG, "[getPaymentMethodsByIds] Request in progress")

                    val query = ParseQuery.getQuery<ParseObject>(PAYMENT_METHODS_CLASS)
                    query.whereContainedIn("objectId", listIds)
                    val freshPayments = query.find()

                    return@withContext freshPayments
                }
                paymentMethods
            }
    }
}
