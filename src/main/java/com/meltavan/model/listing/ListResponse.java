/*
 * Gson model of a listing reply: the "data" array of ClaimItem and an integer "status"; data stays
 * null and status stays 0 when the JSON omits them.
 */
package com.meltavan.model.listing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListResponse
{

    @Expose
    @SerializedName("data")
    private List<ClaimItem> data = null;
    @Expose
    @SerializedName("status")
    private int status;

    public List<ClaimItem> getData() {
        return data;
    }



    public int getStatus() {
        return status;
    }



}
