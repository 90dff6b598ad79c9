/*
 * Receives ApiClient results as untyped Objects, so listeners must cast them.
 */
package com.meltavan.network;

public interface ResponseCallback {

    public void onSuccess(Object response);
    public void onFailure(Object response);
}
