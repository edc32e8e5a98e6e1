// Stand-in for com.parse.livequery.LiveQueryException: an error reported to ParseLiveQueryClientCallbacks.
package com.parse.livequery;

public class LiveQueryException extends Exception {
}
