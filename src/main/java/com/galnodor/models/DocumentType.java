/*
 * Enumerates the kinds of document a user can provide, pairing each with a string key plus Android
 * string and drawable resource ids for its title and icon. getEntries hands out one shared list of
 * all constants, in declaration order.
 */
package com.galnodor.models;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.galnodor.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import androidx.annotation.NonNull;

public enum DocumentType {

    /**
     * Criminal record option.
     */
    CRIMINAL_RECORD("criminalRecord", R.string.criminal_record, R.drawable.ic_criminal_record),
    DRIVERS_LICENSE("driversLicense", R.string.drivers_license, R.drawable.ic_drivers_license),
    /**
     * Vehicle documentation option
     */
    VEHICLE_DOCUMENTATION("vehicleDocument", R.string.vehicle_documentation, R.drawable.ic_vehicle_document);

    /**
     * Built once from values() when the class loads, so every getEntries call returns the same
     * list rather than a new array copy.
     */
    private static final EnumEntries<DocumentType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Identifier that differs from the constant name, e.g. DRIVERS_LICENSE carries
     * "driversLicense", so match on this and not on name().
     */
    @NonNull
    private final String key;

    private final int titleRes;

    private final int iconRes;

    DocumentType(String key,
                 @StringRes int titleRes,
                 @DrawableRes int iconRes) {
        this.key = key;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    @NonNull
    public static EnumEntries<DocumentType> getEntries() {
        return $ENTRIES;
    }

    @NonNull
    public final String getKey() {
        return key;
    }

    public final int getTitleRes() {
        return titleRes;
    }

    public final int getIconRes() {
        return iconRes;
    }
}
