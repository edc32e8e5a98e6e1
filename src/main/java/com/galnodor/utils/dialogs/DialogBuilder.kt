/*
 * Shows a route summary dialog where origin and destination fill fixed rows and up to two
 * waypoints fill the middle slots. withRouteDetails inflates the layout, wires the buttons through
 * setPositiveAction and setNegativeAction and returns the builder.
 */
package com.galnodor.utils.dialogs

import android.content.Context
import android.view.LayoutInflater
import com.galnodor.databinding.RouteSummaryBinding
import com.galnodor.models.Place2
import com.galnodor.utils.gone

/** Shows the route (origin, stops, destination) for the user to confirm. */
class DialogBuilder(context: Context, private val layoutInflater: LayoutInflater) : AppDialog(context, layoutInflater) {

    fun withRouteDetails(origin: Place2, destination: Place2, waypoints: List<String>, onConfirm: () -> Unit) = apply {
        val binding = RouteSummaryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.originTitle.text = origin.name
        binding.originDescription.text = origin.address
        binding.lastWaypointTitle.text = destination.name
        binding.lastWaypointDescription.text = destination.address
        // Slot i takes waypoints[i]. With ["Stop A"] the first slot shows it, the second slot's
        // title and description are hidden, and a third waypoint would never be shown. A shown
        // stop sets only its title.
        listOf(binding.firstWaypointTitle to binding.firstWaypointDescription, binding.secondWaypointTitle to binding.secondWaypointDescription)
            .forEachIndexed { i, (title, description) ->
                val stop = waypoints.getOrNull(i)
                if (stop == null) {
                    title.gone()
                    description.gone()
                } else {
                    title.text = stop
                }
            }
        setPositiveAction {
            onConfirm()
            dismiss()
        }
        setNegativeAction { dismiss() }
    }
}
