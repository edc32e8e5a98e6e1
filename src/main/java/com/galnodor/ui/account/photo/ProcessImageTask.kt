/*
 * Turns a captured camera frame into the activity's result. The frame is made into a bitmap,
 * rotated and checked for faces, then either returned as JPEG bytes or reported as an invalid
 * photo. UI state changes are posted through runOnMain.
 */
package com.galnodor.ui.account.photo

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.camera.core.ImageProxy
import com.galnodor.utils.ImageUtils
import com.galnodor.utils.runOnMain
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

internal class ProcessImageTask(
  private val image: ImageProxy,
  private val activity: PhotoActivity,
  private val resultIntent: Intent,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val bitmap = image.image?.let { ImageUtils.imageToBitmap(it) }
    // The proxy is closed right after conversion so the camera can deliver more frames. If
    // conversion gives null, the task does nothing more.
    image.close()
    if (bitmap != null) {
      Log.d(
        "PhotoActivity",
        "takePhoto smartphoneRotation:${activity.getSmartphoneRotation()} " +
            "imageProxy.rotation:${image.imageInfo.rotationDegrees}",
      )
      // Front camera adds the device rotation, back camera subtracts it
      val rotateTo = if (activity.isFrontCamera()) {
        // Example: rotationDegrees 90 with a device rotation of 90 gives 180 here, and 0 on the
        // back camera.
        image.imageInfo.rotationDegrees + activity.getSmartphoneRotation()
      } else {
        image.imageInfo.rotationDegrees - activity.getSmartphoneRotation()
      }
      val finalBitmap = ImageUtils.rotateBitmap(bitmap, rotateTo)
      val detectedFaces = try {
        activity.runFaceDetection(finalBitmap)
      } catch (e: CancellationException) {
        throw e
      } catch (e: Exception) {
        Log.e("PhotoActivity", "face detection failed", e)
        // Other detection errors only clear loading. No result is set and no retry prompt is
        // shown.
        runOnMain { activity.setLoading(false) }
        return
      }
      val hasValidPhoto = activity.checkValidFace(detectedFaces)

      if (hasValidPhoto) {
        val bitmapByteArray = ImageUtils.compressToJpeg(finalBitmap, 20)
        resultIntent.putExtra("result", bitmapByteArray)
        activity.setResult(Activity.RESULT_OK, resultIntent)
        activity.finish()
      } else {
        runOnMain { activity.restartCapture() }
      }
    }
  }
}

private fun PhotoActivity.restartCapture() {
  setLoading(false)
  reportInvalidPhoto()
}
