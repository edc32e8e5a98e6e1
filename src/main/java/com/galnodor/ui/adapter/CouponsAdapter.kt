/*
 * Keeps the selected coupon id inside the adapter and reports each change back to the coupons
 * screen: choosing a coupon calls loadPromotions with it, clearing the choice calls
 * refreshCoupons. Every change redraws all rows, so the highlight follows the id. The list is the
 * ArrayList passed in and grows in place through addCoupon.
 */
package com.galnodor.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galnodor.R
import com.galnodor.databinding.CouponCardBinding
import com.galnodor.models.Promotion
import com.galnodor.ui.coupons.CouponsActivity
import com.galnodor.ui.coupons.CouponsDescriptionActivity
import com.galnodor.utils.FormatUtils
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The coupons of the coupons screen: a tap selects a coupon, or resets the selection when it is
 * the selected one; the arrow opens its details.
 */
class CouponsAdapter(
    private val coupons: ArrayList<Promotion>,
    private val activity: CouponsActivity,
    private var selectedId: String?,
) : RecyclerView.Adapter<CouponsAdapter.CouponViewHolder>() {

    /** The list may be the screen's own, which already holds the coupon. */
    fun addCoupon(coupon: Promotion) {
        // Membership uses the coupon's equals, so a coupon equal to one already listed is not
        // added twice; the list is redrawn either way.
        if (coupon !in coupons) coupons.add(coupon)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder =
        CouponViewHolder(CouponCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        val coupon = coupons[position]
        holder.binding.apply {
            val context = root.context
            // A fixed discount value wins and is shown as currency; with no value the percent is
            // used, so 15 gives "15%".
            val discount = coupon.discountValue?.let { FormatUtils.formatCurrency(it, context) } ?: "${coupon.discountPercent}%"
            couponDiscountText.text = context.getString(R.string.desconto_de_x_descapce, discount)
            // The expiry date is formatted with the day-and-month pattern from resources; a coupon
            // with no date shows its title instead.
            couponValidText.text = coupon.expirationDate?.let {
                context.getString(R.string.valida_at_x, SimpleDateFormat(context.getString(R.string.data_no_formato_dd_MM), Locale.getDefault()).format(it))
            } ?: coupon.title
            couponCard.setCardBackgroundColor(ContextCompat.getColor(context,
                if (coupon.objectId == selectedId) R.color.payment_method_selected_background else R.color.payment_method_unselected_background))
            root.setOnClickListener {
                // Tapping the selected coupon clears the selection, and tapping any other coupon
                // selects it, so at most one id is held.
                if (coupon.objectId == selectedId) {
                    selectedId = null
                    activity.refreshCoupons()
                } else {
                    selectedId = coupon.objectId
                    activity.loadPromotions(coupon)
                }
                // Redraws all rows so the old highlight is removed as well as the new one drawn.
                notifyDataSetChanged()
            }
            // The arrow opens the details screen without changing the selection.
            arrowRightCoupon.setOnClickListener {
                context.startActivity(CouponsDescriptionActivity.createIntent(context, coupon))
            }
        }
    }

    override fun getItemCount(): Int = coupons.size

    class CouponViewHolder(val binding: CouponCardBinding) : RecyclerView.ViewHolder(binding.root)
}
