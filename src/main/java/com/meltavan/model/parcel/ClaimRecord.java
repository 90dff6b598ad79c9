/*
 * Holds one claim as Gson reads it from the km, uniquekey, time, amount and claim_date keys. It
 * can be passed between Android components through a Parcel, written and read in one fixed field
 * order.
 */
package com.meltavan.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClaimRecord implements Parcelable {

    @Expose
    @SerializedName("km")
    private String km;

    @Expose
    @SerializedName("uniquekey")
    private String uniqueKey;
    @Expose
    @SerializedName("time")
    private String time;
    @Expose
    @SerializedName("amount")
    private int amount;
    @Expose
    @SerializedName("claim_date")
    private String claimDate;

    public ClaimRecord (){

    }

    /**
     * Reads uniqueKey, amount, km, time and claimDate in the same order writeToParcel writes them.
     * Both methods must change together.
     */
    protected ClaimRecord(Parcel in) {
        uniqueKey = in.readString();
        amount = in.readInt();
        km = in.readString();
        time = in.readString();
        claimDate = in.readString();
    }

    /**
     * Parcelable requires this public static CREATOR; Android calls createFromParcel to rebuild a
     * record and newArray to size arrays of them.
     */
    public static final Creator<ClaimRecord> CREATOR = new Creator<ClaimRecord>() {
        @Override
        public ClaimRecord createFromParcel(Parcel in) {
            return new ClaimRecord(in);
        }

        @Override
        public ClaimRecord[] newArray(int size) {
            return new ClaimRecord[size];
        }
    };

    public int getAmount() {
        return amount;
    }

    public String getClaimDate() {
        return claimDate;
    }


    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Null strings are written as null and read back as null by readString.
        parcel.writeString(uniqueKey);
        parcel.writeInt(amount);
        parcel.writeString(km);
        parcel.writeString(time);
        parcel.writeString(claimDate);
    }
}
