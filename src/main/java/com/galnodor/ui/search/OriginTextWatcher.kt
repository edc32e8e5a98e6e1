/*
 * Hooks txtOriginInput to the activity's debounced search, using the activity's current viewType;
 * only onTextChanged does any work.
 */
package com.galnodor.ui.search

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import com.galnodor.databinding.SearchBinding

class OriginTextWatcher(
    private val binding: SearchBinding,
    private val activity: SearchActivity
) : TextWatcher {
    override fun afterTextChanged(p0: Editable?) {
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        if (p0 != null) {
            // p3 minus p2 is the net insertion, so pasting or typing triggers a search and
            // deleting never does.
            if (p3 - p2 > 0) {
                // Further gates: the field has focus, the text is at least three characters long,
                // and activity.suppressTextChanges is false.
                if (binding.txtOriginInput.isFocused && p0.isNotEmpty() && p0.length >= 3 && !activity.suppressTextChanges) {
                    Log.d("SearchActivity", "txtOriginInput.onTextChanged:")
                    activity.debouncedSearch(activity.viewType)
                }
            }
        }
    }
}
