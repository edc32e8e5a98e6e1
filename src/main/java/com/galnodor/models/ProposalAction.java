package com.galnodor.models;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import androidx.annotation.NonNull;

public enum ProposalAction {
    /**
     * Passenger refuses the proposal.
     */
    ACTION_PASSENGER_REFUSE,
    /**
     * Driver refuses the proposal.
     */
    ACTION_DRIVER_REFUSE,
    ACTION_PASSENGER_ACCEPT,
    ACTION_DRIVER_ACCEPT,
    /**
     * A new proposal is made.
     */
    ACTION_NEW_PROPOSAL;

    /**
     * Built once from values(); entry order is the declaration order, so ordinal-based use depends
     * on it.
     */
    private static final EnumEntries<ProposalAction> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NonNull
    public static EnumEntries<ProposalAction> getEntries() {
        return $ENTRIES;
    }
}
