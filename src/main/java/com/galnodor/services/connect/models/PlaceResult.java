/*
 * Gson mapping of one place search result: identifiers, coordinates, category, display strings, a
 * nested address and a bounding box. Every field is public and mutable, and PlaceAddress holds the
 * parts of the address.
 */
package com.galnodor.services.connect.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaceResult {

    @SerializedName("place_id")
    @Expose
    public String placeId;
    @SerializedName("osm_id")
    @Expose
    public String osmId;
    @SerializedName("osm_type")
    @Expose
    public String osmType;
    @SerializedName("licence")
    @Expose
    public String licence;
    /**
     * Primitive double, so a missing key leaves 0.0 rather than null, and 0.0 cannot be told apart
     * from a real zero.
     */
    @SerializedName("lat")
    @Expose
    public double lat;
    @SerializedName("lon")
    @Expose
    public double lon;
    /**
     * "class" is a Java keyword, so the field is named placeClass and SerializedName maps the JSON
     * key onto it.
     */
    @SerializedName("class")
    @Expose
    public String placeClass;
    @SerializedName("type")
    @Expose
    public String placeType;
    @SerializedName("display_name")
    @Expose
    public String displayName;
    @SerializedName("display_place")
    @Expose
    public String displayPlace;
    @SerializedName("display_address")
    @Expose
    public String displayAddress;
    @SerializedName("address")
    @Expose
    public PlaceAddress address;
    /**
     * Corners come as strings, so parse them before using them as numbers; the field stays null
     * when the key is absent.
     */
    @SerializedName("boundingbox")
    @Expose
    public List<String> boundingBox = null;

    /**
     * Every part is a String, including house number and postcode, so leading zeros and letters
     * survive.
     */
    public class PlaceAddress {
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("house_number")
        @Expose
        public String houseNumber;
        @SerializedName("road")
        @Expose
        public String road;
        @SerializedName("suburb")
        @Expose
        public String suburb;
        @SerializedName("city")
        @Expose
        public String city;
        @SerializedName("state")
        @Expose
        public String state;
        @SerializedName("postcode")
        @Expose
        public String postcode;
        @SerializedName("country")
        @Expose
        public String country;
        @SerializedName("country_code")
        @Expose
        public String countryCode;
    }
}
