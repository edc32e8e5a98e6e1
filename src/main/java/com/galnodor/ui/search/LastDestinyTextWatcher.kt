/*
 * Starts the activity's debounced search when txtLastDestinyInput gains characters; the empty
 * beforeTextChanged and afterTextChanged leave onTextChanged as the only hook.
 */
package com.galnodor.ui.search

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import com.galnodor.databinding.SearchBinding

class LastDestinyTextWatcher(
    private val binding: SearchBinding,
    private val activity: SearchActivity
) : TextWatcher {
    override fun afterTextChanged(p0: Editable?) {
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        if (p0 != null) {
            // Only net insertions pass: replacing 2 characters with 5 gives 5 - 2 = 3, while
            // deleting gives a negative result and is skipped.
            if (p3 - p2 > 0) {
                // The field must also be focused and hold three or more characters, with
                // suppression off on the activity.
                if (binding.txtLastDestinyInput.isFocused && p0.isNotEmpty() && p0.length >= 3 && !activity.suppressTextChanges) {
                    Log.d("SearchActivity", "txtLastDestinyInput.onTextChanged:")
                    activity.debouncedSearch(activity.viewType)
                }
            }
        }
    }
}
