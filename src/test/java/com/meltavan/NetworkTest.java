/*
 * Checks the networking layer without the app's screens. call builds an OkHttp client whose second
 * interceptor records the outgoing request in sent[0] and answers with a fixed JSON body, so the
 * LoggingInterceptor under test sees a full exchange without opening a socket. The first test
 * compares a quiet interceptor with a logging one; the second points ApiClient at a port where
 * nothing is listening and waits for its callback.
 */
package com.meltavan;

import android.util.Log;

import com.meltavan.network.ApiClient;
import com.meltavan.network.ResponseCallback;
import com.meltavan.network.logging.LogLevel;
import com.meltavan.network.logging.LoggingInterceptor;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class NetworkTest extends AppTest {

    /**
     * A one-slot array lets the interceptor lambda store the request; it is static and overwritten
     * by every call.
     */
    private static Request[] sent = new Request[1];

    private static String call(LoggingInterceptor interceptor) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addInterceptor(chain -> {
                    // Interceptors run in the order they were added, so this one sees the request
                    // after LoggingInterceptor has added its header, and answering without
                    // chain.proceed means no network is used.
                    sent[0] = chain.request();
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK")
                            .body(ResponseBody.create(MediaType.get("application/json"), "{\"status\":1,\"message\":\"ok\"}"))
                            .build();
                })
                .build();
        // try-with-resources closes the response after its body has been read.
        try (Response response = client.newCall(new Request.Builder().url("http://127.0.0.1/meltavan/x").build()).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void interceptorAddsItsHeaderAndLogsOnlyWhenEnabled() throws Exception {
        ShadowLog.clear();
        LoggingInterceptor.Builder quiet = new LoggingInterceptor.Builder().addHeader("version", "1.8.5");
        assertEquals("{\"status\":1,\"message\":\"ok\"}", call(quiet.build()));
        assertEquals("1.8.5", sent[0].header("version"));
        // Logging is off unless setEnabled(true) is called, so nothing is logged under "LoggingI".
        assertTrue(ShadowLog.getLogsForTag("LoggingI").isEmpty());

        LoggingInterceptor.Builder loud = new LoggingInterceptor.Builder().addHeader("version", "1.8.5")
                .setEnabled(true).setLevel(LogLevel.BODY).setPriority(Log.INFO).setResponseTag("Response");
        // The body still parses, so logging at BODY level leaves the response readable by the
        // caller.
        JSONObject body = new JSONObject(call(loud.build()));
        assertEquals("ok", body.getString("message"));
        assertEquals("1.8.5", sent[0].header("version"));
        // With no request tag set, the request line is logged under "LoggingI"; the priority and
        // response tag come from the builder.
        assertTrue(ShadowLog.getLogsForTag("LoggingI").get(0).msg.startsWith("GET http://127.0.0.1/meltavan/x"));
        // The response log holds the body re-indented; org.json's indented output puts a space
        // after each colon, which is what this checks.
        assertTrue(ShadowLog.getLogsForTag("Response").get(0).msg.contains("\"message\": \"ok\""));
    }

    @Test
    public void unreachableServerReachesOnFailure() {
        Object[] outcome = new Object[2];
        // Port 1 on the loopback address is not expected to have a listener, so the call should
        // fail before any reply.
        new ApiClient("http://127.0.0.1:1/meltavan/").fetchClaimHistory("device-1", new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                outcome[0] = response;
            }

            @Override
            public void onFailure(Object response) {
                outcome[1] = "failed: " + response;
            }
        });
        // Only onFailure may be called: outcome[1] must be filled and outcome[0] stay null.
        waitFor("the failure", () -> outcome[1] != null);
        assertNull(outcome[0]);
    }
}
