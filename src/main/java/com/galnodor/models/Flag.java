/*
 * Immutable pair of int values, type and schedule, with value-based equality, hashing and text
 * form. copy and copy$default build new instances instead of changing one, and each field has two
 * getters that return the same value.
 */
package com.galnodor.models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

public final class Flag implements Serializable {

    private final int type;
    private final int schedule;

    public Flag(final int type, final int schedule) {
        this.type = type;
        this.schedule = schedule;
    }

    // Each set bit of mask makes the matching argument fall back to the value of the given flag.
    public static Flag copy$default(Flag flag, int type, int schedule, int mask, Object marker) {
        // Worked example: for Flag(2, 5) with type 9, schedule 7 and mask 1, the type comes from
        // the flag and the schedule is passed in, giving Flag(2, 7); mask 3 returns an equal copy
        // of the flag.
        return flag.copy((mask & 1) != 0 ? flag.type : type, (mask & 2) != 0 ? flag.schedule : schedule);
    }

    public final int getType() {
        return this.type;
    }

    public final int getSchedule() {
        return this.schedule;
    }

    public final int getTypeValue() {
        return this.type;
    }

    public final int getScheduleValue() {
        return this.schedule;
    }

    @NonNull
    public final Flag copy(final int type, final int schedule) {
        return new Flag(type, schedule);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Flag)) {
            return false;
        }
        Flag otherFlag = (Flag) other;
        if (this.type != otherFlag.type) {
            return false;
        }
        return this.schedule == otherFlag.schedule;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the int itself, so Flag(2, 5) hashes to 31 * 2 + 5 = 67; equal
        // flags always share a hash, as equals compares the same two fields.
        return (31 * Integer.hashCode(this.type)) + Integer.hashCode(this.schedule);
    }

    @NonNull
    @Override
    public String toString() {
        return "Flag(type=" + this.type + ", schedule=" + this.schedule + ")";
    }
}
