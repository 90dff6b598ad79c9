package com.meltavan.network;

import c.a.c.f_2;
import c.a.c.g_2;

import com.meltavan.network.logging.LogLevel;
import com.meltavan.network.logging.LoggingInterceptor;
import com.meltavan.model.response.UserResponse;
import com.meltavan.model.listing.ListResponse;
import com.meltavan.model.message.MessageResponse;
import com.meltavan.model.parcel.ParcelResponse;

import f.d0;
import f.x;

import h.r;
import h.s;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Builds its own HTTP stack per instance; each call method hands the outcome to the given
 * ResponseCallback.
 */
public class ApiClient {

    /**
     * 60 seconds, i.e. 60000 ms, passed to three builder settings below.
     */
    private static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60);
    private ApiService service;
    private s retrofit;

    private String baseUrl = "https://api.example/meltavan/";


    public ApiClient(String url) {

        x.b_2 clientBuilder = new x.b_2();
        clientBuilder.a(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        clientBuilder.c(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        clientBuilder.b(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);

        g_2 gsonBuilder = new g_2();
        gsonBuilder.b();
        f_2 gson = gsonBuilder.a();

        LoggingInterceptor.Builder logBuilder = new LoggingInterceptor.Builder();
        // Logging is off, so level, priority and tags have no visible effect; the header below is
        // still added to every request.
        logBuilder.setEnabled(false);
        logBuilder.setLevel(LogLevel.BASIC);
        // 4 is android.util.Log.INFO.
        logBuilder.setPriority(4);
        logBuilder.setRequestTag("Request");
        logBuilder.setResponseTag("Response");
        logBuilder.addHeader("version", "1.8.5");

        clientBuilder.a(logBuilder.build());

        x client = clientBuilder.a();

        // An empty url keeps the default base URL; url must not be null.
        if (!url.isEmpty()) baseUrl = url;

        s.b_2 retrofitBuilder = new s.b_2();
        retrofitBuilder.a(baseUrl);
        retrofitBuilder.a(h.v.a.a_2.a(gson));
        retrofitBuilder.a(client);
        retrofit = retrofitBuilder.a();
        service = retrofit.a(ApiService.class);
    }
    /**
     * Only this method guards its callback calls, so an exception thrown by the callback is
     * printed instead of escaping.
     */
    public void signUpWithCallback(Map<String,String> params, ResponseCallback callback){
        service.signUp(params).a(new h.d_2<UserResponse>() {
            @Override
            public void a(h.b_2<UserResponse> call, r<UserResponse> response) {
                try{
                    callback.onSuccess(response.a());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void a(h.b_2<UserResponse> call, Throwable t) {
                try{
                    // Throwable.getMessage can return null, so onFailure may receive null.
                    callback.onFailure(t.getMessage());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public void fetchClaimHistory(String uniqueId,ResponseCallback callback){
        service.getClaimHistory(uniqueId).a(new h.d_2<ListResponse>() {
            @Override
            public void a(h.b_2<ListResponse> call, r<ListResponse> response) {
                callback.onSuccess(response.a());
            }

            @Override
            public void a(h.b_2<ListResponse> call, Throwable t) {
                callback.onFailure(t.getMessage());
            }
        });
    }


    public void fetchCoupon(Map<String,String>params, ResponseCallback callback){
        service.getCoupon(params).a(new h.d_2<ParcelResponse>() {
            @Override
            public void a(h.b_2<ParcelResponse> call, r<ParcelResponse> response) {
                callback.onSuccess(response.a());
            }

            @Override
            public void a(h.b_2<ParcelResponse> call, Throwable t) {
                callback.onFailure(t.getMessage());
            }
        });
    }
    /**
     * No callback: the feedback reply and any failure are ignored.
     */
    public void sendFeedback(Map<String,String> params){

        service.submitFeedback(params).a(new h.d_2<d0>() {
            @Override
            public void a(h.b_2<d0> call, r<d0> response) {

            }

            @Override
            public void a(h.b_2<d0> call, Throwable t) {

            }
        });
    }

    public void claimPayment(String body,ResponseCallback callback){
        service.requestClaimPayment(body)
                .a(new h.d_2<MessageResponse>() {
                    @Override
                    public void a(h.b_2<MessageResponse> call, r<MessageResponse> response) {
                        callback.onSuccess(response.a());
                    }
                    @Override
                    public void a(h.b_2<MessageResponse> call, Throwable t) {
                        callback.onFailure(t.getMessage());
                    }
                });

    }
}
