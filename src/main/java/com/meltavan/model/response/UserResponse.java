/*
 * Gson model of a user reply with error and message strings and a nested user holding an id and a
 * name; both classes are Serializable.
 */
package com.meltavan.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserResponse implements Serializable
{

    @Expose
    @SerializedName("error")
    private String error;
    @Expose
    @SerializedName("user")
    private User user;
    @Expose
    @SerializedName("message")
    private String message;


    public String getError() {
        return error;
    }



    public String getMessage() {
        return message;
    }



    public User getUser() {
        return user;
    }



    /**
     * User is a non-static inner class, so each instance keeps a reference to its enclosing
     * UserResponse, which Java serialization also writes.
     */
    public class User implements Serializable
    {

        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("name")
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }



    }




}
