package com.galnodor.ui.account.photo

import com.google.mlkit.vision.face.Face
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Resumes the face-detection coroutine with the detected faces. */
internal class FacesCallback(
  private val continuation: Continuation<List<Face>>,
) : (List<Face>) -> Unit {
  /**
   * A continuation may be resumed only once, so this callback must fire at most once per
   * detection.
   */
  override fun invoke(result: List<Face>) {
    continuation.resume(result)
  }
}
