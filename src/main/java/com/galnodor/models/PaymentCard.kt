/*
 * Holds one saved payment card as read or written by Gson, with each field bound to the JSON key
 * in its SerializedName. Keys missing from the JSON keep the empty-string or zero defaults.
 */
package com.galnodor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaymentCard {
    @SerializedName("id")
    @Expose
    val cardId: String =""
    @SerializedName("ownerName")
    @Expose
    val ownerName: String =""
    @SerializedName("fourLastDigits")
    @Expose
    val fourLastDigits: String = ""
    @SerializedName("fourFirstDigits")
    @Expose
    val fourFirstDigits: String = ""
    @SerializedName("brand")
    @Expose
    var brand: String = ""
    /**
     * The JSON "isDefault" flag is carried as an Int, not a Boolean.
     */
    @SerializedName("isDefault")
    @Expose
    var defaultFlag: Int = 0
    @SerializedName("expirationMonth")
    @Expose
    var expirationMonth: String = ""
    @SerializedName("expirationYear")
    @Expose
    var expirationYear: String = ""
    @SerializedName("iugu_id")
    @Expose
    var iuguId: String = ""
    @SerializedName("stripe_id")
    @Expose
    var stripeId: String = ""
}
