// Stand-in for the backend's cloud code of the account screens: finding an account by phone, e-mail
// or CPF, texted and e-mailed codes (kept in VerificationCode rows, as the messages are not sent
// from here) and password resets checked against them.
package backend;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AccountFunctions {
    private static final SecureRandom random = new SecureRandom();

    static void register() {
        // The account whose client (or legacy driver record) holds the input: its username, whether
        // it must reset its password, and "driver" for a driver account not yet moved to a client.
        Cloud.define("login", (params, user) -> {
            String field = fieldOf((String) params.get("inputType"));
            Map<String, Object> result = new HashMap<>();
            ParseObject client = first("Cliente", field, params.get("input"));
            ParseObject account = client;
            if (client == null) {
                account = first("Taxista", field, params.get("input"));
                if (account != null) result.put("driver", true);
            }
            ParseUser owner = account == null ? null : account.getParseUser("user");
            if (owner == null) throw new ParseException(ParseException.SCRIPT_ERROR, "User not found");
            result.put("username", ((ParseUser) owner.fetch()).getUsername());
            if (client != null && client.getJSONObject("otherInfos") != null)
                result.put("forceResetPassword", client.getJSONObject("otherInfos").optBoolean("forceResetPassword"));
            return result;
        });
        Cloud.define("sendSMSVerificationCode", (params, user) -> {
            issueCode((String) params.get("phoneNumber"));
            return true;
        });
        Cloud.define("confirmSms", (params, user) -> {
            codeFor((String) params.get("user"), params.get("code"));
            return true;
        });
        Cloud.define("resetPasswordBySms", (params, user) -> {
            String phone = (String) params.get("user");
            ParseObject code = codeFor(phone, params.get("code"));
            ParseObject client = first("Cliente", "telefone", phone);
            if (client == null) throw new ParseException(ParseException.SCRIPT_ERROR, "User not found");
            return setPassword(client.getParseUser("user"), (String) params.get("password"), code);
        });
        // Sends a code to the account's e-mail (found by e-mail or phone); answers the user's id and
        // the address with its name hidden.
        Cloud.define("resetPassword", (params, user) -> {
            String input = (String) params.get("input");
            ParseObject client = first("Cliente", input.contains("@") ? "email" : "telefone", input);
            String email = client == null ? null : client.getString("email");
            if (email == null) throw new ParseException(ParseException.SCRIPT_ERROR, "User not found");
            String userId = client.getParseUser("user").getObjectId();
            issueCode(userId);
            Map<String, Object> result = new HashMap<>();
            result.put("user", userId);
            result.put("hintEmail", email.charAt(0) + "***" + email.substring(email.indexOf('@')));
            return result;
        });
        Cloud.define("confirmEmailCode", (params, user) -> {
            codeFor((String) params.get("userId"), params.get("code"));
            return true;
        });
        Cloud.define("resetPasswordByEmailCode", (params, user) -> {
            String userId = (String) params.get("userId");
            ParseObject code = codeFor(userId, params.get("code"));
            Map<String, Object> result = new HashMap<>();
            result.put("username", setPassword(ParseObject.createWithoutData(ParseUser.class, userId), (String) params.get("password"), code));
            return result;
        });
    }

    private static String fieldOf(String inputType) {
        return "celular".equals(inputType) ? "telefone" : inputType;
    }

    private static ParseObject first(String className, String field, Object value) throws ParseException {
        List<ParseObject> found = ParseQuery.getQuery(className).whereEqualTo(field, value).find();
        return found.isEmpty() ? null : found.get(0);
    }

    /** A new four-digit code for the key, replacing the one it had. */
    private static void issueCode(String key) throws ParseException {
        for (ParseObject old : ParseQuery.getQuery("VerificationCode").whereEqualTo("key", key).find()) old.delete();
        String code = String.format("%04d", random.nextInt(10000));
        ParseObject row = new ParseObject("VerificationCode");
        row.put("key", key);
        row.put("code", code);
        row.save();
    }

    private static ParseObject codeFor(String key, Object code) throws ParseException {
        ParseObject row = first("VerificationCode", "key", key);
        if (row == null || code == null || !row.getString("code").equals(String.format("%04d", Integer.parseInt(code.toString()))))
            throw new ParseException(ParseException.SCRIPT_ERROR, "Invalid code");
        return row;
    }

    /** Sets the user's new password and uses up the code; answers the username. */
    private static String setPassword(ParseUser owner, String password, ParseObject code) throws ParseException {
        owner.fetch();
        owner.setPassword(password);
        owner.save();
        code.delete();
        return owner.getUsername();
    }
}
