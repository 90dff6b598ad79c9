package com.meltavan.network.logging;

import java.io.IOException;

import okhttp3.Request;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Prints an exchange through LogPrinter with the builder's priority and tags: the first line at
 * every level, the headers from HEADERS on, the body at BODY.
 */
class Printer {

    private static final int JSON_INDENT = 3;

    static void printRequest(LoggingInterceptor.Builder builder, Request request) throws IOException {
        StringBuilder text = new StringBuilder(request.method()).append(' ').append(request.url());
        if (builder.getLevel() != LogLevel.BASIC) {
            text.append('\n').append(request.headers());
        }
        if (builder.getLevel() == LogLevel.BODY && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            text.append('\n').append(buffer.readUtf8());
        }
        LogPrinter.log(builder.getPriority(), builder.getTag(true), text.toString());
    }

    /**
     * JSON comes back indented; any other text comes back as it is.
     */
    static String formatBody(String body) {
        String trimmed = body.trim();
        try {
            if (trimmed.startsWith("{")) {
                return new JSONObject(trimmed).toString(JSON_INDENT);
            }
            if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(JSON_INDENT);
            }
        } catch (JSONException e) {
            // not JSON after all
        }
        return body;
    }

    static void printResponse(LoggingInterceptor.Builder builder, long tookMs, boolean isSuccessful,
                              int code, String headers, String body) {
        StringBuilder text = new StringBuilder()
                .append(code).append(isSuccessful ? " OK" : " FAILED").append(" in ").append(tookMs).append(" ms");
        if (builder.getLevel() != LogLevel.BASIC) {
            text.append('\n').append(headers);
        }
        if (builder.getLevel() == LogLevel.BODY) {
            text.append('\n').append(body);
        }
        LogPrinter.log(builder.getPriority(), builder.getTag(false), text.toString());
    }
}
