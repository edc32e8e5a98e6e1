/*
 * Shows a bottom-sheet styled safety menu with an emergency item and an optional share-ride item.
 * Each item runs its callback and then dismisses. Tapping the container also dismisses, while the
 * dialog itself is set non-cancelable.
 */
package com.galnodor.utils.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import com.galnodor.R
import com.galnodor.databinding.SafetyMenuBinding
import com.galnodor.utils.gone

class ShareRideDialog(
    private val context: Context,
    private val inflater: LayoutInflater,
) : AppDialog(context, inflater) {
    fun withShareAndEmergency(
        hideShareRide: Boolean,
        onOpenShareDialog: () -> Unit,
        onCallEmergency: () -> Unit,
    ): ShareRideDialog {
        val inflater = LayoutInflater.from(context)

        setTheme(R.style.ThemeOverlay_BottomSheetDialog)

        val binding = SafetyMenuBinding.inflate(inflater)
        setContentView(binding.root)

        // Moves the container up by the bottom system-bar inset so its items clear the navigation
        // bar. The margin applies only when the container's parent gives it FrameLayout params.
        // The insets are then consumed, so child views receive none.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            if (binding.container.layoutParams is FrameLayout.LayoutParams) {
                binding.container.updateLayoutParams<FrameLayout.LayoutParams> {
                    bottomMargin = insets.bottom
                }
            }

            WindowInsetsCompat.CONSUMED
        }

        // The divider is hidden along with the share item, so no stray separator is left.
        if (hideShareRide) {
            binding.shareRideItem.gone()
            binding.divider2.gone()
        }

        binding.container.setOnClickListener {
            dismiss()
        }

        binding.title.text =
            context.getString(R.string.safety_riding_benefits, context.getString(R.string.app_name))

        binding.emergencyItem.setOnClickListener {
            onCallEmergency()
            dismiss()
        }

        binding.shareRideItem.setOnClickListener {
            onOpenShareDialog()
            dismiss()
        }

        setCancelable(cancelable = false)

        return this
    }
}
