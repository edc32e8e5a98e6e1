// Stand-in for the Facebook SDK: the answer to a Graph request; the stand-in's requests carry no body.
package com.facebook;

import org.json.JSONObject;

public final class GraphResponse {
    GraphResponse() {
    }

    public JSONObject getJSONObject() {
        return null;
    }
}
