package com.galnodor.ui.account.photo

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import com.galnodor.R
import com.galnodor.utils.ImageUtils
import com.galnodor.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** A new photo: a gallery picture is checked for one face (the host's detector finds none); the host has no camera. */
@RunWith(RobolectricTestRunner::class)
class PhotoActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aGalleryPictureWithoutOneFaceIsRefusedAndTheMissingCameraSaysSo() {
        val activity = Robolectric.buildActivity(PhotoActivity::class.java, Intent(app, PhotoActivity::class.java)).setup().get()
        activity.findViewById<View>(R.id.fabGallery).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val file = File(app.cacheDir, "pick.jpg")
        file.writeBytes(ImageUtils.compressToJpeg(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 90))
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.photo_no_single_face) }
        assertFalse(activity.isFinishing)

        activity.findViewById<View>(R.id.camera_capture_btn).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.take_photo_problem) }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.containerPbValidatingPhoto).visibility)
    }

    @Test
    fun aGalleryPictureHandedOverAsContentReachesTheFaceCheck() {
        val activity = Robolectric.buildActivity(PhotoActivity::class.java, Intent(app, PhotoActivity::class.java)).setup().get()
        activity.findViewById<View>(R.id.fabGallery).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        val picture = ImageUtils.compressToJpeg(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 90)
        val uri = Uri.parse("content://media/external/images/media/7")
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { picture.inputStream() }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.photo_no_single_face) }
    }
}
