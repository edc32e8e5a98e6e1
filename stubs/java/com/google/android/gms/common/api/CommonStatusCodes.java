// Stand-in for play-services-basement: status code values.
package com.google.android.gms.common.api;

/**
 * Only SUCCESS is defined; the library has many more codes.
 */
public class CommonStatusCodes {
    public static final int SUCCESS = 0;
}
