// Stand-in for Google Fit's DataPoint (play-services-fitness), which no registry here serves: one
// reading, holding a single field's value.
package com.google.android.gms.fitness.data;

public final class DataPoint {
    private final Field field;
    private final Value value;

    public DataPoint(Field field, int value) {
        this.field = field;
        this.value = new Value(value);
    }

    public Value getValue(Field field) {
        if (field != this.field) throw new IllegalArgumentException("No such field in this data point");
        return value;
    }
}
