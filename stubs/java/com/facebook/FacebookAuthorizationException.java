// Stand-in for the Facebook SDK's authorization exception: the Facebook sign-in
// service cannot be had on this host. The login result's error extra becomes one of these.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
