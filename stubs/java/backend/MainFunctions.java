// Stand-in for the backend's cloud code of the main and search screens: drivers near a point, the
// place index that searched places are saved to and looked up from, and a passenger's top
// destinations from the rides stored.
package backend;

import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MainFunctions {
    private static final String PLACES = "PlaceIndex";
    /** How far from the passenger a driver is still shown. */
    private static final double NEARBY_KM = 10;
    /** Minutes a driver takes per kilometre (30 km/h). */
    private static final double MINUTES_PER_KM = 2;

    static void register() {
        // Drivers with a position within NEARBY_KM, the minutes the nearest one needs, and the
        // services they drive for.
        Cloud.define("getDriversRealTime", (params, user) -> {
            ParseGeoPoint at = new ParseGeoPoint(number(params, "latitude"), number(params, "longitude"));
            List<Map<String, Object>> list = new ArrayList<>();
            double nearest = Double.MAX_VALUE;
            for (ParseObject driver : ParseQuery.getQuery("Taxista").find()) {
                ParseGeoPoint position = driver.getParseGeoPoint("localizacao");
                if (position == null || position.distanceInKilometersTo(at) > NEARBY_KM) continue;
                nearest = Math.min(nearest, position.distanceInKilometersTo(at));
                Map<String, Object> row = new HashMap<>();
                row.put("localizacao", position);
                ParseObject service = driver.getParseObject("servico");
                row.put("idService", service == null ? "" : service.getObjectId());
                list.add(row);
            }
            List<Map<String, Object>> services = new ArrayList<>();
            for (ParseObject service : ParseQuery.getQuery("Servicos").find()) {
                Map<String, Object> row = new HashMap<>();
                row.put("id", service.getObjectId());
                row.put("mapIcon", service.getString("mapIcon"));
                row.put("vehicleType", service.getString("vehicleType"));
                if (service.getMap("configIcon") != null) row.put("configIcon", service.getMap("configIcon"));
                services.add(row);
            }
            Map<String, Object> reply = new HashMap<>();
            reply.put("list", list);
            reply.put("services", services);
            reply.put("hasDriversFree", !list.isEmpty());
            if (!list.isEmpty()) reply.put("time", String.valueOf(Math.round(nearest * MINUTES_PER_KM)));
            return reply;
        });
        Cloud.define("savePlaceIndex", (params, user) -> {
            Map<?, ?> doc = (Map<?, ?>) params.get("doc");
            Map<?, ?> coordinates = (Map<?, ?>) doc.get("coordinates");
            ParseObject place = new ParseObject(PLACES);
            for (String key : Arrays.asList("name", "address", "type", "secondaryId", "source")) {
                if (doc.get(key) != null) place.put(key, doc.get(key));
            }
            place.put("location", new ParseGeoPoint(number(coordinates, "lat"), number(coordinates, "lon")));
            place.save();
            return true;
        });
        // The indexed place with the place id, else with the address.
        Cloud.define("findPlaceLocation", (params, user) -> {
            Map<String, Object> reply = new HashMap<>();
            reply.put("location", point(indexed(params.get("placeId"), params.get("address"))));
            return reply;
        });
        Cloud.define("geocodeSimpleSearch", (params, user) -> {
            ParseGeoPoint found = indexed(params.get("placeId"), params.get("descricao"));
            return Arrays.asList(found.getLatitude(), found.getLongitude());
        });
        // The passenger's destinations, most ridden first; without a passenger, those of every
        // ride that started within NEARBY_KM of the origin given.
        Cloud.define("getPassengerTopDestinations", (params, user) -> {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Corrida");
            if (params.get("passengerId") != null) {
                query.whereEqualTo("cliente", ParseObject.createWithoutData("Cliente", (String) params.get("passengerId")));
            }
            Map<?, ?> origin = (Map<?, ?>) params.get("origin");
            Map<String, Map<String, Object>> top = new LinkedHashMap<>();
            for (ParseObject ride : query.find()) {
                ParseGeoPoint from = ride.getParseGeoPoint("localizacaoOrigem"), to = ride.getParseGeoPoint("localizacaoDestino");
                if (from == null || to == null || ride.getString("enderecoDestino") == null) continue;
                if (origin != null && from.distanceInKilometersTo(
                        new ParseGeoPoint(number(origin, "latitude"), number(origin, "longitude"))) > NEARBY_KM) continue;
                Map<String, Object> row = top.get(ride.getString("enderecoDestino"));
                if (row == null) {
                    row = new HashMap<>();
                    row.put("destinationAddress", ride.getString("enderecoDestino"));
                    row.put("originAddress", ride.getString("enderecoOrigem"));
                    row.put("destination", point(to));
                    row.put("origin", point(from));
                    row.put("orders", 0);
                    top.put(ride.getString("enderecoDestino"), row);
                }
                row.put("orders", (Integer) row.get("orders") + 1);
            }
            List<Map<String, Object>> sorted = new ArrayList<>(top.values());
            sorted.sort((a, b) -> (Integer) b.get("orders") - (Integer) a.get("orders"));
            return sorted;
        });
    }

    private static ParseGeoPoint indexed(Object placeId, Object address) throws ParseException {
        List<ParseObject> found = placeId == null ? new ArrayList<>()
                : ParseQuery.getQuery(PLACES).whereEqualTo("secondaryId", placeId).find();
        if (found.isEmpty() && address != null) found = ParseQuery.getQuery(PLACES).whereEqualTo("address", address).find();
        if (found.isEmpty()) throw new ParseException(ParseException.OBJECT_NOT_FOUND, "Place not found");
        return found.get(0).getParseGeoPoint("location");
    }

    private static Map<String, Object> point(ParseGeoPoint p) {
        Map<String, Object> m = new HashMap<>();
        m.put("latitude", p.getLatitude());
        m.put("longitude", p.getLongitude());
        return m;
    }

    private static double number(Map<?, ?> map, String key) {
        return ((Number) map.get(key)).doubleValue();
    }
}
