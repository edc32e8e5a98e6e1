/*
 * Stateless image helpers: decode a JPEG camera frame, rotate a bitmap, read the EXIF rotation,
 * compress to JPEG and save into the media store. readExifRotation returns the degrees that
 * rotateBitmap takes.
 */
package com.galnodor.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.media.Image
import android.net.Uri
import android.provider.MediaStore
import java.io.ByteArrayOutputStream
import java.io.InputStream

object ImageUtils {
    /** The bitmap of a JPEG camera frame. */
    fun imageToBitmap(image: Image): Bitmap? {
        // For a JPEG-format frame, plane 0 holds the whole compressed picture. Reading it moves
        // the buffer to its end, so a second call on the same image decodes nothing.
        val buffer = image.planes[0].buffer
        val bytes = ByteArray(buffer.remaining()).also { buffer.get(it) }
        // Null when the bytes do not decode as an image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /**
     * Any multiple of 360, such as 0 or -360, returns the same bitmap instance. Other angles build
     * a new, filtered bitmap.
     */
    fun rotateBitmap(bitmap: Bitmap, degrees: Int): Bitmap =
        if (degrees % 360 == 0) bitmap
        else Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees.toFloat()) }, true)

    fun compressToJpeg(bitmap: Bitmap, quality: Int): ByteArray =
        ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }.toByteArray()

    /** The rotation the photo's EXIF orientation asks for; 0 when the picture has none. */
    fun readExifRotation(input: InputStream?): Int {
        if (input == null) return 0
        // Flipped and transposed orientations also give 0.
        return when (ExifInterface(input).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }

    fun saveToGallery(contentResolver: ContentResolver, imageFinal: Bitmap): Uri {
        val values = ContentValues().apply {
            // The current millis in the name keep successive saves apart.
            put(MediaStore.Images.Media.DISPLAY_NAME, "image_${System.currentTimeMillis()}.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        // A null insert throws, so a returned uri always names a new row.
        val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: throw IllegalStateException("no gallery")
        contentResolver.openOutputStream(uri)?.use { imageFinal.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return uri
    }
}
