// Stand-in for Google Play services' tasks API: told when a Task completes (see Task).
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
