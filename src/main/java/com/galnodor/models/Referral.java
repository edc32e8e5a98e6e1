/*
 * Immutable referral settings read by Gson: an active switch, two enable switches and an amount.
 * Each field is reachable through two getters that return the same value, e.g. getActive and
 * isActive. copy and copy$default make changed copies, and equals, hashCode and toString all use
 * the four fields.
 */
package com.galnodor.models;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Referral {

    /**
     * JSON keys equal the field names, so renaming a field leaves the wire format unchanged as
     * long as these annotations stay.
     */
    @SerializedName("active")
    private final boolean active;
    @SerializedName("enableOnReferring")
    private final boolean enableOnReferring;
    @SerializedName("enableOnRide")
    private final boolean enableOnRide;
    @SerializedName("amount")
    private final double amount;

    public Referral(boolean active, boolean enableOnReferring, boolean enableOnRide, double amount) {
        this.active = active;
        this.enableOnReferring = enableOnReferring;
        this.enableOnRide = enableOnRide;
        this.amount = amount;
    }

    // Each set bit of mask makes the matching argument fall back to the value of the given referral.
    public static Referral copy$default(Referral referral, boolean active, boolean enableOnReferring,
                                        boolean enableOnRide, double amount, int mask, Object marker) {
        // Bits map to arguments in order 1, 2, 4, 8; mask 10 (8 + 2) keeps the referral's
        // enableOnReferring and amount and takes the passed active and enableOnRide.
        return referral.copy((mask & 1) != 0 ? referral.active : active,
                (mask & 2) != 0 ? referral.enableOnReferring : enableOnReferring,
                (mask & 4) != 0 ? referral.enableOnRide : enableOnRide,
                (mask & 8) != 0 ? referral.amount : amount);
    }

    public final boolean getActive() {
        return this.active;
    }

    public final boolean getEnableOnReferring() {
        return this.enableOnReferring;
    }

    public final boolean getEnableOnRide() {
        return this.enableOnRide;
    }

    public final double getAmount() {
        return this.amount;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final boolean isEnableOnReferring() {
        return this.enableOnReferring;
    }

    public final boolean isEnableOnRide() {
        return this.enableOnRide;
    }

    public final double getAmountValue() {
        return this.amount;
    }

    @NonNull
    public final Referral copy(boolean active, boolean enableOnReferring, boolean enableOnRide, double amount) {
        return new Referral(active, enableOnReferring, enableOnRide, amount);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Referral)) {
            return false;
        }
        Referral otherReferral = (Referral) other;
        if (this.active != otherReferral.active) {
            return false;
        }
        if (this.enableOnReferring != otherReferral.enableOnReferring) {
            return false;
        }
        if (this.enableOnRide != otherReferral.enableOnRide) {
            return false;
        }
        // Double.compare rather than == makes NaN equal to NaN and tells 0.0 from -0.0, which
        // keeps equals in line with Double.hashCode below.
        return Double.compare(this.amount, otherReferral.amount) == 0;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false; for all flags false and amount
        // 0.0 the steps give 1237, 39584, 1228341, then 38078571.
        int result = Boolean.hashCode(this.active);
        result = (31 * result) + Boolean.hashCode(this.enableOnReferring);
        result = (31 * result) + Boolean.hashCode(this.enableOnRide);
        return (31 * result) + Double.hashCode(this.amount);
    }

    @NonNull
    @Override
    public String toString() {
        return "Referral(active=" + this.active + ", enableOnReferring=" + this.enableOnReferring
                + ", enableOnRide=" + this.enableOnRide + ", amount=" + this.amount + ")";
    }
}
