// Stand-in for the Places SDK: the Places server can't be had, so this client answers from the device's
// Geocoder (under Robolectric, ShadowGeocoder). Predictions are the Geocoder's matches for the query, inside the
// restriction and countries asked for; a place id carries the match's coordinates, which fetchPlace reads back.
package com.google.android.libraries.places.api.net;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.maps.android.SphericalUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlacesClient {
    private static final int MAX_PREDICTIONS = 5;
    private final Context context;

    public PlacesClient(Context context) {
        this.context = context;
    }

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        TaskCompletionSource<FindAutocompletePredictionsResponse> source = new TaskCompletionSource<>();
        new Geocoder(context).getFromLocationName(request.getQuery(), MAX_PREDICTIONS, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> found) {
                source.setResult(new FindAutocompletePredictionsResponse(predictions(request, found)));
            }

            @Override
            public void onError(String message) {
                source.setException(new IOException(message));
            }
        });
        return source.getTask();
    }

    private static List<AutocompletePrediction> predictions(FindAutocompletePredictionsRequest request, List<Address> found) {
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (Address a : found) {
            if (!a.hasLatitude() || !a.hasLongitude()) continue;
            LatLng at = new LatLng(a.getLatitude(), a.getLongitude());
            RectangularBounds area = request.getLocationRestriction();
            if (area != null && !area.contains(at)) continue;
            if (!inCountries(a.getCountryCode(), request.getCountries())) continue;
            String line = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : request.getQuery();
            String name = a.getThoroughfare() != null ? a.getThoroughfare() : a.getFeatureName() != null ? a.getFeatureName() : line;
            Integer distance = request.getOrigin() == null ? null
                    : (int) Math.round(SphericalUtil.computeDistanceBetween(request.getOrigin(), at));
            predictions.add(new AutocompletePrediction(at.latitude + "," + at.longitude, name, line, distance));
        }
        return predictions;
    }

    private static boolean inCountries(String code, List<String> countries) {
        for (String c : countries) if (c.equalsIgnoreCase(code)) return true;
        return countries.isEmpty();
    }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        // A place id here is the prediction's "lat,lng" text. Any other id, such as a real Places
        // id, fails below.
        String[] parts = request.getPlaceId().split(",");
        try {
            LatLng at = new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
            return Tasks.forResult(new FetchPlaceResponse(new Place(at)));
        } catch (RuntimeException e) {
            // The library fails with an ApiException that carries a status. This stub fails with a
            // plain Exception whose message starts with NOT_FOUND.
            return Tasks.forException(new Exception("NOT_FOUND: " + request.getPlaceId(), e));
        }
    }
}
