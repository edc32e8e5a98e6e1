// Stand-in for com.parse.ParseCloud: runs the cloud function registered in backend.Cloud, as master, on copies of the parameters and result.
package com.parse;

import backend.Cloud;
import backend.Server;
import java.util.Map;

public class ParseCloud {
    @SuppressWarnings("unchecked")
    public static <T> T callFunction(String name, Map<String, ?> params) throws ParseException {
        String userId = Server.get().userOf(ParseUser.token());
        Cloud.Function function = Cloud.get(name);
        if (function == null) throw new ParseException(ParseException.SCRIPT_ERROR, "Invalid function: \"" + name + "\"");
        Object sent = ParseDecoder.encodeWhole(params);
        Object result;
        boolean wasMaster = Server.isMaster();
        // The function runs in this process with master rights; Parse runs it on the server,
        // without master rights by default.
        Server.setMaster(true);
        try {
            ParseUser user = userId == null ? null : (ParseUser) ParseDecoder.get().decode(Server.get().fetch("_User", userId, null));
            result = ParseDecoder.encodeWhole(function.call((Map<String, Object>) ParseDecoder.get().decode(sent), user));
        } finally {
            Server.setMaster(wasMaster);
        }
        return (T) ParseDecoder.get().decode(result);
    }

    public static <T> void callFunctionInBackground(String name, Map<String, ?> params, FunctionCallback<T> callback) {
        ParseObject.background(() -> ParseCloud.<T>callFunction(name, params), callback::done);
    }
}
