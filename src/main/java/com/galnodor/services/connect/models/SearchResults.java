package com.galnodor.services.connect.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import annotations.Nullable2;

import java.util.List;

/**
 * Search response read by Gson. Every field may be null when the JSON omits it, so callers must
 * check items and each nested part before use.
 */
public final class SearchResults {
    @Expose
    @SerializedName("items")
    @Nullable2
    private List<SearchItem> items;

    /**
     * List of search items.
     *
     * @return search items list
     */
    @Nullable2
    public final List<SearchItem> getItems() {
        return this.items;
    }

    /**
     * Set list of search items.
     *
     * @param items search items list to set
     */
    public final void setItems(@Nullable2 List<SearchItem> items) {
        this.items = items;
    }

    /**
     * One search hit. Title, href, address and position are each independently nullable.
     */
    public static final class SearchItem {
        @Expose
        @SerializedName("title")
        @Nullable2
        private String title;
        @Expose
        @SerializedName("href")
        @Nullable2
        private String href;
        @Expose
        @SerializedName("address")
        @Nullable2
        private SearchLabel address;
        @Expose
        @SerializedName("position")
        @Nullable2
        private SearchPosition position;

        /**
         * Title of the search result.
         *
         * @return title
         */
        @Nullable2
        public final String getTitle() {
            return this.title;
        }

        /**
         * Set title.
         *
         * @param title to set
         */
        public final void setTitle(@Nullable2 String title) {
            this.title = title;
        }

        /**
         * Link of the search result.
         *
         * @return link
         */
        @Nullable2
        public final String getHref() {
            return this.href;
        }

        /**
         * Set link.
         *
         * @param href link to set
         */
        public final void setHref(@Nullable2 String href) {
            this.href = href;
        }

        /**
         * Address info.
         *
         * @return search address info
         */
        @Nullable2
        public final SearchLabel getAddress() {
            return this.address;
        }

        /**
         * Set address info.
         *
         * @param address info to set
         */
        public final void setAddress(@Nullable2 SearchLabel address) {
            this.address = address;
        }

        /**
         * Position of the search result.
         *
         * @return search position
         */
        @Nullable2
        public final SearchPosition getPosition() {
            return this.position;
        }

        /**
         * Set position of the search result.
         *
         * @param position to set
         */
        public final void setPosition(@Nullable2 SearchPosition position) {
            this.position = position;
        }
    }

    /**
     * Boxed Double rather than double so a missing "lat" or "lng" stays null instead of reading as
     * 0.0, which would be a real coordinate.
     */
    public static final class SearchPosition {
        @Expose
        @SerializedName("lat")
        @Nullable2
        private Double lat;
        @Expose
        @SerializedName("lng")
        @Nullable2
        private Double lng;

        /**
         * Latitude.
         *
         * @return latitude
         */
        @Nullable2
        public final Double getLat() {
            return this.lat;
        }

        /**
         * Set the latitude.
         *
         * @param lat latitude to set
         */
        public final void setLat(@Nullable2 Double lat) {
            this.lat = lat;
        }

        /**
         * Longitude.
         *
         * @return longitude
         */
        @Nullable2
        public final Double getLng() {
            return this.lng;
        }

        /**
         * Set the longitude.
         *
         * @param lng longitude to set
         */
        public final void setLng(@Nullable2 Double lng) {
            this.lng = lng;
        }
    }

    /**
     * Wraps the address label; the label itself may also be null.
     */
    public static final class SearchLabel {
        @Expose
        @SerializedName("label")
        @Nullable2
        private String label;

        /**
         * Address label.
         *
         * @return address label
         */
        @Nullable2
        public final String getLabel() {
            return this.label;
        }

        /**
         * Set address label.
         *
         * @param label address label to set
         */
        public final void setLabel(@Nullable2 String label) {
            this.label = label;
        }
    }
}
