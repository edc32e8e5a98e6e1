/*
 * Copies a Parse file into the app's cache directory on the IO dispatcher and returns its file
 * name. It returns invalidFileName when decoding, fetching or writing fails.
 */
package com.galnodor.utils

import android.content.Context
import com.galnodor.models.CustomFile
import com.parse.ParseDecoder
import com.parse.ParseFile
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ParseFileCache(private val context: Context) {

    companion object {
        /**
         * This sentinel name is returned instead of throwing, so callers must compare the result
         * against it.
         */
        const val invalidFileName = "invalid_file_name"
    }

    suspend fun downloadToCache(file: CustomFile): String {

        return withContext(Dispatchers.IO) {

            try {
                val parseFile = ParseDecoder.get().decode(file.toJson()) as ParseFile
                val outputFile = File(context.cacheDir, parseFile.name)

                // An existing cache file with that name is returned as is, without fetching the
                // data again.
                if (outputFile.exists() && outputFile.name == parseFile.name) {
                    return@withContext parseFile.name
                }

                val data = parseFile.data
                if (data != null) {
                    try {
                        val outputStream = FileOutputStream(outputFile)
                        outputStream.write(data)
                        outputStream.close()

                        return@withContext parseFile.name

                    } catch (e: Exception) {
                        e.printStackTrace()
                        return@withContext invalidFileName
                    }
                }
                // Null data is turned into an exception so that it falls into the outer catch and
                // yields invalidFileName.
                throw (Exception("data is null"))

            } catch (e: Exception) {
                e.printStackTrace()
            }
            return@withContext invalidFileName
        }
    }
}
