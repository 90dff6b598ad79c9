// Stand-in for the Facebook SDK's base exception: the Facebook sign-in service cannot be had on this host.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
