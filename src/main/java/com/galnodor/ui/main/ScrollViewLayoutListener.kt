/*
 * Acts as a one-shot layout listener that shifts the scroll view left by its full width and then
 * makes it visible. It removes itself first, so later layouts leave the view alone.
 */
package com.galnodor.ui.main

import android.view.ViewTreeObserver
import android.widget.ScrollView
import com.galnodor.utils.visible

class ScrollViewLayoutListener(private val view: ScrollView) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val width = view.width.toFloat()
        view.translationX = -width
        visible(view)
    }
}
