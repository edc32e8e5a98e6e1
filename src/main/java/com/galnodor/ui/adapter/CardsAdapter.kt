package com.galnodor.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galnodor.R
import com.galnodor.data.AppPreferences
import com.galnodor.databinding.CardInfoBinding
import com.galnodor.models.PaymentCard
import com.galnodor.models.PaymentMethods

/**
 * Shows the client's saved cards. A row is drawn as selected while the in-app card is the payment
 * method and its card is the stored one, so a redraw follows the preferences.
 */
class CardsAdapter(
    private val cards: List<PaymentCard>,
    private val callback: ItemCallback<String>,
    private val preferences: AppPreferences,
) : RecyclerView.Adapter<CardsAdapter.CardViewHolder>() {

    /** Called after another method was chosen: the rows redraw as unselected. */
    fun clearSelection() = notifyDataSetChanged()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder =
        CardViewHolder(CardInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val card = cards[position]
        // Selected only while the in-app card is the active method and the stored card matches; a
        // change to either needs a redraw.
        val selected = preferences.paymentMethodActive == PaymentMethods.QUATERNARY_METHOD_ID &&
            preferences.creditCard == card.cardId
        holder.binding.apply {
            labelCardType.text = card.brand
            labelCardFinalNumber.text = card.fourLastDigits
            // The colour is set on every bind either way, so a recycled row never keeps another
            // card's highlight.
            cardContainer.setCardBackgroundColor(ContextCompat.getColor(root.context,
                if (selected) R.color.payment_method_selected_background else R.color.payment_method_unselected_background))
            root.setOnClickListener {
                // The card is stored before the callback runs, so a redraw from the callback
                // already shows it selected.
                preferences.creditCard = card.cardId
                callback.onItemClick(card.cardId)
            }
        }
    }

    override fun getItemCount(): Int = cards.size

    class CardViewHolder(val binding: CardInfoBinding) : RecyclerView.ViewHolder(binding.root)
}
