/*
 * Loads pages of past rides through the Parse client and exposes them as LiveData for a
 * HistoricView. Each loadRides call fetches one page at the skip offset inside a coroutine. The
 * first page is split between ride and rides, and later pages are appended to rides. View calls go
 * through runOnMain, and LiveData is set with postValue. Once an empty page sets loading, every
 * later call returns at once.
 */
package com.galnodor.ui.historic

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galnodor.core.ParseClient
import com.galnodor.core.mvp.BasePresenter
import com.galnodor.models.Ride
import com.galnodor.utils.runOnMain
import kotlinx.coroutines.launch

class RideHistoricPresenter(val view: HistoricView): BasePresenter(){

    companion object {
        private const val TAG = "RideHistoricPresenter"
    }
    /**
     * Starts empty so the first load is handled as the first page.
     */
    val rides = MutableLiveData<List<Ride>>().apply { value = emptyList() }
    val ride = MutableLiveData<Ride>().apply { value = null }
    private var loading = false

    fun loadRides(skip: Int = 0) {
        Log.d(TAG, "loadRides skip:" + skip)
        if (loading) { return }
        launch {
            try {
                val client = ParseClient.ensureClient().client
                if (client != null) {
                    val response = Ride.FACTORY.fetchRides(skip, client)
                    // If no rides are shown yet and the first page is empty, the view shows its
                    // history state instead of the empty state.
                    if (rides.value.isNullOrEmpty() && response.isEmpty()) {
                        runOnMain { view.showHistory() }
                    } else {
                        // an empty page means there is nothing more to load
                        loading = response.isEmpty()
                        if (loading) {
                            runOnMain { view.showEmptyState() }
                        }
                        // For example, a first page [a, b, c] gives ride = a and rides = [b, c],
                        // and a later page [d] makes rides [b, c, d].
                        if (rides.value.isNullOrEmpty()) {
                            if (response.size == 1) {
                                ride.postValue(response.firstOrNull())
                                rides.postValue(emptyList())
                                runOnMain { view.hideLoading() }
                            } else {
                                ride.postValue(response.firstOrNull())
                                rides.postValue(response.drop(1))
                            }
                        }  else {
                            rides.postValue(rides.value?.let { it + response })
                        }
                    }
                } else {
                    runOnMain {
                        view.showError()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnMain {
                    view.showError()
                }
            }
        }
    }
}
