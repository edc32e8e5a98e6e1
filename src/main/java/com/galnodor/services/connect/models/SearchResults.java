package com.galnodor.services.connect.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Search response read by Gson. Every field may be null when the JSON omits it, so callers must
 * check items and each nested part before use.
 */
public final class SearchResults {
    @Expose
    @SerializedName("items")
    @Nullable
    private List<SearchItem> items;

    /**
     * List of search items.
     *
     * @return search items list
     */
    @Nullable
    public final List<SearchItem> getItems() {
        return this.items;
    }

    /**
     * Set list of search items.
     *
     * @param items search items list to set
     */
    public final void setItems(@Nullable List<SearchItem> items) {
        this.items = items;
    }

    /**
     * One search hit. Title, href, address and position are each independently nullable.
     */
    public static final class SearchItem {
        @Expose
        @SerializedName("title")
        @Nullable
        private String title;
        @Expose
        @SerializedName("href")
        @Nullable
        private String href;
        @Expose
        @SerializedName("address")
        @Nullable
        private SearchLabel address;
        @Expose
        @SerializedName("position")
        @Nullable
        private SearchPosition position;

        /**
         * Title of the search result.
         *
         * @return title
         */
        @Nullable
        public final String getTitle() {
            return this.title;
        }

        /**
         * Set title.
         *
         * @param title to set
         */
        public final void setTitle(@Nullable String title) {
            this.title = title;
        }

        /**
         * Link of the search result.
         *
         * @return link
         */
        @Nullable
        public final String getHref() {
            return this.href;
        }

        /**
         * Set link.
         *
         * @param href link to set
         */
        public final void setHref(@Nullable String href) {
            this.href = href;
        }

        /**
         * Address info.
         *
         * @return search address info
         */
        @Nullable
        public final SearchLabel getAddress() {
            return this.address;
        }

        /**
         * Set address info.
         *
         * @param address info to set
         */
        public final void setAddress(@Nullable SearchLabel address) {
            this.address = address;
        }

        /**
         * Position of the search result.
         *
         * @return search position
         */
        @Nullable
        public final SearchPosition getPosition() {
            return this.position;
        }

        /**
         * Set position of the search result.
         *
         * @param position to set
         */
        public final void setPosition(@Nullable SearchPosition position) {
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
        @Nullable
        private Double lat;
        @Expose
        @SerializedName("lng")
        @Nullable
        private Double lng;

        /**
         * Latitude.
         *
         * @return latitude
         */
        @Nullable
        public final Double getLat() {
            return this.lat;
        }

        /**
         * Set the latitude.
         *
         * @param lat latitude to set
         */
        public final void setLat(@Nullable Double lat) {
            this.lat = lat;
        }

        /**
         * Longitude.
         *
         * @return longitude
         */
        @Nullable
        public final Double getLng() {
            return this.lng;
        }

        /**
         * Set the longitude.
         *
         * @param lng longitude to set
         */
        public final void setLng(@Nullable Double lng) {
            this.lng = lng;
        }
    }

    /**
     * Wraps the address label; the label itself may also be null.
     */
    public static final class SearchLabel {
        @Expose
        @SerializedName("label")
        @Nullable
        private String label;

        /**
         * Address label.
         *
         * @return address label
         */
        @Nullable
        public final String getLabel() {
            return this.label;
        }

        /**
         * Set address label.
         *
         * @param label address label to set
         */
        public final void setLabel(@Nullable String label) {
            this.label = label;
        }
    }
}
