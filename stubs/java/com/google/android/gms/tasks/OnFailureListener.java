// Stand-in for Google Play services' tasks API: told a failed Task's exception (see Task).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
