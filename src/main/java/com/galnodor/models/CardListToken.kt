/*
 * Declares the Gson type token that lets a JSON array be read back as a list of PaymentCard.
 */
package com.galnodor.models

import com.google.gson.reflect.TypeToken

internal class CardListToken : TypeToken<ArrayList<PaymentCard>>()
