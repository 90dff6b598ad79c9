package com.meltavan.network;

import f.d0;

import h.w.d_2;
import h.w.l;

import com.meltavan.model.response.UserResponse;
import com.meltavan.model.listing.ListResponse;
import com.meltavan.model.message.MessageResponse;
import com.meltavan.model.parcel.ParcelResponse;

import java.util.Map;

public interface ApiService {
    @d_2
    @l("user.php?apicall=signup")
    h.b_2<UserResponse> signUp (@h.w.c_2 Map<String,String> params);


    @d_2
    @l("meltavanCoupen.php")
    h.b_2<ParcelResponse> getCoupon (@h.w.c_2 Map<String,String> params);


    /**
     * The unique id travels as the single field "uniquekey".
     */
    @d_2
    @l("claim_hestory.php")
    h.b_2<ListResponse> getClaimHistory (@h.w.b_2("uniquekey") String uniqueId);


    @d_2
    @l("meltavan_feedback.php")
    h.b_2<d0> submitFeedback (@h.w.c_2 Map<String,String> params);

    /**
     * The whole claim goes as one string field named "data", so callers encode it into that string
     * first.
     */
    @d_2
    @l("request_for_claim_payment.php")
    h.b_2<MessageResponse> requestClaimPayment (@h.w.b_2("data") String body);
}
