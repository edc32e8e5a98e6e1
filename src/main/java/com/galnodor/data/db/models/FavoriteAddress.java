/*
 * Room entity for the favoriteAddress table, holding a saved trip. Each row stores origin and
 * destination coordinates, optional address text for each end, and an integer recurrence value.
 * The fields marked with Expose are the ones Gson handles when it is set to require that
 * annotation, which leaves the id out. toRecentPlace turns the destination end into a RecentPlace.
 */
package com.galnodor.data.db.models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.galnodor.models.RecentPlace;

@Entity(
        tableName = "favoriteAddress"
)
public final class FavoriteAddress {
    /**
     * Room generates the key on insert when id is 0, so new rows should leave it at 0.
     */
    @PrimaryKey(
            autoGenerate = true
    )
    private int id;
    /**
     * Expose keeps the coordinates and addresses in Gson output when Gson skips fields without
     * this annotation.
     */
    @Expose
    @ColumnInfo(
            name = "originLat"
    )
    private double originLat;
    @Expose
    @ColumnInfo(
            name = "originLng"
    )
    private double originLng;
    /**
     * May be null, for example when no address text is known for the origin.
     */
    @Expose
    @Nullable
    @ColumnInfo(
            name = "originAddress"
    )
    private String originAddress;
    @Expose
    @ColumnInfo(
            name = "destinationLat"
    )
    private double destinationLat;
    @Expose
    @ColumnInfo(
            name = "destinationLng"
    )
    private double destinationLng;
    @Expose
    @Nullable
    @ColumnInfo(
            name = "destinationAddress"
    )
    private String destinationAddress;
    @Expose
    @ColumnInfo(
            name = "recurrence"
    )
    private int recurrence;

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final double getOriginLat() {
        return this.originLat;
    }

    public final void setOriginLat(double originLat) {
        this.originLat = originLat;
    }

    public final double getOriginLng() {
        return this.originLng;
    }

    public final void setOriginLng(double originLng) {
        this.originLng = originLng;
    }

    @Nullable
    public final String getOriginAddress() {
        return this.originAddress;
    }

    public final void setOriginAddress(@Nullable String originAddress) {
        this.originAddress = originAddress;
    }

    public final double getDestinationLat() {
        return this.destinationLat;
    }

    public final void setDestinationLat(double destinationLat) {
        this.destinationLat = destinationLat;
    }

    public final double getDestinationLng() {
        return this.destinationLng;
    }

    public final void setDestinationLng(double destinationLng) {
        this.destinationLng = destinationLng;
    }

    @Nullable
    public final String getDestinationAddress() {
        return this.destinationAddress;
    }

    public final void setDestinationAddress(@Nullable String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public final int getRecurrence() {
        return this.recurrence;
    }

    public final void setRecurrence(int recurrence) {
        this.recurrence = recurrence;
    }

    /**
     * Only the destination is used; the origin fields play no part. For example,
     * destinationAddress null at (1.5, 2.5) gives RecentPlace("", "", LatLng(1.5, 2.5)).
     */
    @NonNull
    public final RecentPlace toRecentPlace() {
        // The destination address serves as both the title and the address of the place.
        String address = this.destinationAddress;
        // Replacing null with an empty string means RecentPlace never receives a null title or
        // address.
        if (address == null) {
            address = "";
        }

        return new RecentPlace(address, address, new LatLng(this.destinationLat, this.destinationLng));
    }
}
