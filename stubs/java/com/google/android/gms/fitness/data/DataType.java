// Stand-in for Google Fit's DataType (play-services-fitness), which no registry here serves: names
// the kind of data read; only step counts, which the stand-in takes from the step counter sensor.
package com.google.android.gms.fitness.data;

public final class DataType {
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType();

    private DataType() {
    }
}
