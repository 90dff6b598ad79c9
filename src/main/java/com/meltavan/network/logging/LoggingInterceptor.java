/*
 * OkHttp interceptor configured through its nested Builder. The interceptor keeps a reference to
 * the builder and reads headers, level, tags and priority from it on every request. On each call
 * it replaces the request headers and passes straight through when disabled or at level NONE.
 * Otherwise it prints the request via Printer, times the rest of the chain, reads and formats the
 * body, prints the response, and returns a copy carrying the formatted body.
 */
package com.meltavan.network.logging;

import android.text.TextUtils;
import android.util.Log;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class LoggingInterceptor  implements Interceptor {
    /**
     * Copied once at construction, so calling setEnabled on the builder after build() has no
     * effect, unlike the other settings, which are read live.
     */
    private final boolean logEnabled;

    private LoggingInterceptor.Builder builder;

    /**
     * Private, so instances come only from Builder.build().
     */
    private LoggingInterceptor(LoggingInterceptor.Builder builder){
        this.builder = builder;
        logEnabled = builder.enabled;
    }

    public static class Builder{
        private String requestTag;

        private String responseTag;

        /**
         * Used whenever the request or response tag is null or empty.
         */
        private String defaultTag = "LoggingI";

        private boolean enabled;

        /**
         * Defaults apply unless the setters are called: DEBUG priority, BASIC level, no extra
         * headers and logging off.
         */
        private int priority = Log.DEBUG;

        private LogLevel level = LogLevel.BASIC;

        private Headers.Builder headers = new Headers.Builder();
        public Builder() {
        }

        public LoggingInterceptor.Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public LoggingInterceptor.Builder setLevel(LogLevel level) {
            this.level = level;
            return this;
        }

        public LoggingInterceptor.Builder setRequestTag(String tag) {
            this.requestTag = tag;
            return this;
        }

        public LoggingInterceptor.Builder addHeader(String key, String value) {
            headers.add(key, value);
            return this;
        }


        public LoggingInterceptor build(){
            return new LoggingInterceptor(this);
        }

        /**
         * For example, a requestTag of "" returns "LoggingI", while "Request" returns itself.
         */
        public String getTag(boolean isRequest) {
            if (isRequest){
                return TextUtils.isEmpty(requestTag)?defaultTag:requestTag;
            }else {
                return TextUtils.isEmpty(responseTag)?defaultTag:responseTag;
            }
        }

        public LoggingInterceptor.Builder setResponseTag(String responseTag) {
            this.responseTag = responseTag;
            return this;
        }

        public LoggingInterceptor.Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Builds a new Headers object on each call; intercept calls this twice per request when
         * headers are present.
         */
        public Headers getHeaders() {
            return headers.build();
        }

        public LogLevel getLevel() {
            return level;
        }

        public int getPriority() {
            return priority;
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request;

        // headers(...) replaces every header already on the request with the configured set. With
        // no configured headers, the request passes on unchanged.
        if (builder.getHeaders().size()>0){
            Request.Builder requestBuilder = chain.request().newBuilder();
            requestBuilder.headers(builder.getHeaders());
            request = requestBuilder.build();
        }else {
            request = chain.request();
        }

        // The disabled path returns the response untouched and never reads its body.
        if (!logEnabled || builder.getLevel() == LogLevel.NONE){
            return chain.proceed(request);
        }

        Printer.printRequest(builder,request);

        long startNs = System.nanoTime();
        Response response= chain.proceed(request);
        // Measured around proceed, so the time covers everything later in the chain, including the
        // network round trip.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        String responseHeaders = response.headers().toString();
        int responseCode = response.code();
        boolean responseSuccessful = response.isSuccessful();
        // string() reads the whole body into memory and closes it. chain.proceed returns responses
        // with a non-null body, so body() is safe to call here.
        String responseJson = Printer.formatBody(response.body().string());
        Printer.printResponse(builder,tookMs,responseSuccessful,responseCode,responseHeaders,responseJson);

        // The body was consumed while logging, so a new one is built from the logged text.
        // The body handed on is the formatted text from formatBody, not the original bytes, under
        // the response's own media type.
        ResponseBody loggedBody = ResponseBody.create(response.body().contentType(), responseJson);


        // The copy keeps the original status, headers and request, and swaps only the body.
        Response.Builder responseBuilder = response.newBuilder();
        responseBuilder.body(loggedBody);

        return responseBuilder.build();
    }
}
