package com.galnodor.ui.schedule.bookedrides;

import com.galnodor.models.ScheduledRide;

import java.util.List;

/**
 * Callbacks of the list of booked rides that have a driver.
 */
public interface BookedRidesView
{
    void showRides(List<ScheduledRide> rides);
    void showLoadError();
    /**
     * A connection failure is reported apart from other load errors.
     */
    void showConnectionError();
    void openRace(String raceId);
}
