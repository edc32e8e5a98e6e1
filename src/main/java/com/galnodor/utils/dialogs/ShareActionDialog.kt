/*
 * Shows an animated invitation to share, with the description hidden and a single share button
 * that runs the callback and then dismisses. The instance is returned for chaining.
 */
package com.galnodor.utils.dialogs

import android.content.Context
import android.view.LayoutInflater
import com.galnodor.R
import com.galnodor.databinding.AnimatedDialogBinding
import com.galnodor.utils.gone

class ShareActionDialog(
    private val context: Context,
    private val inflater: LayoutInflater,
) : AppDialog(context, inflater) {
    fun withShareAction(
        onShare: () -> Unit,
    ): ShareActionDialog {
        val binding = AnimatedDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)

        setTitleRes(
            R.string.share_trip_and_earn_free_rides,
        )

        binding.description.gone()

        binding.lottieAnimation.setAnimation(R.raw.lottie_share_app)

        // Unlike the other dialogs here, this method does not change cancelability.
        binding.btnAccept.apply {
            text = this.context.getString(R.string.share)
            setOnClickListener {
                onShare()
                dismiss()
            }
        }

        return this
    }
}
