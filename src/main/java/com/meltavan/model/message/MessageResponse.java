/*
 * Gson model that reads only the "message" string from a reply; it stays null when absent.
 */
package com.meltavan.model.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageResponse {
    @Expose
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
