/*
 * Sets up the bottom sheet from its measured height, leaving it hidden and not draggable, then
 * moves the map camera to the activity's origin if one is set.
 */
package com.galnodor.ui.main

import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetSetupRunnable(
    private val view: View,
    private val bottomSheet: FrameLayout,
    private val activity: MainActivity
) : Runnable {
    override fun run() {
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // The height is only non-zero once the sheet has been laid out.
        behavior.setPeekHeight(bottomSheet.height)
        behavior.setHideable(false)
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN)
        behavior.setDraggable(false)

        val origin: LatLng? = activity.originLatLng
        if (origin != null) {
            activity.moveCameraTo(origin)
        }
    }
}
