// Stand-in for com.parse.ParseACL: read and write rights per user, enforced by the in-memory backend.
package com.parse;

import java.util.HashMap;
import java.util.Map;

public class ParseACL {
    final Map<String, Object> rights = new HashMap<>();

    public ParseACL(ParseUser owner) {
        Map<String, Object> access = new HashMap<>();
        access.put("read", true);
        access.put("write", true);
        rights.put(owner.getObjectId(), access);
    }
}
