/*
 * Adapts a plain Kotlin function to OnSuccessListener and passes each success result to it
 * unchanged.
 */
package com.galnodor.ui.account.photo

import com.google.android.gms.tasks.OnSuccessListener

internal class FunctionSuccessListener<T>(
  private val function: (T) -> Unit,
) : OnSuccessListener<T> {
  override fun onSuccess(result: T) {
    function(result)
  }
}
