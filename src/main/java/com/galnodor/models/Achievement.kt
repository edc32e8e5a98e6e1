/*
 * Defines the server-backed achievement record and a helper to fetch every active achievement for
 * a given Service2. The fetch builds a list of allowed "filter" values from the Service2's vehicle
 * and type fields. It then pages through the "status" = true rows in blocks of 1000 and collects
 * the results. Callers then check a measured value against each achievement with meetsRule, which
 * reads a comparison operator and a threshold from the "rule" string.
 */
package com.galnodor.models

import android.util.Log
import com.parse.ParseClassName
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery
import com.galnodor.utils.ParseClassNames
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@ParseClassName("Achievements")
class Achievement: ParseObject() {

    /**
     * Local flag kept only on this object; it is never written with put, so saving does not store
     * it.
     */
    private var active: Boolean = false
    /**
     * Each string getter returns "" instead of null when the field is missing.
     */
    fun getIdOrEmpty() = objectId ?: ""
    fun getLabel() = getString("label") ?: ""
    fun getType() = getString("type") ?: ""
    fun getRule() = getString("rule") ?: ""
    fun getKey() = getString("key") ?: ""
    fun getFilter() = getString("filter") ?: ""
    fun getPosOrNeg() = getString("posorneg") ?: ""
    /**
     * Exact, case-sensitive match: "positive" or an empty value counts as not positive.
     */
    fun isPositive() = getPosOrNeg() == "Positive"
    fun isActive() = active
    fun setActive(newValue: Boolean) { active = newValue }

    // The rule is an operator followed by a number, e.g. ">=10"
    fun meetsRule(value: Double): Boolean {
        return when {
            getRule().contains(">=") -> value >= getRule().substringAfter(">=").toDouble()
            getRule().contains(">")  -> value > getRule().substringAfter(">").toDouble()
            getRule().contains("<=") -> value <= getRule().substringAfter("<=").toDouble()
            getRule().contains("<")  -> value < getRule().substringAfter("<").toDouble()
            getRule().contains("=")  -> value == getRule().substringAfter("=").toDouble()
            else -> false
        }
    }

    companion object AchievementQuery {
        private const val TAG = "Achievements"

        suspend fun getAllActiveAchievements(p: Service2?=null): List<Achievement> {
            return withContext(Dispatchers.IO) {
                val maxLimitPerQuery = 1000
                var query: ParseQuery<Achievement>
                val result = mutableListOf<Achievement>()

                // A null argument gives [null]. Vehicle "carro" (case-insensitive) gives [null,
                // "car"]. Vehicle "moto" with type "transporte" gives [null, "moto"]. Anything
                // else gives only ["motoboy"], with no null entry.
                val categories = p?.let {
                    when {
                        it.vehicle.equals("carro", true) -> listOf(null, "car")
                        it.vehicle.equals("moto", true)
                                && it.type.equals("transporte", true ) -> {
                            listOf(null, "moto")
                        }
                        else -> listOf("motoboy")
                    }
                } ?: listOf(null)

                Log.d(TAG, "getAllActiveAchievements: category:$p")

                query = ParseQuery.getQuery<Achievement>(ParseClassNames.ACHIEVEMENTS)
                    .whereEqualTo("status", true)
                    .whereContainedIn("filter", categories)

                query.limit = maxLimitPerQuery

                try {
                    // Pages until a short page comes back. For example, 2300 matching rows take
                    // three queries returning 1000, 1000 and 300 rows.
                    while (true) {
                        val list = query.find()
                        result.addAll(list)
                        if (list.size < maxLimitPerQuery) break // finished
                        else query.skip += maxLimitPerQuery // continue
                    }
                } catch (failure: ParseException) {
                    // OBJECT_NOT_FOUND ends the loop quietly and returns whatever was already
                    // collected; every other Parse error propagates to the caller.
                    if (failure.code != ParseException.OBJECT_NOT_FOUND) throw failure
                }

                result
            }
        }
    }
}
