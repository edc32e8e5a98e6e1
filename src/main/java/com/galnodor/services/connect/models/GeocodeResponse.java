/*
 * Gson mapping of a geocoding reply: its type, the query terms, and a list of features, each with
 * short text, a full place name and a center given as a list of numbers.
 */
package com.galnodor.services.connect.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Geocode response.
 */
public class GeocodeResponse {

    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("query")
    @Expose
    public List<String> query;
    @SerializedName("features")
    @Expose
    public List<GeocodeFeature> features;

    /**
     * Non-static inner class, so by Java rules each instance is tied to an enclosing
     * GeocodeResponse.
     */
    public class GeocodeFeature {

        @SerializedName("text")
        @Expose
        public String text;
        @SerializedName("place_name")
        @Expose
        public String placeName;
        @SerializedName("center")
        @Expose
        public List<Double> center;
    }
}
