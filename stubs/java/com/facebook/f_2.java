// Stand-in for the Facebook SDK's authorization exception (com.facebook.f_2): the Facebook sign-in
// service cannot be had on this host. The login result's error extra becomes one of these.
package com.facebook;

public class f_2 extends FacebookException {
    public f_2(String message) {
        super(message);
    }
}
