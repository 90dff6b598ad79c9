// Stand-in for Google Play services' sign-in button (play-services-base), which works only through
// the Play services app, not on this host: a plain Android button labelled "Sign in", so a layout
// can inflate it.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {
    public static final int SIZE_STANDARD = 0;

    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Sign in");
    }

    // The button looks the same at every size.
    public void setSize(int size) {
    }
}
