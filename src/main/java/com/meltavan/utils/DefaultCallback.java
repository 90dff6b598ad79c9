/*
 * Callback implementation whose onCallback method accepts a Callback and does nothing.
 */
package com.meltavan.utils;

public class DefaultCallback implements Callback {
    public void onCallback(Callback callback) {
    }
}
