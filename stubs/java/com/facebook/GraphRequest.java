// Stand-in for the Facebook SDK: the Graph API answers only signed-in users and nobody signs in here, so every
// request comes back without a body.
package com.facebook;

import android.os.Bundle;

public class GraphRequest {
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod) {
    }

    public GraphResponse executeAndWait() {
        return new GraphResponse();
    }
}
