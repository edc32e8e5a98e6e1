/*
 * Single-method callback that hands one int value to whoever implements it.
 */
package com.galnodor.core.mvp;

public interface ValueCallback {
    void onValue(int value);
}
