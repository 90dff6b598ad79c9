// Stand-in for the Facebook SDK's result callback: the Facebook sign-in service cannot be had on this host.
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
