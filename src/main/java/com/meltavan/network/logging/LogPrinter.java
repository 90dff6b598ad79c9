/*
 * Sends a message to the android.util.Log method matching the priority constant. Any value that is
 * not one of the six Log constants is dropped without logging anything.
 */
package com.meltavan.network.logging;

import android.util.Log;

class LogPrinter {
    static void log(int priority,String tag,String message){
        switch (priority) {
            case Log.ASSERT:
                Log.wtf(tag, message);
                break;
            case Log.VERBOSE:
                Log.v(tag, message);
                break;
            case Log.DEBUG:
                Log.d(tag, message);
                break;
            case Log.INFO:
                Log.i(tag, message);
                break;
            case Log.WARN:
                Log.w(tag, message);
                break;
            case Log.ERROR:
                Log.e(tag, message);
                break;
        }
    }}
