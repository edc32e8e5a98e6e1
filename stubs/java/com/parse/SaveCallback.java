// Stand-in for com.parse.SaveCallback: told on the main thread when a background save or pin ends.
package com.parse;

public interface SaveCallback {
    void done(ParseException e);
}
