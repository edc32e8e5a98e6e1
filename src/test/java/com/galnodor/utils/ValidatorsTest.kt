/*
 * Checks ValidationUtils on CPF numbers, phones, emails and passwords, DigitsUtils.unmask, and
 * FieldValidator.checkFieldExists, which looks a value up in saved Cliente records on the Parse
 * backend.
 */
package com.galnodor.utils

import com.parse.ParseObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ValidatorsTest {

    @Test
    fun cpfNeedsBothCheckDigits() {
        assertTrue(ValidationUtils.isValidCpf("529.982.247-25"))
        // The same number with a wrong last check digit fails.
        assertFalse(ValidationUtils.isValidCpf("529.982.247-24"))
        // Eleven equal digits are refused even though they are formatted as a CPF.
        assertFalse(ValidationUtils.isValidCpf("111.111.111-11"))
        // Without its check digits the number is too short to pass.
        assertFalse(ValidationUtils.isValidCpf("529.982.247"))
    }

    @Test
    fun phoneEmailAndPasswordRules() {
        assertTrue(ValidationUtils.isValidPhone("+55 (11) 91234-5678", "BR"))
        // For BR a number with too few digits fails.
        assertFalse(ValidationUtils.isValidPhone("+55 (11) 1234", "BR"))
        assertTrue(ValidationUtils.isValidEmail("ana@example.com"))
        assertFalse(ValidationUtils.isValidEmail("ana@"))
        // passwordsMatch also needs length: five equal characters fail where six pass.
        assertFalse(ValidationUtils.passwordsMatch("abc12", "abc12"))
        assertFalse(ValidationUtils.passwordsMatch("abc123", "abc124"))
        assertTrue(ValidationUtils.passwordsMatch("abc123", "abc123"))
        // Six letters alone are not strong; abc123, with digits, is.
        assertFalse(ValidationUtils.isStrongPassword("abcdef"))
        assertTrue(ValidationUtils.isStrongPassword("abc123"))
        // unmask keeps only the digits, and null gives an empty string.
        assertEquals("11912345678", DigitsUtils.unmask("(11) 91234-5678"))
        assertEquals("", DigitsUtils.unmask(null))
    }

    @Test
    fun fieldExistsAsksTheBackendForTheAccount() {
        // This saved record is what both the email and the referrer lookups find.
        val client = ParseObject("Cliente").apply { put("email", "ana@example.com"); save() }
        fun exists(field: String, input: String) =
            FieldValidator.checkFieldExists(mapOf("field" to field, "input" to input, "app" to "client"))
        assertTrue(exists("email", "ana@example.com"))
        assertFalse(exists("email", "bia@example.com"))
        // For referrer the input is the record's objectId.
        assertTrue(exists("referrer", client.objectId))
    }
}
