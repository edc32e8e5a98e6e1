// Stand-in for com.parse.LogInCallback: receives the signed-in user, or null and the error.
package com.parse;

public interface LogInCallback {
    void done(ParseUser user, ParseException e);
}
