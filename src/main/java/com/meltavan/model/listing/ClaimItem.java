package com.meltavan.model.listing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One past claim from the claim history: the day it was paid, the km walked and the amount.
 */
public class ClaimItem {

    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("km")
    private String km;
    @Expose
    @SerializedName("amount")
    private int amount;

    public String getDate() {
        return date;
    }

    public String getKm() {
        return km;
    }

    public int getAmount() {
        return amount;
    }
}
