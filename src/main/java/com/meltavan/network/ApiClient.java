/*
 * Wraps the server's endpoints behind asynchronous calls. The constructor builds one OkHttp client
 * with 60-second timeouts, a lenient Gson converter and a logging interceptor, then creates the
 * ApiService proxy on Retrofit. Each public method enqueues one ApiService call. It hands the
 * parsed body to ResponseCallback.onSuccess, or the throwable's message to onFailure. On Android,
 * Retrofit delivers these callbacks on the main thread by default.
 */
package com.meltavan.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.meltavan.network.logging.LogLevel;
import com.meltavan.network.logging.LoggingInterceptor;
import com.meltavan.model.response.UserResponse;
import com.meltavan.model.listing.ListResponse;
import com.meltavan.model.message.MessageResponse;
import com.meltavan.model.parcel.ParcelResponse;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ApiClient {

    /**
     * 60 seconds is 60000 ms, applied separately to connect, write and read.
     */
    private static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60);
    private ApiService service;
    private Retrofit retrofit;

    /**
     * Default taken from the meltavan.baseUrl system property, and replaced by any non-empty url
     * passed to the constructor. Retrofit rejects a base URL that does not end in "/".
     */
    private String baseUrl = System.getProperty("meltavan.baseUrl", "https://api.example/meltavan/");


    public ApiClient(String url) {

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);

        GsonBuilder gsonBuilder = new GsonBuilder();
        // Lenient mode lets Gson accept some malformed JSON instead of failing the call.
        gsonBuilder.setLenient();
        Gson gson = gsonBuilder.create();

        LoggingInterceptor.Builder logBuilder = new LoggingInterceptor.Builder();
        // With logging off, the interceptor still sets the header below but skips all printing, so
        // level, priority and tags only matter if this is set to true.
        logBuilder.setEnabled(false);
        logBuilder.setLevel(LogLevel.BASIC);
        logBuilder.setPriority(Log.INFO);
        logBuilder.setRequestTag("Request");
        logBuilder.setResponseTag("Response");
        // The interceptor replaces each request's headers with this configured set, so every call
        // carries version: 1.8.5.
        logBuilder.addHeader("version", "1.8.5");

        clientBuilder.addInterceptor(logBuilder.build());

        OkHttpClient client = clientBuilder.build();

        // url must not be null; an empty string keeps the default.
        if (!url.isEmpty()) baseUrl = url;

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        retrofitBuilder.client(client);
        retrofit = retrofitBuilder.build();
        service = retrofit.create(ApiService.class);
    }
    /**
     * onResponse fires for any HTTP status, and response.body() is null for non-2xx replies, so
     * callers can receive null in onSuccess. Only this method catches exceptions thrown by the
     * callback; in the others they propagate out of Retrofit's callback.
     */
    public void signUpWithCallback(Map<String,String> params, ResponseCallback callback){
        service.signUp(params).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                try{
                    callback.onSuccess(response.body());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                try{
                    callback.onFailure(t.getMessage());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The id is sent as the form field "uniquekey".
     */
    public void fetchClaimHistory(String uniqueId,ResponseCallback callback){
        service.getClaimHistory(uniqueId).enqueue(new Callback<ListResponse>() {
            @Override
            public void onResponse(Call<ListResponse> call, Response<ListResponse> response) {
                callback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<ListResponse> call, Throwable t) {
                callback.onFailure(t.getMessage());
            }
        });
    }


    public void fetchCoupon(Map<String,String>params, ResponseCallback callback){
        service.getCoupon(params).enqueue(new Callback<ParcelResponse>() {
            @Override
            public void onResponse(Call<ParcelResponse> call, Response<ParcelResponse> response) {
                callback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<ParcelResponse> call, Throwable t) {
                callback.onFailure(t.getMessage());
            }
        });
    }
    /**
     * Takes no callback, so success, failure and the returned body are all ignored.
     */
    public void sendFeedback(Map<String,String> params){

        service.submitFeedback(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * The whole body string is sent as one form field named "data".
     */
    public void claimPayment(String body,ResponseCallback callback){
        service.requestClaimPayment(body)
                .enqueue(new Callback<MessageResponse>() {
                    @Override
                    public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                        callback.onSuccess(response.body());
                    }
                    @Override
                    public void onFailure(Call<MessageResponse> call, Throwable t) {
                        callback.onFailure(t.getMessage());
                    }
                });

    }
}
