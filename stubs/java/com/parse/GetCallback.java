// Stand-in for com.parse.GetCallback: receives on the main thread the object a background get or fetch found.
package com.parse;

public interface GetCallback<T extends ParseObject> {
    void done(T object, ParseException e);
}
