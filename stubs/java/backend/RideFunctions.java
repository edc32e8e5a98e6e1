// Stand-in for the backend's ride cloud code: the record of a ride's driver and the route of a ride.
package backend;

import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

public final class RideFunctions {
    static void register() {
        // The driver's record with its app installation.
        Cloud.define("getDriver", (params, user) ->
                ParseQuery.getQuery("Taxista").include("installation").get((String) params.get("driverID")));
        // The ride's route from its pickup through its waypoints to its destination, as the routing
        // function draws it; a ride without both ends has none.
        Cloud.define("getRideRoute", (params, user) -> {
            ParseObject ride = ParseQuery.getQuery("Corrida").get((String) params.get("rideId"));
            ParseGeoPoint from = ride.getParseGeoPoint("localizacaoOrigem");
            ParseGeoPoint to = ride.getParseGeoPoint("localizacaoDestino");
            Map<String, Object> result = new HashMap<>();
            if (from == null || to == null) return result;
            Map<String, Object> leg = new HashMap<>();
            leg.put("lat1", from.getLatitude());
            leg.put("lng1", from.getLongitude());
            leg.put("lat2", to.getLatitude());
            leg.put("lng2", to.getLongitude());
            JSONArray waypoints = ride.getJSONArray("waypoints");
            if (waypoints != null) leg.put("waypoints", waypoints.toString());
            result.put("polyline", ((Map<?, ?>) Cloud.get("getPolyline").call(leg, user)).get("overviewPolyline"));
            return result;
        });
    }
}
