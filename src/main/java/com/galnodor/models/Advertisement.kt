/*
 * Loads passenger ads from the Parse class Publicidade and turns them into Ad values. The suspend
 * entry point runs the blocking Parse query on the IO dispatcher, so a main-thread caller can
 * await it. Query failures come back as Result.failure instead of being thrown.
 */
package com.galnodor.models

import android.util.Log
import com.parse.ParseClassName
import com.parse.ParseObject
import com.parse.ParseQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@ParseClassName("Publicidade")
class Advertisement: ParseObject() {

    companion object {
        private const val TAG = "Advertising"
        private const val SEGMENT_KEY = "segmento"
        private const val COVERAGE_KEY = "cobertura"
        private const val ACTIVE_KEY = "ativo"
        private const val FILE_KEY = "arquivo"
        private const val LINK_KEY = "link"
        private const val FORMAT_KEY = "format"
        private const val PASSENGERS_KEY = "passageiros"
        private const val ALL_KEY = "all"

        suspend fun getAll(cityId: String?): Result<ArrayList<Ad?>> {
            return withContext(Dispatchers.IO){
                try {
                    Log.d(TAG, "getAll")
                    val query = ParseQuery.getQuery(Advertisement::class.java)
                    query.whereEqualTo(ACTIVE_KEY,true)
                    // The null entry also matches ads with no coverage set. So the result holds
                    // ads for this city, ads marked "all" and ads with no coverage; a null cityId
                    // adds nothing beyond those.
                    query.whereContainedIn(COVERAGE_KEY, listOf(cityId,ALL_KEY,null))
                    query.setLimit(5)
                    // This is a substring match: the segment value only has to contain
                    // "passageiros".
                    query.whereContains(SEGMENT_KEY,PASSENGERS_KEY)
                    val result = query.find() ?: throw Exception("result is null!")
                    Result.success(result.map {
                        // Each row becomes an Ad of file URL, link and format, in that order. A
                        // row without a file gives a null URL.
                        Ad(
                            it?.getParseFile(FILE_KEY)?.url,
                            it.getString(LINK_KEY),
                            it.getString(FORMAT_KEY),
                        )
                    } as ArrayList<Ad?>)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Result.failure(e)
                }
            }
        }

    }
}
