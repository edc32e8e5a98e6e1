/*
 * Items for a favorite-places list: either a saved Place2 or a button labelled by a string
 * resource, each with its own TYPE number, 1 or 2.
 */
package com.galnodor.ui.adapter

import androidx.annotation.StringRes
import com.galnodor.models.Place2

sealed class FavoritePlace {

    data class FavoritePlaceItem(val favoritePlace: Place2) : FavoritePlace() {
        companion object {
            const val TYPE = 1
        }
    }

    data class FavoritePlaceButton(@StringRes val textResId: Int) : FavoritePlace() {
        companion object {
            const val TYPE = 2
        }
    }
}
