/*
 * Represents a cancellation justification stored as a Parse object. Read-only properties expose
 * its stored fields. Two lookup methods turn its topic or object id into app values: a reason
 * group from the topic, and a description from the object id. The companion builds unfetched
 * references by id and runs queries on the IO dispatcher, returning a Result instead of throwing.
 */
package com.galnodor.models

import android.util.Log
import com.parse.ParseClassName
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@ParseClassName("JustificationCancel")
class JustificationCancel : ParseObject() {
    /**
     * Uses the Parse object id as the justification id, and gives an empty string while the object
     * id is null.
     */
    val justificationId get() = getObjectId().orEmpty()

    private val topic: String
        get() = getString(TOPIC_KEY).orEmpty()

    val isActive: Boolean
        get() = getBoolean(ACTIVE_KEY)

    val description: String
        get() = getString(DESCRIPTION_KEY).orEmpty()

    val type: String
        get() = getString(TYPE_KEY).orEmpty()

    /**
     * Only the vehicle topic looks at isDelivery. For example, a topic equal to
     * VEHICLE_DRIVER_GROUP.label with isDelivery true gives VEHICLE_DELIVERY_GROUP. A topic that
     * matches no label, including an empty one, falls back to the personal group.
     */
    fun getReasonGroup(isDelivery: Boolean = false): ReasonGroup {
        return when (topic) {
            ReasonGroup.PERSONAL_REASONS_GROUP.label -> ReasonGroup.PERSONAL_REASONS_GROUP
            ReasonGroup.VEHICLE_DRIVER_GROUP.label -> {
                if (isDelivery) ReasonGroup.VEHICLE_DELIVERY_GROUP else ReasonGroup.VEHICLE_DRIVER_GROUP
            }
            else -> ReasonGroup.PERSONAL_REASONS_GROUP
        }
    }

    /**
     * Matches the object id against each CancelReason id and returns that reason's
     * getDescriptionRes value for the given isDelivery. An unmatched or empty id resolves to
     * OTHERS.
     */
    fun getTopicDescription(isDelivery: Boolean = false): Int {
        Log.d(TAG, "getTopicDescription: id: $justificationId, isDelivery: $isDelivery")

        return when (justificationId) {
            CancelReason.DRIVER_ASKED_TO_CANCEL.id -> CancelReason.DRIVER_ASKED_TO_CANCEL.getDescriptionRes(isDelivery)
            CancelReason.DRIVER_WAS_RUDE.id -> CancelReason.DRIVER_WAS_RUDE.getDescriptionRes(isDelivery)
            CancelReason.LONG_WAIT_TIME.id -> CancelReason.LONG_WAIT_TIME.getDescriptionRes(isDelivery)
            CancelReason.UNABLE_SPEAK_TO_DRIVER.id -> CancelReason.UNABLE_SPEAK_TO_DRIVER.getDescriptionRes(isDelivery)
            CancelReason.DRIVER_LATE.id -> CancelReason.DRIVER_LATE.getDescriptionRes(isDelivery)
            CancelReason.ANOTHER_VEHICLE_ARRIVED_FASTER.id -> CancelReason.ANOTHER_VEHICLE_ARRIVED_FASTER.getDescriptionRes(isDelivery)
            CancelReason.CHANGED_BOARDING.id -> CancelReason.CHANGED_BOARDING.getDescriptionRes(isDelivery)
            CancelReason.NO_LONGER_NEEDED.id -> CancelReason.NO_LONGER_NEEDED.getDescriptionRes(isDelivery)
            CancelReason.DRIVER_NOT_COME.id -> CancelReason.DRIVER_NOT_COME.getDescriptionRes(isDelivery)
            else -> CancelReason.OTHERS.getDescriptionRes(isDelivery)
        }
    }

    companion object {
        private const val TAG = "JustificationCancel"
        private const val OBJECT_ID_KEY = "objectId"
        private const val ACTIVE_KEY = "active"
        private const val TYPE_KEY = "type"
        private const val TOPIC_KEY = "topic"
        private const val DESCRIPTION_KEY = "description"
        private const val CLIENT_KEY = "client"

        /**
         * Builds a reference with only the object id set and fetches nothing, so the getters
         * return empty strings or false until the object is fetched.
         */
        fun createWithId(id: String): JustificationCancel = ParseObject.createWithoutData(JustificationCancel::class.java, id)

        /**
         * Busca todas as justificativas ativas
         */
        suspend fun getAllActive(): Result<List<JustificationCancel>> = withContext(Dispatchers.IO) {
            try {
                Log.d(TAG, "getAllActiveJustifications")
                val query = ParseQuery.getQuery(JustificationCancel::class.java).apply {
                    // Matches rows whose active field is stored either as the string "true" or as
                    // the boolean true.
                    whereContainedIn(ACTIVE_KEY, arrayListOf("true", true))
                    // whereContains is a substring match, so any type value containing "client"
                    // qualifies.
                    whereContains(TYPE_KEY, "client")
                }
                // The page size of 1000 must stay equal to the 1000 used in the short-page check
                // and in the skip step below.
                query.limit = 1000
                val justifications = ArrayList<JustificationCancel>()
                try {
                    // Page through the results until a page comes back short
                    while (true) {
                        val result = query.find()
                        justifications.addAll(result)
                        // If the total is an exact multiple of the page size, for example 2000
                        // rows, a third query returns 0 rows and ends the loop.
                        if (result.size < 1000) {
                            break
                        }
                        query.skip = query.skip + 1000
                    }
                } catch (e: ParseException) {
                    // OBJECT_NOT_FOUND stops the paging but keeps the pages already collected. Any
                    // other ParseException reaches the outer catch and becomes a failure.
                    if (e.code != ParseException.OBJECT_NOT_FOUND) {
                        throw e
                    }
                }
                Result.success(justifications)
            } catch (e: Exception) {
                e.printStackTrace()
                Result.failure(e)
            }
        }

        /**
         * Busca uma justificativa por ID
         */
        suspend fun getById(justificationId: String): Result<JustificationCancel> = withContext(Dispatchers.IO) {
            try {
                Log.d(TAG, "getById: id: $justificationId")
                val query = ParseQuery.getQuery(JustificationCancel::class.java)
                query.whereEqualTo(OBJECT_ID_KEY, justificationId)
                // When no row matches, query.first throws a ParseException, so the caller gets
                // Result.failure rather than a null.
                Result.success(query.first)
            } catch (e: Exception) {
                e.printStackTrace()
                Result.failure(e)
            }
        }
    }
}
