// Stand-in for com.google.android.material.textfield.MaterialAutoCompleteTextView: a plain AutoCompleteTextView.
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Extends the platform class; the library's extends AppCompatAutoCompleteTextView.
 */
public class MaterialAutoCompleteTextView extends android.widget.AutoCompleteTextView {
    public MaterialAutoCompleteTextView(Context context) {
        super(context);
    }

    public MaterialAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
