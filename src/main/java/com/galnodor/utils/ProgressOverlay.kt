package com.galnodor.utils

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.galnodor.R
import com.galnodor.data.AppPreferences
import com.galnodor.databinding.SpotlightOverlayBinding

/**
 * The spotlight that introduces a screen once: shown per step while the config enables it, until
 * the user closes that step or skips them all.
 */
class ProgressOverlay(
    private val context: Context,
    private val activity: Activity,
    private val prefs: AppPreferences,
) {
    /**
     * Looked up on each use; null once the activity has no content root.
     */
    private val container get() = activity.findViewById<ViewGroup>(android.R.id.content)

    /** Removes a spotlight still showing, so the next step replaces it. */
    fun prepare() {
        // Looks for the app's R.id.content, not android.R.id.content, among the root's views.
        container?.findViewById<ViewGroup>(R.id.content)?.let { container?.removeView(it) }
    }

    fun show(step: String, inflater: LayoutInflater, delayMs: Long) {
        // A step that was closed is stored, so it never shows again.
        if (!prefs.localConfig.showSpotlight || prefs.isSpotlightStep(step)) return
        postOnMainDelayed(delayMs) {
            val parent = container ?: return@postOnMainDelayed
            // The activity may finish during the delay; nothing is inflated then.
            if (!activity.isActivityAlive()) return@postOnMainDelayed
            // attachToParent adds the overlay at once; each close button removes it.
            val binding = SpotlightOverlayBinding.inflate(inflater, parent, true)
            binding.titleText.text = context.getString(R.string.spotlight_title)
            binding.subtitleText.text = context.getString(R.string.spotlight_message)
            binding.closeTargetButton.setOnClickListener {
                prefs.setSpotlightStep(step)
                parent.removeView(binding.root)
            }
            binding.closeSpotlightButton.setOnClickListener {
                prefs.setSkipSpotlight()
                parent.removeView(binding.root)
            }
        }
    }

    fun showStep(step: String, inflater: LayoutInflater, delayMs: Long) = show(step, inflater, delayMs)
}
