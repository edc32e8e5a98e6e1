package com.galnodor.ui.schedule;

/**
 * Ride schedule screen callbacks.
 */
public interface ScheduleView
{
    /**
     * Builds the schedule screen's tabs; the interface has no other callback.
     */
    void setupTabs();
}
