/*
 * Wraps a one-argument Kotlin function as a LiveData Observer. Equality and hashCode follow the
 * wrapped function, so two wrappers of the same function compare equal.
 */
package com.galnodor.ui.passwordrecovery

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class LiveDataFunctionObserver<T>(private val function: Function1<T, Unit>) :
    Observer<T>, FunctionAdapter {

    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter)
            /**
             * Equal only to another Observer that also exposes a function delegate, and only when
             * both delegates are equal.
             */
            getFunctionDelegate() == other.getFunctionDelegate()
        else false

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun onChanged(value: T) {
        function(value)
    }
}
