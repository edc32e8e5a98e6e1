package com.galnodor.ui.schedule.availablerides;

import com.galnodor.models.ScheduledRide;

import java.util.List;

/**
 * Callbacks of the list of booked rides still open to drivers.
 */
public interface AvailableRidesView
{
    /**
     * Gets the loaded rides; a failed query calls showLoadError instead.
     */
    void showRides(List<ScheduledRide> rides);
    void showLoadError();
}
