// Stand-in for the backend's routing cloud code: a route through the given points along straight
// legs, with its length and a driving time at a steady city speed.
package backend;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class RouteFunctions {
    private static final double SPEED_METRES_PER_SECOND = 30 / 3.6;
    private static final double STEP_METRES = 50;

    static void register() {
        // From (lat1, lng1) through the JSON "waypoints" [{latitude, longitude}] to (lat2, lng2):
        // the encoded path with a point every 50 m, distance in metres and time in seconds.
        // Asked with a driver alone, it answers with the driver's current status: {status: {id}}.
        Cloud.define("getPolyline", (params, user) -> {
            if (params.containsKey("driverId")) {
                ParseObject status = ParseQuery.getQuery("Taxista").get((String) params.get("driverId")).getParseObject("status_condutor");
                Map<String, Object> answer = new HashMap<>();
                if (status != null) answer.put("status", new HashMap<>(Map.of("id", status.getObjectId())));
                return answer;
            }
            List<LatLng> stops = new ArrayList<>();
            stops.add(point(params.get("lat1"), params.get("lng1")));
            try {
                Object waypoints = params.get("waypoints");
                JSONArray list = new JSONArray(waypoints == null ? "[]" : waypoints.toString());
                for (int i = 0; i < list.length(); i++) {
                    JSONObject stop = list.getJSONObject(i);
                    stops.add(new LatLng(stop.getDouble("latitude"), stop.getDouble("longitude")));
                }
            } catch (JSONException e) {
                throw new ParseException(ParseException.SCRIPT_ERROR, e.getMessage());
            }
            stops.add(point(params.get("lat2"), params.get("lng2")));

            List<LatLng> path = new ArrayList<>();
            double metres = 0;
            path.add(stops.get(0));
            for (int i = 1; i < stops.size(); i++) {
                LatLng from = stops.get(i - 1), to = stops.get(i);
                double leg = SphericalUtil.computeDistanceBetween(from, to);
                double heading = SphericalUtil.computeHeading(from, to);
                for (double d = STEP_METRES; d < leg; d += STEP_METRES) path.add(SphericalUtil.computeOffset(from, d, heading));
                path.add(to);
                metres += leg;
            }
            int seconds = (int) Math.round(metres / SPEED_METRES_PER_SECOND);
            Map<String, Object> route = new HashMap<>();
            route.put("overviewPolyline", PolyUtil.encode(path));
            route.put("distance", (int) Math.round(metres));
            route.put("time", seconds);
            route.put("distanceText", String.format(Locale.US, "%.1f km", metres / 1000));
            route.put("timeText", Math.max(1, Math.round(seconds / 60.0)) + " min");
            return route;
        });
    }

    private static LatLng point(Object lat, Object lng) throws ParseException {
        if (!(lat instanceof Number) || !(lng instanceof Number))
            throw new ParseException(ParseException.SCRIPT_ERROR, "Invalid coordinates");
        return new LatLng(((Number) lat).doubleValue(), ((Number) lng).doubleValue());
    }
}
