// Stand-in for the Parse server's cloud code: the registry of functions that ParseCloud.callFunction runs.
package backend;

import com.parse.ParseException;
import com.parse.ParseUser;
import java.util.HashMap;
import java.util.Map;

public final class Cloud {
    /** A cloud function: params as the app sent them (objects as copies), user is the caller or null; it runs as master. */
    public interface Function {
        Object call(Map<String, Object> params, ParseUser user) throws ParseException;
    }

    private static final Map<String, Function> functions = new HashMap<>();

    static {
        // Each area's handler class adds its functions here, one line each: RideFunctions.register();
        CoreFunctions.register();
        CouponFunctions.register();
        ScheduleFunctions.register();
        NotificationFunctions.register();
        ChatFunctions.register();
        MainFunctions.register();
        RouteFunctions.register();
        ModelsFunctions.register();
        RideFunctions.register();
        AccountFunctions.register();
    }

    public static synchronized void define(String name, Function function) {
        functions.put(name, function);
    }

    public static synchronized Function get(String name) {
        return functions.get(name);
    }
}
