package com.galnodor.models;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import androidx.annotation.NonNull;

/**
 * Role of a user in a ride.
 */
public enum RideRole {
    /**
     * Driver
     */
    DRIVER,
    /**
     * Passenger
     */
    PASSENGER;

    /**
     * Shared immutable list of both roles in declaration order, DRIVER first.
     */
    private static final EnumEntries<RideRole> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NonNull
    public static EnumEntries<RideRole> getEntries() {
        return $ENTRIES;
    }
}
