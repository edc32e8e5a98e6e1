/*
 * Fluent builder for Google Maps marker options. Each setter returns the builder and either writes
 * into one shared MarkerOptions or records label settings. build turns a set text into a bitmap
 * label that replaces any icon() choice, then returns that same MarkerOptions instance.
 */
package com.galnodor.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

/** Builds map markers: a plain icon, or a label drawn from a text on a background. */
class MarkerBuilder(private val context: Context) {
    private val options = MarkerOptions()
    private var text: String? = null
    private var subtitle: String? = null
    private var highlighted = false
    private var outlined = false
    /**
     * 0 means no background is applied.
     */
    @DrawableRes
    private var backgroundRes = 0

    fun position(position: LatLng) = apply { options.position(position) }
    fun title(title: String) = apply { options.title(title) }
    fun snippet(snippet: String) = apply { options.snippet(snippet) }
    fun draggable(draggable: Boolean) = apply { options.draggable(draggable) }
    fun icon(@DrawableRes icon: Int) = apply { options.icon(BitmapDescriptorFactory.fromResource(icon)) }
    fun text(text: String) = apply { this.text = text }
    fun subtitle(subtitle: String) = apply { this.subtitle = subtitle }
    fun highlighted(highlighted: Boolean) = apply { this.highlighted = highlighted }
    fun outlined(outlined: Boolean) = apply { this.outlined = outlined }
    fun background(@DrawableRes background: Int) = apply { backgroundRes = background }

    fun build(): MarkerOptions {
        text?.let { options.icon(BitmapDescriptorFactory.fromBitmap(label(it))) }
        return options
    }

    private fun label(title: String): Bitmap {
        val view = TextView(context).apply {
            // A null subtitle is dropped: title A with subtitle B gives two lines, A then B, and
            // without a subtitle only A.
            text = listOfNotNull(title, subtitle).joinToString("\n")
            setTextColor(Color.BLACK)
            if (highlighted) setTypeface(typeface, Typeface.BOLD)
            // A white shadow with no offset draws a halo behind the black text.
            if (outlined) setShadowLayer(4f, 0f, 0f, Color.WHITE)
            // Padding is in pixels, not dp.
            setPadding(24, 12, 24, 12)
            if (backgroundRes != 0) setBackgroundResource(backgroundRes)
            val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            // Unconstrained measuring gives the natural text size, and layout fixes the bounds
            // that draw needs.
            measure(unspecified, unspecified)
            layout(0, 0, measuredWidth, measuredHeight)
        }
        // At least 1x1, since createBitmap rejects a zero width or height.
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
