/*
 * Models a check on a DocumentType and whether it is done, with a factory that turns a stored key
 * into an entry already marked as checked.
 */
package com.galnodor.models

data class SecurityCheck(
    val type: DocumentType,
    val isChecked: Boolean = false
) {
    companion object Factory {
        /**
         * Only the driver's license, criminal record and vehicle documentation keys match; any
         * other key yields null.
         */
        fun fromType(key: String): SecurityCheck? {
            return when (key) {
                DocumentType.DRIVERS_LICENSE.key ->
                    SecurityCheck(type = DocumentType.DRIVERS_LICENSE, isChecked = true)

                DocumentType.CRIMINAL_RECORD.key ->
                    SecurityCheck(type = DocumentType.CRIMINAL_RECORD, isChecked = true)

                DocumentType.VEHICLE_DOCUMENTATION.key ->
                    SecurityCheck(type = DocumentType.VEHICLE_DOCUMENTATION, isChecked = true)

                else -> null
            }
        }
    }

}
