// Stand-in for com.parse.ParsePolygon: the area that ParseQuery.wherePolygonContains tests points against.
package com.parse;

import java.util.ArrayList;
import java.util.List;

public class ParsePolygon {
    final List<ParseGeoPoint> coordinates;

    public ParsePolygon(List<ParseGeoPoint> coordinates) {
        // Any number of points is taken here, unlike Parse, which rejects fewer than three.
        this.coordinates = new ArrayList<>(coordinates);
    }
}
