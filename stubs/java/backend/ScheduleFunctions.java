// Stand-in for the backend's cloud code of booked rides: a client's BookedRace rows, their cancel,
// and whether one has become a ride.
package backend;

import com.parse.ParseException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ScheduleFunctions {
    private static final String BOOKED_RACE = "BookedRace";

    static void register() {
        // The client's booked rides by call time: without a driver when availableForDrivers, else
        // those a driver took; onlyTodayRaces keeps the ones called today.
        Cloud.define("getPassengerBookedRaces", (params, user) -> {
            boolean available = Boolean.TRUE.equals(params.get("availableForDrivers"));
            boolean today = Boolean.TRUE.equals(params.get("onlyTodayRaces"));
            Map<String, Object> where = new HashMap<>();
            where.put("clientId", params.get("clientId"));
            List<Map<String, Object>> rides = new ArrayList<>();
            for (Map<String, Object> ride : Server.get().find(BOOKED_RACE, where, null, null, -1, 0, null)) {
                if ((ride.get("driver") == null) != available) continue;
                if (today && !day(callTime(ride)).equals(day(System.currentTimeMillis()))) continue;
                rides.add(ride);
            }
            rides.sort(Comparator.comparingLong(ScheduleFunctions::callTime));
            return rides;
        });
        // Removes a booked ride of this client.
        Cloud.define("cancelBookedRace", (params, user) -> {
            String id = (String) params.get("bookedRaceId");
            if (!Objects.equals(Server.get().fetch(BOOKED_RACE, id, null).get("clientId"), params.get("clientId")))
                throw new ParseException(ParseException.OBJECT_NOT_FOUND, "Object not found.");
            Server.get().delete(BOOKED_RACE, id, null);
            return true;
        });
        // isBooked stays true until the booked ride has become a ride; then the ride comes along.
        Cloud.define("bookedRaceStatus", (params, user) -> {
            Object race = Server.get().fetch(BOOKED_RACE, (String) params.get("bookedRaceId"), null).get("race");
            Map<String, Object> status = new HashMap<>();
            status.put("isBooked", race == null);
            if (race != null) status.put("race", Server.get().fetch("Corrida", (String) ((Map<?, ?>) race).get("objectId"), null));
            return status;
        });
    }

    private static long callTime(Map<String, Object> ride) {
        return ((Number) ride.get("whenToCallRaceMs")).longValue();
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(millis));
    }
}
