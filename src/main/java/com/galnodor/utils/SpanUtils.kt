/*
 * Builds styled text in which an annotated range of a string resource becomes a clickable,
 * coloured, bold, underlined link. Clicks are reported through a listener with the URL bound at
 * creation. The object also has small string helpers.
 */
package com.galnodor.utils

import android.content.Context
import android.graphics.Typeface
import android.text.Annotation
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.galnodor.R

object SpanUtils {
    /**
     * Concatenates with no separator, so ["a","b"] gives "ab".
     */
    fun joinStrings(array: ArrayList<String>): String {
        return array.joinToString("")
    }

    fun emptyString(): String = ""

    fun createLinkSpan(
        target: String,
        text: SpannedString,
        context: Context,
        url: String,
        onClickListener: SpanClickListener
    ): SpannableString {

        // wrap CharSequence into SpannableString to be able to modify spans
        val styledText = SpannableString(text)
        // Annotation spans come from annotation tags in string resources. Their values are matched
        // against target ignoring case, and only the first match is styled.
        val annotations = text.getSpans(0, text.length, Annotation::class.java)

        val urlSpan = UrlClickSpan(onClickListener, url)

        // find the first annotation whose value matches the target and
        // apply the link spans over its range
        annotations?.find { it.value.equals(target, true) }?.let { annotation ->
            styledText.setSpan(
                /* what = */ urlSpan,
                /* start = */ styledText.getSpanStart(annotation),
                /* end = */ styledText.getSpanEnd(annotation),
                /* flags = */ Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            // Colour and underline are set with separate spans because
            // UrlClickSpan.updateDrawState does not call super and turns the underline off.
            styledText.setSpan(
                /* what = */ ForegroundColorSpan(ContextCompat.getColor(context, R.color.moholdlue)),
                /* start = */ styledText.getSpanStart(annotation),
                /* end = */ styledText.getSpanEnd(annotation),
                /* flags = */ 0,
            )
            styledText.setSpan(
                /* what = */ StyleSpan(Typeface.BOLD),
                /* start = */ styledText.getSpanStart(annotation),
                /* end = */ styledText.getSpanEnd(annotation),
                /* flags = */ Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            styledText.setSpan(
                /* what = */ UnderlineSpan(),
                /* start = */ styledText.getSpanStart(annotation),
                /* end = */ styledText.getSpanEnd(annotation),
                /* flags = */ Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }

        // With no matching annotation, the text is returned as a copy that keeps its original
        // spans and gains none.
        return styledText
    }

    interface SpanClickListener {
        fun onSpanClick(url: String)
    }

    class UrlClickSpan(private val listener: SpanClickListener, private val url: String) :
        ClickableSpan() {

        /**
         * Forwards the URL given at construction, not any text from the clicked range.
         */
        override fun onClick(widget: View) {
            listener.onSpanClick(url)
        }

        /**
         * Skipping super also drops the default link colour, which leaves the appearance to the
         * spans that createLinkSpan adds.
         */
        override fun updateDrawState(ds: TextPaint) {

            // make text not underlined
            ds.isUnderlineText = false
        }
    }
}
