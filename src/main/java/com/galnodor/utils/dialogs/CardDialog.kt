/*
 * Inflates a ProposalCardBinding layout, passes its root to the inherited setCustomView, sets
 * cancelable to false and returns the same instance for chaining.
 */
package com.galnodor.utils.dialogs

import android.content.Context
import android.view.LayoutInflater
import com.galnodor.databinding.ProposalCardBinding

class CardDialog(private val context: Context, private val inflater: LayoutInflater) :
    AppDialog(context, inflater) {

    fun buildCard(): CardDialog {
        val cardBinding = ProposalCardBinding.inflate(inflater)
        setCustomView(cardBinding.root)
        setCancelable(false)
        return this
    }
}
