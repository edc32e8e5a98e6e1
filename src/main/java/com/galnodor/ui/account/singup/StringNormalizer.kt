/*
 * Normalizes search text by stripping accents and symbols and lowercasing, e.g. "São-Paulo!"
 * becomes "saopaulo".
 */
package com.galnodor.ui.account.singup

import java.text.Normalizer

fun String.normalizeSearchText(): String {
    val normalized = Normalizer.normalize(this, Normalizer.Form.NFD)
    val withoutAccents = normalized.replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
    return withoutAccents.replace("[^\\p{L}\\p{Nd}\\s]+".toRegex(), "").lowercase()
}
