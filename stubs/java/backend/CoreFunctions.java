// Stand-in for the backend's cloud code that core/ calls: an app's integration settings and the
// upload of a ride's tracks.
package backend;

import com.parse.ParseException;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CoreFunctions {
    static void register() {
        // The config of the AppIntegrations row kept for the app's signing-key hash; an app that
        // is not registered has none.
        Cloud.define("getIntegrationsConfig", (params, user) -> {
            Map<String, Object> where = new HashMap<>();
            where.put("hashkey", params.get("hashkey"));
            List<Map<String, Object>> apps = Server.get().find("AppIntegrations", where, null, null, 1, 0, null);
            return apps.isEmpty() ? null : apps.get(0).get("config");
        });
        // Stores the passenger's tracks of a ride that exists, as a RideTrack row pointing at it.
        Cloud.define("createRideTrack", (params, user) -> {
            String rideId = (String) params.get("rideId");
            Server.get().fetch("Corrida", rideId, null);
            Map<String, Object> track = new HashMap<>();
            track.put("ride", Server.pointer("Corrida", rideId));
            try {
                track.put("trackClient", Server.fromJson(new JSONArray((String) params.get("trackClient"))));
            } catch (JSONException e) {
                throw new ParseException(ParseException.SCRIPT_ERROR, e.getMessage());
            }
            return Server.get().save("RideTrack", null, track, null).get("objectId");
        });
    }
}
