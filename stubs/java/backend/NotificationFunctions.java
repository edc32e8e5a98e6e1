// Stand-in for the backend's cloud code of the notification list: the push notifications logged
// for an app, a city or a user, newest first, a page at a time.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class NotificationFunctions {
    static void register() {
        // A row given an app, a cityId or a userId goes only to that one.
        Cloud.define("listNotifications", (params, user) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : Server.get().find("LogPushNotifications", Collections.emptyMap(), null, null, -1, 0, null)) {
                if (meant(row, "app", params.get("currentApp")) && meant(row, "cityId", params.get("cityId"))
                        && meant(row, "userId", params.get("userId"))) rows.add(row);
            }
            rows.sort(Comparator.comparing((Map<String, Object> row) -> (String) row.get("createdAt")).reversed());
            int skip = Math.min(((Number) params.get("skip")).intValue(), rows.size());
            return rows.subList(skip, Math.min(skip + ((Number) params.get("limit")).intValue(), rows.size()));
        });
    }

    private static boolean meant(Map<String, Object> row, String key, Object value) {
        return row.get(key) == null || row.get(key).equals(value);
    }
}
