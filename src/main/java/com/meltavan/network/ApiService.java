/*
 * Retrofit description of the server's endpoints. Every call is a form-url-encoded POST relative
 * to the base URL set in ApiClient. Map parameters become individual form fields, and @Field
 * parameters become a single named field.
 */
package com.meltavan.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.meltavan.model.response.UserResponse;
import com.meltavan.model.listing.ListResponse;
import com.meltavan.model.message.MessageResponse;
import com.meltavan.model.parcel.ParcelResponse;

import java.util.Map;

public interface ApiService {
    /**
     * The apicall=signup query stays in the URL, while the map entries go in the form body.
     */
    @FormUrlEncoded
    @POST("user.php?apicall=signup")
    Call<UserResponse> signUp (@FieldMap Map<String,String> params);


    @FormUrlEncoded
    @POST("meltavanCoupen.php")
    Call<ParcelResponse> getCoupon (@FieldMap Map<String,String> params);


    @FormUrlEncoded
    @POST("claim_hestory.php")
    Call<ListResponse> getClaimHistory (@Field("uniquekey") String uniqueId);


    @FormUrlEncoded
    @POST("meltavan_feedback.php")
    Call<ResponseBody> submitFeedback (@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("request_for_claim_payment.php")
    Call<MessageResponse> requestClaimPayment (@Field("data") String body);
}
