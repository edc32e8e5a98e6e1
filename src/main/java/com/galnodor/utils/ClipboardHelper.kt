package com.galnodor.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.galnodor.R

class ClipboardHelper(private val context: Context) {

    fun copyToClipboard(text: String, reference: String) {
        // Get the clipboard manager
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // Create a ClipData object
        val clipData = ClipData.newPlainText(reference, text)

        // Set the clipboard data
        clipboard.setPrimaryClip(clipData)

        // Show a toast to notify the user
        Toast.makeText(context, context.getString(R.string.copied), Toast.LENGTH_SHORT).show()
    }
}
