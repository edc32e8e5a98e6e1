/*
 * Wraps the server "Wallet" record, with typed getters and null-ignoring setters. findByOwnerId
 * looks up one wallet by its owner id and, by default, fetches only the balance field.
 */
package com.galnodor.models

import com.parse.ParseClassName
import com.parse.ParseObject
import com.parse.ParseQuery
import org.json.JSONArray

@ParseClassName("Wallet")
class Wallet : ParseObject() {
    fun getBalance(): Double{
       // A missing balance reads as 0.0 rather than failing.
       return if (has("balance")){
            getDouble("balance")
        } else {
            0.00
        }
    }

    fun getOwnerId(): String? {
        return getString("ownerId")
    }

    fun getCredits(): JSONArray? {
        return getJSONArray("credits")
    }

    fun getDebits(): JSONArray? {
        return getJSONArray("debits")
    }

    fun getOwnerClass(): String? {
        return getString("ownerClass")
    }

    fun setOwnerId(newOwnerId: String?) {
        // A null argument leaves the stored value unchanged, so these setters cannot clear a
        // field.
        if (newOwnerId != null) {
            put("ownerId", newOwnerId)
        }
    }

    fun setCredits(newCredits: JSONArray?) {
        if (newCredits != null) {
            put("credits", newCredits)
        }
    }

    fun setDebits(newDebits: JSONArray?) {
        if (newDebits != null) {
            put("debits", newDebits)
        }
    }

    fun setOwnerClass(newOwnerClass: String?) {
        if (newOwnerClass != null) {
            put("ownerClass", newOwnerClass)
        }
    }

    /**
     * Runs a fresh query and does not read or change this instance. With the default keys, the
     * returned wallet holds only "balance", so its other getters return null. A null or empty key
     * list fetches all fields.
     */
    fun findByOwnerId(ownerId: String, selectedKeys: ArrayList<String>? = arrayListOf("balance")) : Wallet? {
        return try {
            val wallets = ParseQuery.getQuery(Wallet::class.java)
            selectedKeys?.let { keys ->
                if (keys.size > 0) {
                    wallets.selectKeys(keys)
                }
            }

            wallets.whereEqualTo("ownerId", ownerId)
            // Returns the first match. Any exception, including the one raised when no wallet
            // matches, is printed and turned into null.
            wallets.first
        } catch (failure: Exception) {
            failure.printStackTrace()
            null
        }
    }
}
