// Stand-in for the backend's cloud code that the shared validators call: whether a client account
// already holds a value (a CPF, an e-mail, or the id given as a referrer).
package backend;

import com.parse.ParseQuery;

public final class ModelsFunctions {
    static void register() {
        Cloud.define("checkFieldExists", (params, user) -> {
            String field = (String) params.get("field");
            String key = "referrer".equals(field) ? "objectId" : field;
            return !ParseQuery.getQuery("Cliente").whereEqualTo(key, params.get("input")).find().isEmpty();
        });
    }
}
