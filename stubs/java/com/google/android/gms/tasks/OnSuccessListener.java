// Stand-in for Google Play services' tasks API: told a successful Task's result (see Task).
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
