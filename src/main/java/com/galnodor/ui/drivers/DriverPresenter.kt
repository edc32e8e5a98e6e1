/*
 * Loads and edits driver lists stored on the Parse user under a caller-given key, and reports each
 * outcome to a view. Both list calls run in a coroutine, fetch the user from ParseClient and use
 * runOnMain before touching the view. The view is cast to DriverListViewable or DriverViewable at
 * each use, so a view lacking that interface fails at the cast. The drivers cache is filled by
 * initList and narrowed by removeDriver.
 */
package com.galnodor.ui.drivers

import android.util.Log
import com.galnodor.R
import com.galnodor.core.ParseClient
import com.galnodor.core.mvp.BasePresenter
import com.galnodor.data.AppPreferences
import com.galnodor.models.Driver
import com.galnodor.utils.runOnMain
import kotlinx.coroutines.launch

class DriverPresenter<T>(
    private val view: T,
    private val session: AppPreferences
) : BasePresenter() {

    /**
     * Holds the last list loaded by initList and stays null until a load succeeds; removeDriver
     * filters this copy rather than reloading.
     */
    private var drivers: List<Driver?>? = null

    fun initList(type: String) {
        Log.d(TAG, "initList type:$type")
        launch {
            try {
                val user = ParseClient.ensureClient().client
                if (user == null) {
                    Log.d(TAG, "initList: Fail user invalid!")
                    runOnMain { (view as DriverListViewable).showError(R.string.generic_error_message) }
                    return@launch
                }

                // A missing key yields null and leads to the empty state, while a stored but empty
                // list still goes to showDrivers.
                val list = user.getList<Any>(type)
                if (list != null) {
                    drivers = Driver.fromList(ArrayList(list))
                    runOnMain { (view as DriverListViewable).showDrivers(drivers) }
                    return@launch
                }
                runOnMain {
                    (view as DriverListViewable).showEmptyState()
                }
            } catch (e: Exception) {
                Log.d(TAG, "initList: Fail!")
                e.printStackTrace()
                runOnMain { (view as DriverListViewable).showError(R.string.generic_error_message) }
            }
        }
    }

    fun removeDriver(driver: Driver, type: String) {
        Log.d(TAG, "removeDriver: driver:$driver  type:$type")
        launch {
            try {
                val user = ParseClient.ensureClient().client
                if (user == null) {
                    Log.d(TAG, "removeDriver: Fail user invalid!")
                    runOnMain { (view as DriverListViewable).showError(R.string.generic_error_message) }
                    return@launch
                }

                // The stored list holds driver ids; if the id is not present, nothing is removed,
                // but the list is still written back and saved.
                val list: MutableList<String>? = user.getList(type)
                list?.remove(driver.id)

                // Remove from local cache
                drivers = drivers?.filter { it?.id != driver.id }

                // A key that was already missing is removed again rather than created, so this
                // path never adds an empty entry to the user.
                if (list == null) {
                    user.remove(type)
                } else {
                    user.put(type, list)
                }

                user.save()

                runOnMain {
                    // This branches on the stored list, not the cache, so a list emptied by this
                    // removal still calls showDrivers.
                    if (list != null) {
                        (view as DriverListViewable).showDrivers(drivers)
                    } else {
                        (view as DriverListViewable).showEmptyState()
                    }
                }

                Log.d(TAG, "removeDriver: Success!")
            } catch (e: Exception) {
                Log.d(TAG, "removeDriver: Fail!")
                e.printStackTrace()
                runOnMain { (view as DriverListViewable).showError(R.string.driver_remove_error_message) }
            }
        }
    }

    fun loadConfig() {
        val driverView = view as DriverViewable
        // Unlike the list calls, this reads local config synchronously, and ConfigDriver takes the
        // blacklist flag first.
        val fav = session.getLocalConfig().isEnabledDriverFavoriteList
        val black = session.getLocalConfig().isEnabledDriverBlackList
        driverView.onDriverSelected(ConfigDriver(black, fav))
    }

    companion object {
        private const val TAG = "DriverPresenter"
    }

    data class ConfigDriver(
        var blackListDriverEnable: Boolean = false,
        var favoriteListDriverEnable: Boolean = false
    )
}
