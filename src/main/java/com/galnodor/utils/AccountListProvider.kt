package com.galnodor.utils

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import java.security.MessageDigest

/** The app hashes that SMS verification messages end with, so the SMS retriever hands them to us. */
class AccountListProvider(private val context: Context) {

    fun getAppSignatures(): List<String> {
        // GET_SIGNATURES is deprecated but still answers.
        @Suppress("DEPRECATION")
        val signatures = context.packageManager
            .getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
        // A host that signs no package (Robolectric) gets the hash of the package name alone.
        return signatures.orEmpty().map { it.toCharsString() }.ifEmpty { listOf("") }.map {
            // The digest input is the package name, one space, then the signature in hex
            // characters.
            val digest = MessageDigest.getInstance("SHA-256")
                .digest("${context.packageName} $it".toByteArray())
            // 9 bytes make 12 Base64 characters without padding; the first 11 are the hash the SMS
            // must end with.
            Base64.encodeToString(digest.copyOf(9), Base64.NO_PADDING or Base64.NO_WRAP).take(11)
        }
    }

    /**
     * Same list as getAppSignatures.
     */
    fun getAccounts() = getAppSignatures()
}
