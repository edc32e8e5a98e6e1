// Stand-in for play-services-maps: a camera move. A bounds move picks the largest zoom at which the bounds fit
// the given view size less padding, on a Web Mercator map 256 px wide at zoom 0.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition from) {
        if (bounds == null) return new CameraPosition(target, Float.isNaN(zoom) ? from.zoom : zoom);
        int w = width - 2 * padding;
        int h = height - 2 * padding;
        if (w <= 0 || h <= 0) throw new IllegalStateException("View size is too small after padding is applied.");
        double lngFraction = ((bounds.northeast.longitude - bounds.southwest.longitude) + 360.0) % 360.0 / 360.0;
        double latFraction = (mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude)) / (2 * Math.PI);
        double fit = Math.min(zoomToFit(w, lngFraction), zoomToFit(h, latFraction));
        return new CameraPosition(bounds.getCenter(), (float) Math.max(2.0, Math.min(21.0, fit)));
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, latitude))));
        return 0.5 * Math.log((1 + sin) / (1 - sin));
    }

    private static double zoomToFit(int pixels, double worldFraction) {
        return worldFraction <= 0 ? Double.POSITIVE_INFINITY : Math.log(pixels / (256.0 * worldFraction)) / Math.log(2);
    }
}
