/*
 * Reformats an editable field against masks that use '#' as a placeholder, switching between
 * several masks by how many non-separator characters have been typed. afterTextChanged edits the
 * same Editable, which fires the watcher again, so isUpdating makes that nested call return at
 * once.
 */
package com.galnodor.utils

import android.text.Editable
import android.text.TextWatcher

class MaskTextWatcher(private val masks: List<String>) : TextWatcher {
    companion object {
        const val PHONE_MASK = "(##) #####-####"
        const val CPF_MASK = "###.###.###-##"
    }

    private var isUpdating = false
    var currentMask = masks.first()

    override fun afterTextChanged(editable: Editable?) {
        if (isUpdating) return
        isUpdating = true
        if (editable != null) {
            val length = editable.length
            // If no mask switch happens and the input is longer than the current mask's capacity,
            // the last character is dropped instead of masking.
            if (!selectMask(editable) && editable.toString().stripSeparators().length > currentMask.stripSeparators().length) {
                editable.delete(length - 1, length)
            } else {
                applyMask(currentMask, editable)
            }
        }
        isUpdating = false
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    /**
     * Puts one stripped character at each '#' and copies the literals between them, stopping after
     * the last character; for example, "1234" under CPF_MASK becomes "123.4".
     */
    private fun applyMask(mask: String, editable: Editable) {
        val strippedText = editable.toString().stripSeparators()
        var maskedText = ""
        var index = 0
        var maskIndex = 0
        while (index < strippedText.length) {
            val mChar = mask[maskIndex++]
            maskedText += if (mChar == '#') strippedText[index++] else mChar
        }
        editable.clear()
        editable.append(maskedText)
    }

    private fun selectMask(editable: Editable): Boolean {
        if (masks.size == 1) return false
        val length = editable.toString().stripSeparators().length
        // Picks the first mask whose capacity fits, so masks are expected in increasing capacity;
        // returns true only when the mask actually changes, and always false with a single mask.
        val newMask = masks.firstOrNull { it.stripSeparators().length >= length }
        if (newMask != null && newMask != currentMask) {
            currentMask = newMask
            return true
        }

        return false
    }
}
