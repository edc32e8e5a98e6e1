// Stand-in for the Places SDK: one autocomplete match. The stand-in's matches are geocoded addresses.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

import java.util.Collections;
import java.util.List;

public final class AutocompletePrediction {
    private final String placeId;
    private final String primaryText;
    private final String fullText;
    private final Integer distanceMeters;

    public AutocompletePrediction(String placeId, String primaryText, String fullText, Integer distanceMeters) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.fullText = fullText;
        this.distanceMeters = distanceMeters;
    }

    public String getPlaceId() {
        return placeId;
    }

    /** Nothing is matched inside the text, so the style is applied nowhere. */
    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        return new SpannableString(primaryText);
    }

    public SpannableString getFullText(CharacterStyle matchStyle) {
        return new SpannableString(fullText);
    }

    public Integer getDistanceMeters() {
        return distanceMeters;
    }

    public List<Place.Type> getTypes() {
        return getPlaceTypes();
    }

    public List<Place.Type> getPlaceTypes() {
        // Always GEOCODE here; the real prediction lists the match's own types.
        return Collections.singletonList(Place.Type.GEOCODE);
    }
}
