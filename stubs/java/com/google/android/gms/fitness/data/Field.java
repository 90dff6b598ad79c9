// Stand-in for Google Fit's Field (play-services-fitness), which no registry here serves: names a
// value in a data point; only the step count.
package com.google.android.gms.fitness.data;

public final class Field {
    public static final Field FIELD_STEPS = new Field();

    private Field() {
    }
}
