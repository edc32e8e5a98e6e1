package com.galnodor.ui.account.profile

import com.galnodor.utils.DigitsUtils
import com.parse.ParseFile
import com.parse.ParseUser
import java.util.Date

/** The profile fields the passenger may edit. */
data class ExtendedProfile(
    val user: ParseUser?,
    val name: String?,
    val genderIndex: Int,
    val hideCellphone: Boolean,
    val phone: String,
    val email: String?,
    val referrerId: String?,
    val birthDate: Date?,
)

/** What an update refused: a name error's message, a phone that needs checking first, an unknown referrer. */
data class ProfileUpdate(
    val errorName: Int? = null,
    val isErrorPhone: Boolean? = null,
    val isErrorReferrer: Boolean? = null,
)

object ParseService {
    /** The bytes saved as a photo file; null when there are none or the upload fails. */
    fun toFileParse(bytes: ByteArray?): ParseFile? = bytes?.let {
        runCatching { ParseFile("photo.jpg", it).apply { save() } }.getOrNull()
    }
}

/** A phone as it is stored: its digits. */
fun replaceFormatPhone(phone: String?) = DigitsUtils.unmask(phone)
