/*
 * Bridges a Tasks failure callback into a suspended face-detection coroutine: the failure is
 * logged and its exception is rethrown where the coroutine is suspended.
 */
package com.galnodor.ui.account.photo

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener
import com.google.mlkit.vision.face.Face
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class FaceFailureListener(
  private val continuation: Continuation<List<Face>>,
) : OnFailureListener {
  override fun onFailure(e: Exception) {
    Log.d("PhotoActivity", "Has no faces | error")
    continuation.resumeWithException(e)
  }
}
