/*
 * Receiver-free function forms of the View and Context extension helpers.
 */
package com.galnodor.utils

import android.content.Context
import android.view.View

fun visible(view: View) = view.visible()

fun gone(view: View) = view.gone()

fun runIfAlive(context: Context, callback: (Context) -> Unit) = context.runIfAlive(callback)
