/*
 * Scales the display's pixel height or width by a fraction; Float overloads keep the fractional
 * result while Double overloads truncate to Int, e.g. 0.5 of 1921 pixels gives 960.
 */
package com.galnodor.utils

import android.content.Context

class ScreenMetrics(val context: Context) {
    fun scaleHeight(percentage: Float) : Float = context.resources.displayMetrics.heightPixels * percentage
    fun scaleHeight(percentage: Double) = (context.resources.displayMetrics.heightPixels * percentage).toInt()
    fun scaleWidth(percentage: Float) : Float = context.resources.displayMetrics.widthPixels * percentage
    fun scaleWidth(percentage: Double) = (context.resources.displayMetrics.widthPixels * percentage).toInt()
}
