package com.galnodor.ui.adapter

import androidx.annotation.StringRes
import com.galnodor.models.Place2

/**
 * Rows of the address results list, either a found place or an action row.
 */
sealed class AddressSearchItem {
    data class Item(val place: Place2) : AddressSearchItem()

    /**
     * An action row carries only its text's resource id and no place.
     */
    data class ActionItem(@StringRes val textResId: Int) : AddressSearchItem()
}
