// Stand-in for com.google.android.material.textfield.TextInputLayout: a vertical LinearLayout that
// puts its EditText in a row between a prefix text and an end icon button, with an error text below.
// It reads the platform attributes android:hint (shown as the EditText's hint) and
// android:drawableEnd (the end icon); app: attributes are not read.
package com.google.android.material.textfield;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {
    private final LinearLayout row;
    private final TextView prefix, errorView;
    private final ImageButton endIcon;
    private EditText editText;
    private CharSequence hint;
    private boolean errorEnabled;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        prefix = new TextView(context);
        prefix.setVisibility(GONE);
        row.addView(prefix);
        endIcon = new ImageButton(context);
        endIcon.setBackground(null);
        errorView = new TextView(context);
        errorView.setTextColor(Color.RED);
        errorView.setVisibility(GONE);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.hint, android.R.attr.drawableEnd});
        hint = a.getText(0);
        setEndIconDrawable(a.getDrawable(1));
        a.recycle();
        row.addView(endIcon);
        super.addView(row, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(errorView, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A second EditText is simply added below the row; the library throws
        // IllegalArgumentException instead.
        if (editText == null && child instanceof EditText) {
            editText = (EditText) child;
            if (hint != null) editText.setHint(hint);
            row.addView(child, 1, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        } else {
            super.addView(child, index, params);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public CharSequence getHint() {
        return hint;
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        if (editText != null) editText.setHint(hint);
    }

    public CharSequence getPrefixText() {
        return prefix.getText();
    }

    public void setPrefixText(CharSequence text) {
        prefix.setText(text);
        // Shows whenever the text is non-empty; the library hides the prefix while the hint is
        // expanded over an empty, unfocused field.
        prefix.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public boolean isErrorEnabled() {
        return errorEnabled;
    }

    public void setErrorEnabled(boolean enabled) {
        errorEnabled = enabled;
        if (!enabled) errorView.setText(null);
        errorView.setVisibility(enabled && errorView.length() > 0 ? VISIBLE : GONE);
    }

    public CharSequence getError() {
        return errorEnabled ? errorView.getText() : null;
    }

    public void setError(CharSequence error) {
        errorView.setText(error);
        setErrorEnabled(errorEnabled || error != null);
    }

    public void setBoxBackgroundColorResource(int colorRes) {
        // Fills the whole row with the colour in any box mode; the library's box background
        // applies only to the filled box.
        row.setBackgroundColor(getContext().getColor(colorRes));
    }

    public Drawable getEndIconDrawable() {
        return endIcon.getDrawable();
    }

    public void setEndIconDrawable(Drawable drawable) {
        endIcon.setImageDrawable(drawable);
        // A non-null drawable shows the icon here; the library also needs an end icon mode other
        // than none.
        endIcon.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setEndIconDrawable(int resId) {
        setEndIconDrawable(resId == 0 ? null : getContext().getDrawable(resId));
    }

    public ColorStateList getEndIconTintList() {
        return endIcon.getImageTintList();
    }

    public void setEndIconTintList(ColorStateList tint) {
        endIcon.setImageTintList(tint);
    }

    public void setEndIconOnClickListener(OnClickListener listener) {
        endIcon.setOnClickListener(listener);
    }
}
