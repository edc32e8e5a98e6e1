package com.galnodor.utils

object DigitsUtils {
    /** The digits of a masked entry, e.g. "(11) 91234-5678" gives "11912345678". */
    @JvmStatic
    fun unmask(text: String?): String = text.orEmpty().filter { it.isDigit() }

    /**
     * Same as unmask; null gives an empty string.
     */
    @JvmStatic
    fun onlyDigits(text: String?) = unmask(text)

    @JvmStatic
    fun digitsOnly(text: String?) = unmask(text)
}
