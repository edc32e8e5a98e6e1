package com.galnodor.utils

import android.util.Patterns
import com.google.i18n.phonenumbers.PhoneNumberUtil

object ValidationUtils {
    private const val MIN_PASSWORD_LENGTH = 6

    /** A number that libphonenumber accepts for the region, e.g. "+55 (11) 91234-5678" for "BR". */
    fun isValidPhone(phone: String, regionCode: String): Boolean = try {
        val util = PhoneNumberUtil.getInstance()
        // parse throws on malformed input, which counts as invalid.
        util.isValidNumber(util.parse(phone, regionCode))
    } catch (e: Exception) {
        false
    }

    /** A CPF whose two check digits match its first nine digits. */
    fun isValidCpf(cpf: String): Boolean {
        val digits = DigitsUtils.unmask(cpf).map { it - '0' }
        // Eleven equal digits pass the check-digit sums, so they are rejected here.
        if (digits.size != 11 || digits.distinct().size == 1) return false
        // Weights run from count+1 down to 2, e.g. 111444777 gives the check digits 3 and then 7.
        fun check(count: Int) = (digits.take(count).mapIndexed { i, d -> d * (count + 1 - i) }.sum() * 10 % 11) % 10
        return check(9) == digits[9] && check(10) == digits[10]
    }

    fun isValidEmail(email: String) = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /** Both entries equal and long enough. */
    fun passwordsMatch(password: String, confirmation: String) =
        password.isNotBlank() && password.length >= MIN_PASSWORD_LENGTH && password == confirmation

    /** At least one letter and one digit. */
    fun isStrongPassword(password: String) = password.any { it.isLetter() } && password.any { it.isDigit() }
}
