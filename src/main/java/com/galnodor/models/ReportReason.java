/*
 * Lists the reasons a user can choose when reporting a problem, each holding a snake_case key and
 * an Android string resource id for its label. getEntries returns one list built once, in
 * declaration order, which sets the order in which the options are listed. Keys do not always
 * match constant names, so code that stores or sends a reason should use getKey.
 */
package com.galnodor.models;

import com.galnodor.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import androidx.annotation.NonNull;

public enum ReportReason {
    /**
     * Cancellation fee review option.
     */
    REVIEW_MY_CANCELLATION_FEE("review_my_cancellation_fee", R.string.review_my_cancellation_fee),
    /**
     * Values Revision option.
     */
    REVISION_OF_VALUES_OR_RATES("revision_of_values_or_rates", R.string.revision_of_values_or_rates),
    /**
     * Accident option.
     */
    I_GOT_INVOLVED_IN_AN_ACCIDENT("i_got_involved_in_an_accident", R.string.i_got_involved_in_an_accident),
    /**
     * Lost Items option.
     */
    LOST_ITEMS("lost_items", R.string.lost_items),
    /**
     * Security Problem option.
     */
    I_HAD_A_SECURITY_PROBLEM("i_had_a_security_problem", R.string.i_had_a_security_problem),
    /**
     * Drivers Options option.
     */
    DRIVERS_OPTIONS("drivers_opinions", R.string.drivers_opinions),
    /**
     * Vehicle is Different option.
     */
    MY_VEHICLE_WAS_NOT_AS_I_EXPECTED("my_vehicle_was_not_as_i_expected", R.string.my_vehicle_was_not_as_i_expected),
    /**
     * Something Different Happened option.
     */
    SOMETHING_DIFFERENT_HAPPENED("something_different_happened", R.string.something_different_happened),
    /**
     * Emergency Options option.
     */
    EMERGENCY("emergency", R.string.emergency),
    /**
     * Vehicle not Match option.
     */
    VEHICLE_NOT_MATCH("my_driver_or_vehicle_does_not_match_what_the_app_showed_me", R.string.my_driver_or_vehicle_does_not_match_what_the_app_showed_me),
    /**
     * Values are Different option.
     */
    VALUES_IS_DIFFERENT("the_amount_charged_in_cash_was_higher_than_i_expected", R.string.the_amount_charged_in_cash_was_higher_than_i_expected),
    /**
     * Charged Twice option.
     */
    CHARGED_TWICE("my_trip_by_card_or_credit_was_charged_twice", R.string.my_trip_by_card_or_credit_was_charged_twice),
    /**
     * Report Intolerance option.
     */
    INTOLERANCE("report_discrimination_intolerance", R.string.report_discrimination_intolerance),
    /**
     * Driver bad conduct report option.
     */
    BAD_CONDUCT("report_driver_bad_conduct", R.string.report_driver_bad_conduct);

    /**
     * Shared list built from values() once at class load instead of a fresh array on each call.
     */
    private static final EnumEntries<ReportReason> $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Value sent or stored for the reason; several keys are whole sentences, such as the one for
     * VEHICLE_NOT_MATCH.
     */
    @NonNull
    private final String key;
    /**
     * String resource id for the label; it must be resolved through a Context before it can be
     * shown.
     */
    private final int resourceId;

    ReportReason(String key, int resourceId) {
        this.key = key;
        this.resourceId = resourceId;
    }

    @NonNull
    public static EnumEntries<ReportReason> getEntries() {
        return $ENTRIES;
    }

    @NonNull
    public final String getKey() {
        return key;
    }

    public final int getResourceId() {
        return resourceId;
    }
}
