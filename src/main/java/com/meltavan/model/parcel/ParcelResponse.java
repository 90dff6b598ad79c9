/*
 * Gson model of a reply with an integer status, a message and one nested ClaimRecord, which can
 * also be written to and rebuilt from a Parcel.
 */
package com.meltavan.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParcelResponse implements Parcelable {

    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private ClaimRecord data;

    public ParcelResponse() {
    }

    protected ParcelResponse(Parcel in) {
        status = in.readInt();
        message = in.readString();
        // ClaimRecord's class loader lets readParcelable find the CREATOR for the class name that
        // writeParcelable stored; a null data field is written as null and read back as null.
        data = in.readParcelable(ClaimRecord.class.getClassLoader());
    }

    public static final Creator<ParcelResponse> CREATOR = new Creator<ParcelResponse>() {
        @Override
        public ParcelResponse createFromParcel(Parcel in) {
            return new ParcelResponse(in);
        }

        @Override
        public ParcelResponse[] newArray(int size) {
            return new ParcelResponse[size];
        }
    };

    public ClaimRecord getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }


    public int getStatus() {
        return status;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Field order status, message, data matches the Parcel constructor.
        parcel.writeInt(status);
        parcel.writeString(message);
        parcel.writeParcelable(data, i);
    }
}
