/*
 * A closed set of four states, where only NewCode carries data: a code string and a nullable
 * Calendar.
 */
package com.galnodor.ui.customviews

import java.util.Calendar

sealed class CodeState {
    data class NewCode(val code: String, val time: Calendar?) : CodeState()

    data object None : CodeState()
    data object InvalidCode : CodeState()
    data object TimeExpiration : CodeState()
}
