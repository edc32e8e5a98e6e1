/*
 * Handles a picture chosen by URI. It decodes the bitmap, rotates it upright by its EXIF angle and
 * runs face detection, then either returns JPEG bytes to the caller or asks for another photo.
 * Loading is shown first, and every path ends by clearing it or by finishing the activity. Read
 * failures show a toast, while any other exception is reported like a photo without a valid face.
 */
package com.galnodor.ui.account.photo

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.widget.Toast
import com.galnodor.R
import com.galnodor.utils.ImageUtils
import com.galnodor.utils.runOnMain
import java.io.IOException

suspend fun takePhotoTask(activity: PhotoActivity, uri: Uri) {
  try {
    runOnMain { activity.startLoading() }
    val contentResolver = activity.contentResolver
    // A null decode becomes an IOException so it takes the toast path rather than the generic
    // error path.
    val bitmap = activity.decodeUriBitmap(contentResolver, uri)
      ?: throw IOException("Bitmap is null")
    // EXIF orientation is read from the picked content, so the bitmap is rotated upright before
    // faces are checked.
    val rotateDegrees = contentResolver.openInputStream(uri).use { ImageUtils.readExifRotation(it) }
    Log.d("PhotoActivity", "takePhoto rotateDegrees:$rotateDegrees")
    val finalBitmap = ImageUtils.rotateBitmap(bitmap, rotateDegrees)
    val detectedFaces = activity.runFaceDetection(finalBitmap)
    val hasValidFace = activity.checkValidFace(detectedFaces)
    if (hasValidFace) {
      runOnMain { activity.returnResultAndFinish(finalBitmap) }
    } else {
      runOnMain { activity.restartAfterNoFaces() }
    }
  } catch (e: IOException) {
    // The picture could not be read: tell the user
    e.printStackTrace()
    runOnMain { activity.showErrorToast() }
  } catch (e: Exception) {
    runOnMain { activity.restartAfterError() }
  }
}

private fun PhotoActivity.startLoading() {
  setLoading(true)
}

private fun PhotoActivity.returnResultAndFinish(bitmap: Bitmap) {
  val result = ImageUtils.compressToJpeg(bitmap, 20)
  val intent = Intent().putExtra("result", result)
  setResult(Activity.RESULT_OK, intent)
  finish()
}

private fun PhotoActivity.restartAfterNoFaces() {
  setLoading(false)
  reportInvalidPhoto()
}

private fun PhotoActivity.showErrorToast() {
  setLoading(false)
  Toast.makeText(this, R.string.take_photo_problem, Toast.LENGTH_LONG).show()
}

private fun PhotoActivity.restartAfterError() {
  setLoading(false)
  reportInvalidPhoto()
}
