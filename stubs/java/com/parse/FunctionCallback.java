// Stand-in for com.parse.FunctionCallback: receives on the main thread the result of a background cloud function call.
package com.parse;

public interface FunctionCallback<T> {
    void done(T object, ParseException e);
}
