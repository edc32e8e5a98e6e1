/*
 * Holds the fields of a delivery request and implements Parcelable by hand, so the form can be
 * passed between Android components. writeToParcel stores the three flags as ints and the four
 * texts as strings. The nested creator reads them back in the same order, and Android finds it
 * through the static CREATOR field.
 */
package com.galnodor.models

import android.os.Parcel
import android.os.Parcelable
import app.annotations.BinaryClassAnnotation

@BinaryClassAnnotation
data class DeliveryForm(
    val requestRace: Boolean = false,
    var whatToGet: String = "",
    var whatToLeave: String = "",
    var namePassenger: String = "",
    var phonePassenger: String = "",
    val isSending: Boolean = false,
    val isReceiving: Boolean = false
) : Parcelable {

    /**
     * Only the four text fields are checked, so a form with requestRace set but blank texts still
     * counts as empty.
     */
    fun isEmpty(): Boolean {
        return this.whatToGet.isEmpty() &&
                this.whatToLeave.isEmpty() &&
                this.namePassenger.isEmpty() &&
                this.phonePassenger.isEmpty()

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Booleans are stored as 1 or 0. A Parcel carries no field names, so this write order must
        // match the read order in createFromParcel exactly.
        dest.writeInt(if (requestRace) 1 else 0) // requestRace
        dest.writeString(whatToGet) // whatToGet
        dest.writeString(whatToLeave) // whatToLeave
        dest.writeString(namePassenger) // namePassenger
        dest.writeString(phonePassenger) // phonePassenger
        dest.writeInt(if (isSending) 1 else 0) // isSending
        dest.writeInt(if (isReceiving) 1 else 0) // isReceiving
    }

    class DeliveryFormCreator : Parcelable.Creator<DeliveryForm> {
        override fun createFromParcel(source: Parcel): DeliveryForm {
            // Any nonzero int reads back as true, matching the 1/0 written above.
            val requestRace = source.readInt() != 0
            // The !! throws if the Parcel yields null, which is why each text field is always
            // written as a non-null String.
            val whatToGet = source.readString()!!
            val whatToLeave = source.readString()!!
            val namePassenger = source.readString()!!
            val phonePassenger = source.readString()!!
            val isSending = source.readInt() != 0
            val isReceiving = source.readInt() != 0

            return DeliveryForm(
                requestRace,
                whatToGet,
                whatToLeave,
                namePassenger,
                phonePassenger,
                isSending,
                isReceiving
            )
        }

        override fun newArray(size: Int): Array<DeliveryForm?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeliveryForm> = DeliveryFormCreator()
    }
}
