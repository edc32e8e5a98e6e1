package com.galnodor.ui.account.photo

import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.Surface
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.view.LifecycleCameraController
import com.galnodor.R
import com.galnodor.databinding.CameraBinding
import com.galnodor.ui.base.BaseActivity
import com.galnodor.utils.gone
import com.galnodor.utils.visible
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * A photo of the passenger's face, from the camera or the gallery; one with exactly one face comes
 * back as JPEG bytes in the "result" extra.
 */
class PhotoActivity : BaseActivity() {
    private lateinit var binding: CameraBinding
    private lateinit var camera: LifecycleCameraController
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val gallery = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.data?.let { uri -> scope.launch { takePhotoTask(this@PhotoActivity, uri) } }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CameraBinding.inflate(layoutInflater)
        setContentView(binding.root)
        camera = LifecycleCameraController(this).apply { cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA }
        camera.bindToLifecycle(this)
        binding.viewFinder.controller = camera
        binding.cameraCaptureBtn.setOnClickListener { takePicture() }
        binding.flipCameraButton.setOnClickListener {
            camera.cameraSelector = if (isFrontCamera()) CameraSelector.DEFAULT_BACK_CAMERA else CameraSelector.DEFAULT_FRONT_CAMERA
        }
        binding.galleryButton.setOnClickListener {
            gallery.launch(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"))
        }
        setLoading(false)
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    private fun takePicture() {
        setLoading(true)
        camera.takePicture(mainExecutor, object : ImageCapture.OnImageCapturedCallback() {
            override fun onCaptureSuccess(image: ImageProxy) {
                scope.launch(block = ProcessImageTask(image, this@PhotoActivity, Intent()))
            }

            override fun onError(exception: ImageCaptureException) {
                setLoading(false)
                Toast.makeText(this@PhotoActivity, R.string.take_photo_problem, Toast.LENGTH_LONG).show()
            }
        })
    }

    fun getSmartphoneRotation(): Int = when (display?.rotation) {
        Surface.ROTATION_90 -> 90
        Surface.ROTATION_180 -> 180
        Surface.ROTATION_270 -> 270
        else -> 0
    }

    fun isFrontCamera() = camera.cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA

    suspend fun runFaceDetection(bitmap: Bitmap): List<Face> = suspendCoroutine { continuation ->
        val detection: Task<List<Face>> = FaceDetection.getClient().process(InputImage.fromBitmap(bitmap, 0))
        detection.addOnSuccessListener(FunctionSuccessListener(FacesCallback(continuation)))
            .addOnFailureListener(FaceFailureListener(continuation))
    }

    fun checkValidFace(faces: List<Face>) = faces.size == 1

    fun setLoading(loading: Boolean) {
        if (loading) binding.validatingPhotoContainer.visible() else binding.validatingPhotoContainer.gone()
        binding.cameraCaptureBtn.isEnabled = !loading
        binding.galleryButton.isEnabled = !loading
    }

    fun reportInvalidPhoto() {
        Toast.makeText(this, R.string.photo_no_single_face, Toast.LENGTH_LONG).show()
    }

    fun decodeUriBitmap(contentResolver: ContentResolver, uri: Uri): Bitmap? =
        contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
}
