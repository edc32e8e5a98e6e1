// Stand-in for com.google.android.material.card.MaterialCardView: a FrameLayout on a white rounded
// card background (android:background replaces it), clipped to its outline.
package com.google.android.material.card;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaterialCardView extends FrameLayout {
    public MaterialCardView(Context context) {
        this(context, null);
    }

    public MaterialCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            GradientDrawable card = new GradientDrawable();
            card.setColor(Color.WHITE);
            // Radius is fixed at 8dp and colour at white; app:cardCornerRadius and
            // app:cardBackgroundColor are not read, unlike the library.
            card.setCornerRadius(8 * getResources().getDisplayMetrics().density);
            setBackground(card);
        }
        setClipToOutline(true);
    }

    public void setCardBackgroundColor(int color) {
        Drawable background = getBackground();
        if (background instanceof GradientDrawable) ((GradientDrawable) background.mutate()).setColor(color);
        else setBackgroundTintList(ColorStateList.valueOf(color));
    }
}
