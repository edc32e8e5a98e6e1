// Stand-in for com.parse.Parse: initialize starts a fresh in-memory backend (empty but for stubs/resources/parse-seed.json) with no user signed in.
package com.parse;

import android.content.Context;
import backend.Server;

public class Parse {
    private static Configuration configuration;

    public static void initialize(Configuration configuration) {
        Parse.configuration = configuration;
        Server.start(Parse.class.getResourceAsStream("/parse-seed.json"));
        ParseObject.reset();
    }

    static String fileUrl(String name) {
        String server = configuration.server.endsWith("/") ? configuration.server : configuration.server + "/";
        return server + "files/" + configuration.applicationId + "/" + name;
    }

    public static class Configuration {
        final String applicationId;
        final String server;

        Configuration(Builder builder) {
            applicationId = builder.applicationId;
            server = builder.server;
        }

        public static class Builder {
            private String applicationId;
            private String server = "http://localhost/parse/";

            public Builder(Context context) {
            }

            public Builder applicationId(String applicationId) {
                this.applicationId = applicationId;
                return this;
            }

            /**
             * The client key is ignored in this stub; Parse keeps it and sends it with each
             * request.
             */
            public Builder clientKey(String clientKey) {
                return this;
            }

            public Builder server(String server) {
                this.server = server;
                return this;
            }

            /**
             * Does nothing in this stub, where pins work regardless; Parse turns on the local
             * datastore here.
             */
            public Builder enableLocalDataStore() {
                return this;
            }

            public Configuration build() {
                return new Configuration(this);
            }
        }
    }
}
