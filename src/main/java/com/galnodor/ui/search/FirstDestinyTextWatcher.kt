/*
 * Starts the activity's debounced search as the user types into txtFirstDestinyInput; only
 * onTextChanged acts, and the other two callbacks do nothing.
 */
package com.galnodor.ui.search

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import com.galnodor.databinding.SearchBinding

class FirstDestinyTextWatcher(
    private val binding: SearchBinding,
    private val activity: SearchActivity
) : TextWatcher {
    override fun afterTextChanged(p0: Editable?) {
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        if (p0 != null) {
            // p2 is the count of removed characters and p3 the count inserted, so typing one
            // letter (0 removed, 1 inserted) passes and a backspace (1 removed, 0 inserted) does
            // not.
            if (p3 - p2 > 0) {
                // The search also needs focus, at least three characters and
                // activity.suppressTextChanges being false.
                if (binding.txtFirstDestinyInput.isFocused && p0.isNotEmpty() && p0.length >= 3 && !activity.suppressTextChanges) {
                    Log.d("SearchActivity", "txtFirstDestinyInput.onTextChanged:")
                    activity.debouncedSearch(activity.viewType)
                }
            }
        }
    }
}
