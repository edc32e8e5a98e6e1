package com.galnodor.utils.dialogs

import android.content.Context
import android.view.LayoutInflater
import com.galnodor.databinding.ProposalCardBinding
import com.galnodor.utils.gone

/** Waits for the driver's answer to an in-drive proposal; the screen swaps in the result view. */
class InDriveLoadingDialog(context: Context, private val inflater: LayoutInflater) : AppDialog(context, inflater) {

    fun setup() = apply {
        val binding = ProposalCardBinding.inflate(inflater)
        // The refuse part is hidden while waiting.
        binding.proposalRefuseContainer.gone()
        setContentView(binding.root)
        // Not cancelable: back and outside taps don't close it, so the caller has to dismiss it.
        setCancelable(false)
    }
}
