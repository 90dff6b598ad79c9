/*
 * Holds handleCallback, a static method that ignores its callback and does nothing.
 */
package com.meltavan.utils;

public class ListenerHelper {
    public static void handleCallback(Callback callback) {
    }

}
