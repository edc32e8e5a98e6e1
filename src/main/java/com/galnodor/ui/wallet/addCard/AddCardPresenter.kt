/*
 * Reads the current Parse session token and client object id in a coroutine. It passes them to the
 * view on the main thread, or reports a load error if either is missing or any step throws. onBack
 * moves the page's close request onto the main thread.
 */
package com.galnodor.ui.wallet.addCard

import android.util.Log
import com.galnodor.core.ParseClient
import com.galnodor.core.mvp.BasePresenter
import com.galnodor.utils.runOnMain
import com.parse.ParseUser
import kotlinx.coroutines.launch

class AddCardPresenter (private val view: AddCardView): BasePresenter(){

    fun loadUserSession() {
        Log.d(TAG, "init:" )
        launch {
            try {
                // If there is no current user, reading sessionToken throws, and the catch below
                // turns that into showLoadError.
                val sessionToken = ParseUser.getCurrentUser().sessionToken ?: throw Exception("No have Session")
                val client = ParseClient.ensureClient().client  ?: throw Exception("No have client")

                runOnMain { view.showWebView(sessionToken, client.objectId) }
            }catch (e: Exception){
                e.printStackTrace()
                runOnMain { view.showLoadError() }
            }
        }
    }
    fun onBack(){
        Log.d(TAG, "onBack:" )
        launch {
            runOnMain { view.onBack() }
        }
    }

    companion object {

        private const val TAG = "AddCardPresenter"
    }
}
