package com.meltavan.network.logging;

import android.text.TextUtils;
import android.util.Log;

import f.a0;
import f.c0;
import f.d0;
import f.s;
import f.u;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Adds the builder's headers to each request, and when enabled and level is not NONE prints the
 * exchange and replaces the response body.
 */
public class LoggingInterceptor  implements u {
    private final boolean logEnabled;

    private LoggingInterceptor.Builder builder;

    private LoggingInterceptor(LoggingInterceptor.Builder builder){
        this.builder = builder;
        // enabled is fixed at build time, while level, tags and headers are read from the kept
        // builder on each request, so later changes to those apply.
        logEnabled = builder.enabled;
    }

    public static class Builder{
        private String requestTag;

        private String responseTag;

        private String defaultTag = "LoggingI";

        private boolean enabled;

        private int priority = Log.DEBUG;

        private LogLevel level = LogLevel.BASIC;

        private s.a_2 headers = new s.a_2();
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
            headers.a(key, value);
            return this;
        }


        public LoggingInterceptor build(){
            return new LoggingInterceptor(this);
        }

        /**
         * A null or empty tag falls back to defaultTag.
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

        public s getHeaders() {
            return headers.a();
        }

        public LogLevel getLevel() {
            return level;
        }

        public int getPriority() {
            return priority;
        }
    }

    @Override
    public c0 a(u.a_2 chain) throws IOException {
        a0 request;

        if (builder.getHeaders().b()>0){
            a0.a_2 sr = chain.d().f();
            sr.a(builder.getHeaders());
            request = sr.a();
        }else {
            request = chain.d();
        }

        // Checked after the headers are added, so they are sent even with logging off.
        if (!logEnabled || builder.getLevel() == LogLevel.NONE){
            return chain.a(request);
        }

        Printer.printRequest(builder,request);

        long startNs = System.nanoTime();
        c0 response= chain.a(request);
        // Covers only the downstream call, e.g. 1500000000 ns is 1500 ms.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        String responseContentTypeString = response.n().toString();
        int responseCode = response.l();
        boolean responseSuccessful = response.o();
        String responseJson = Printer.formatBody(response.j().n());
        Printer.printResponse(builder,tookMs,responseSuccessful,responseCode,responseContentTypeString,responseJson);

        // The body was consumed while logging, so a new one is built from the logged text.
        a0 requestCopy = chain.d();
        // The body handed on is the formatted text from formatBody, not the original bytes.
        d0 response2 = d0.a(requestCopy.a() != null ? requestCopy.a().b() : null, responseJson);


        c0.a_2 responseBuilder = response.q();
        responseBuilder.a(response2);

        return responseBuilder.a();
    }
}
