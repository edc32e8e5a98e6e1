// Stand-in for the backend's cloud code that the chat calls: voice messages kept in a file bucket
// (an HTTP file host whose base URL is a setting), their links renewed from their keys, and the
// number to dial for a call through the number-masking service (no telephony here: the callee's).
package backend;

import com.parse.ParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatFunctions {
    /** Base URL (ending in "/") of the bucket that holds the chat's files. */
    public static volatile String bucketUrl = "https://storage.example/";

    private static final OkHttpClient http = new OkHttpClient();

    static void register() {
        // Puts the voice message's Base64 text (what the app downloads back) in the bucket; the
        // result holds its link and its key in the bucket.
        Cloud.define("sendAudioFileToBucket", (params, user) -> {
            requireSession(params);
            String key = "chat/" + params.get("role") + "/" + params.get("fileName") + "." + params.get("fileExtension");
            Request put = new Request.Builder().url(bucketUrl + key)
                    .put(RequestBody.create(MediaType.parse("text/plain"), (String) params.get("encodedFile"))).build();
            try (Response response = http.newCall(put).execute()) {
                if (!response.isSuccessful())
                    throw new ParseException(ParseException.SCRIPT_ERROR, "Bucket refused " + key + ": " + response.code());
            } catch (IOException e) {
                throw new ParseException(ParseException.CONNECTION_FAILED, e.getMessage());
            }
            Map<String, Object> result = new HashMap<>();
            result.put("url", bucketUrl + key);
            result.put("fileKey", key);
            return result;
        });
        // Renews the links of a chat's files from their keys at the bucket's current address;
        // answers how many were renewed.
        Cloud.define("updateFileUrlsFromChat", (params, user) -> {
            requireSession(params);
            String chatId = (String) params.get("chatId");
            @SuppressWarnings("unchecked")
            List<Object> chat = (List<Object>) Server.get().fetch("LogChatCorrida", chatId, null).get("chat");
            int renewed = 0;
            for (int i = 0; chat != null && i < chat.size(); i++) {
                @SuppressWarnings("unchecked")
                Map<String, Object> entry = (Map<String, Object>) chat.get(i);
                Object fileData = entry.get("fileData");
                try {
                    if (fileData instanceof String) fileData = Server.fromJson(new JSONObject((String) fileData));
                } catch (JSONException e) {
                    continue;
                }
                if (!(fileData instanceof Map) || ((Map<?, ?>) fileData).get("fileKey") == null) continue;
                @SuppressWarnings("unchecked")
                Map<String, Object> file = (Map<String, Object>) fileData;
                file.put("link", bucketUrl + file.get("fileKey"));
                entry.put("fileData", file);
                renewed++;
            }
            Map<String, Object> changes = new HashMap<>();
            changes.put("chat", chat);
            if (renewed > 0) Server.get().save("LogChatCorrida", chatId, changes, null);
            return renewed;
        });
        Cloud.define("registerCallAndGetNumber", (params, user) -> {
            if (params.get("fromNumber") == null || params.get("toNumber") == null)
                throw new ParseException(ParseException.SCRIPT_ERROR, "fromNumber and toNumber are required");
            return params.get("toNumber");
        });
    }

    private static void requireSession(Map<String, Object> params) throws ParseException {
        if (Server.get().userOf((String) params.get("sessionToken")) == null)
            throw new ParseException(ParseException.INVALID_SESSION_TOKEN, "Invalid session token");
    }
}
