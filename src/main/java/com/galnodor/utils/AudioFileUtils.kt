/*
 * Moves audio between Base64 text and files on disk: one method decodes a Base64 string and writes
 * the bytes to a file, the other reads a whole file into memory. Both catch every exception and
 * only print the stack trace.
 */
package com.galnodor.utils

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object AudioFileUtils {

    // To convert base64 back to a file in Android
    fun saveBase64ToFile(base64AudioData: String, fileName: File) {
        try {
            val fos = FileOutputStream(fileName)
            val audioBytes = Base64.decode(base64AudioData.toByteArray(), Base64.DEFAULT)
            fos.write(audioBytes)
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun readFileBytes(selectedPath: String): ByteArray? {
        try {
            val bos = ByteArrayOutputStream()
            val f = File(selectedPath)
            FileInputStream(f).use { fis ->
                val b: ByteArray = ByteArray(1024)
                var readNum: Int
                // Reads in 1024-byte chunks until read() returns -1. A missing or unreadable file
                // returns null instead of throwing.
                while (fis.read(b).also { readNum = it } != -1)
                    bos.write(b, 0, readNum)
            }

            return bos.toByteArray()

        } catch(e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
