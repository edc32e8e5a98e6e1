// Stand-in for com.parse.ParseInstallation: this device's installation record, saved like any object.
package com.parse;

import java.util.UUID;

@ParseClassName("_Installation")
public class ParseInstallation extends ParseObject {
    static ParseInstallation current;

    /**
     * Kept only in memory, with a new random installationId after each Parse.initialize; Parse
     * keeps it on the device.
     */
    public static synchronized ParseInstallation getCurrentInstallation() {
        if (current == null) {
            current = new ParseInstallation();
            current.put("installationId", UUID.randomUUID().toString());
            current.put("deviceType", "android");
        }
        return current;
    }

    public void setDeviceToken(String deviceToken) {
        if (deviceToken != null && !deviceToken.isEmpty()) put("deviceToken", deviceToken);
    }
}
