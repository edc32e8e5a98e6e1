/*
 * Looks up active cities on the Parse server for the sign-up city picker, running the query on the
 * IO dispatcher and fetching only each match's objectId and nome.
 */
package com.galnodor.ui.account.singup

import android.util.Log
import com.galnodor.models.City
import com.parse.ParseQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetCitiesByNameUseCase {

    suspend operator fun invoke(cityName: String): List<City> = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "GetCitiesByNameUseCase: invoke:")

            val queryCity = ParseQuery.getQuery<City>("Cidade")
            // A non-empty name matches by prefix of searchName with no explicit limit, while an
            // empty name lists up to 100 active cities instead.
            if (cityName.isNotEmpty()) {
                queryCity.whereStartsWith(
                    "searchName",
                    cityName
                )
            } else {
                queryCity.limit = 100
            }

            queryCity.whereEqualTo("status", true)
            queryCity.selectKeys(listOf("objectId","nome"))

            return@withContext queryCity.find()


        }catch (ex: java.lang.Exception){
            // Any query or network failure is logged and becomes an empty list, so callers cannot
            // tell "no matches" from an error.
            Log.d(TAG, "GetCitiesByNameUseCase: invoke fail:"+ex.message)
            ex.printStackTrace()
            return@withContext  emptyList()
        }
    }

    companion object {
        private const val TAG = "GetCitiesByNameUseCase"
    }

}
