/*
 * Records microphone audio to a 3GPP file with AMR-NB encoding through one MediaRecorder held by
 * the object. startRecording creates and starts it only when the audio mode is normal, and
 * stopRecording stops and releases it.
 */
package com.galnodor.utils

import android.media.AudioManager
import android.media.MediaRecorder
import android.util.Log
import java.io.File
import java.io.IOException

object RecordingUtils {

    private var recorder : MediaRecorder? = null

    private fun isInNormalMode(audioManager : AudioManager) : Boolean {
        if (audioManager.mode == AudioManager.MODE_NORMAL) {
            return true
        }
        return false
    }

    fun startRecording(filePath: String, audioManager: AudioManager) {
        // In any other audio mode nothing happens and the recorder field is left as it was.
        if (isInNormalMode(audioManager)) {
            recorder = MediaRecorder().apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
                setOutputFile(filePath)
                setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
                try {
                    prepare()
                } catch (e: IOException) {
                    Log.e(TAG, "startRecording: prepare() failed")
                    // The return exits startRecording itself through the inline apply, so the
                    // failed recorder is released and never stored in the field.
                    stopRecording(filePath)
                    release()
                    return
                }

                start()
            }
        }
    }

    fun stopRecording(filePath: String) {
        try {
            recorder?.stop()
            recorder?.release()
            recorder = null
        } catch (e: Exception) {
            Log.e(TAG, "stopRecording: ", e)
            recorder?.release()
            recorder = null
            // If stop throws, the recorder is still released and the output file is deleted.
            File(filePath).delete()
        }
    }

    private const val TAG = "RecordingUtils"
}
