// Stand-in for Google Fit's FitnessOptions (play-services-fitness), which no registry here serves:
// the data types an app asks permission for. The stand-in sign-in grants them to any account, so
// they are not kept.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataType;

public final class FitnessOptions {
    private FitnessOptions() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {
        }

        public Builder addDataType(DataType dataType) {
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions();
        }
    }
}
