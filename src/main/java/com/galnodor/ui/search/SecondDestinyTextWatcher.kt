/*
 * Triggers the activity's debounced search while the user adds text to txtSecondDestinyInput; the
 * before and after callbacks are empty.
 */
package com.galnodor.ui.search

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import com.galnodor.databinding.SearchBinding

class SecondDestinyTextWatcher(
    private val binding: SearchBinding,
    private val activity: SearchActivity
) : TextWatcher {
    override fun afterTextChanged(p0: Editable?) {
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        if (p0 != null) {
            // Passes only when more characters were inserted (p3) than removed (p2): typing one
            // letter gives 1 - 0 = 1, and a backspace gives 0 - 1 = -1.
            if (p3 - p2 > 0) {
                // The focused-field check limits searches to typing in this field; at least three
                // characters are needed, and no search runs while suppressTextChanges is set.
                if (binding.txtSecondDestinyInput.isFocused && p0.isNotEmpty() && p0.length >= 3 && !activity.suppressTextChanges) {
                    Log.d("SearchActivity", "txtSecondDestinyInput.onTextChanged:")
                    activity.debouncedSearch(activity.viewType)
                }
            }
        }
    }
}
