// Stand-in for the backend's cloud code of the coupons screen: the promotions that a client may
// use, and the check of a promotion code.
package backend;

import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class CouponFunctions {
    private static final String PROMOTIONS = "CodigosPromocionais";
    /** How near one of its destinations a point must be for a destination-limited promotion. */
    private static final double DESTINATION_RADIUS_KM = 0.5;

    static void register() {
        // The promotions without a code that the client may use in the city; a destination-limited
        // one is listed with its destinations wherever the client is.
        Cloud.define("queryPromotions", (params, user) -> {
            List<ParseObject> usable = new ArrayList<>();
            for (ParseObject promotion : ParseQuery.getQuery(PROMOTIONS).find()) {
                if (!promotion.has("codigo") && refusal(promotion, params) == null && inCity(promotion, params)) usable.add(promotion);
            }
            return usable;
        });
        // The promotion of a code. One that the client can never use is refused (141); one that
        // only doesn't apply here (another city, a point far from its destinations) gives none.
        Cloud.define("validCode", (params, user) -> {
            List<ParseObject> found = ParseQuery.getQuery(PROMOTIONS).whereEqualTo("codigo", params.get("code")).find();
            if (found.isEmpty()) throw new ParseException(ParseException.SCRIPT_ERROR, "Invalid code");
            ParseObject promotion = found.get(0);
            String refusal = refusal(promotion, params);
            if (refusal != null) throw new ParseException(ParseException.SCRIPT_ERROR, refusal);
            return inCity(promotion, params) && reaches(promotion, params) ? promotion : null;
        });
    }

    private static String refusal(ParseObject promotion, Map<String, Object> params) throws ParseException {
        Date expiration = promotion.getDate("data_expiracao");
        if (expiration != null && expiration.before(new Date())) return "Expired code";
        ParseQuery<ParseObject> rides = ParseQuery.getQuery("Corrida")
                .whereEqualTo("cliente", ParseObject.createWithoutData("Cliente", (String) params.get("cliente_id")));
        if (promotion.getBoolean("apenas_primeira_corrida") && !rides.find().isEmpty()) return "Only for the first ride";
        if (promotion.getBoolean("isLimitedOnePerUser") && !rides.whereEqualTo("codigoPromocional", promotion).find().isEmpty()) {
            return "Already used";
        }
        return null;
    }

    /** A promotion of a city applies in that city only, when the app knows the city. */
    private static boolean inCity(ParseObject promotion, Map<String, Object> params) {
        ParseObject city = promotion.getParseObject("cidade");
        return city == null || params.get("cityId") == null || city.getObjectId().equals(params.get("cityId"));
    }

    /** Without a point (0, 0) the destinations can't be checked, and the promotion is shown with them. */
    private static boolean reaches(ParseObject promotion, Map<String, Object> params) {
        double lat = ((Number) params.get("lat")).doubleValue(), lng = ((Number) params.get("lng")).doubleValue();
        if (!promotion.getBoolean("isLimitedByDestinations") || (lat == 0 && lng == 0)) return true;
        JSONArray destinations = promotion.getJSONArray("destinations");
        ParseGeoPoint point = new ParseGeoPoint(lat, lng);
        for (int i = 0; destinations != null && i < destinations.length(); i++) {
            JSONObject destination = destinations.optJSONObject(i);
            ParseGeoPoint place = new ParseGeoPoint(destination.optDouble("lat"), destination.optDouble("lng"));
            if (point.distanceInKilometersTo(place) <= DESTINATION_RADIUS_KM) return true;
        }
        return false;
    }
}
