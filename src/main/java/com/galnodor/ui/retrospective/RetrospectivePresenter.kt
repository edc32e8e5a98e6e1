/*
 * Gives the retrospective screen its credentials and turns the page's image JSON into images saved
 * to the gallery. loadWebView and parseImages each run in a coroutine launched by the presenter.
 * Each reports its result to the view through runOnMain, with either the success callback or a
 * failure callback. The companion function decides whether the feature is offered at all.
 */
package com.galnodor.ui.retrospective

import android.content.ContentResolver
import android.net.Uri
import com.galnodor.core.mvp.BasePresenter
import com.galnodor.data.AppPreferences
import com.galnodor.utils.ImageUtils
import com.galnodor.utils.SignatureUtils
import com.galnodor.utils.runOnMain
import com.parse.ParseUser
import org.json.JSONArray
import java.util.Calendar
import kotlinx.coroutines.launch

class RetrospectivePresenter(
    private val view: RetrospectiveView,
    private val sessionManager: AppPreferences,
    private val contentResolver: ContentResolver
) : BasePresenter() {

    fun parseImages(imagesJson: String) {
        this.launch {
            try {
                // An exception while parsing, decoding or saving ends the whole batch. Images
                // saved before the failure stay in the gallery, but showPhotos is not called.
                val json = JSONArray(imagesJson)
                val array = arrayListOf<Uri>()
                // An empty array gives an empty list, which is still passed to showPhotos.
                for (i in 0 until json.length()) {
                    val bitmap = SignatureUtils.decodeBitmap(json.get(i).toString())
                    array.add(
                        ImageUtils.saveToGallery(
                            contentResolver = contentResolver,
                            imageFinal = bitmap
                        )
                    )
                }
                runOnMain { view.showPhotos(array) }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnMain { view.showEmptyState() }
            }
        }
    }

    fun loadWebView() = launch {
        try {
            // A failure to read the token or the client id is caught below and reported through
            // showLoadFailMessage.
            val sessionToken = ParseUser.getCurrentUser().sessionToken
            val clientId = sessionManager.getClientId()
            runOnMain { view.showMessage(clientId, sessionToken) }
        } catch (e: Exception) {
            e.printStackTrace()
            runOnMain { view.showLoadFailMessage() }
        }

    }

    companion object {
        fun isRetrospectiveAvailable(sessionManager: AppPreferences): Boolean {
            val endDate = Calendar.getInstance().apply { set(2025, 0 ,1 , 0, 0, 0) }
            // With milliseconds zeroed, the cutoff falls exactly on the hour. after() is strict,
            // so the feature is still available at the exact cutoff instant.
            endDate.set(Calendar.MILLISECOND, 0)
            val afterDate = Calendar.getInstance().after(endDate)
            return !afterDate && sessionManager.getLocalConfig().retrospectiveIsActive
        }
    }
}
