// Stand-in for Google Fit's HistoryClient (play-services-fitness), which no registry here serves
// and whose Play services are not on this host: the daily total comes from the step counter
// readings that RecordingClient keeps.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public class HistoryClient {
    private final Context context;

    HistoryClient(Context context) {
        this.context = context;
    }

    // One data point with today's steps, or an empty set when there has been no reading today.
    public Task<DataSet> readDailyTotal(DataType dataType) {
        Integer steps = RecordingClient.stepsToday(context);
        return Tasks.forResult(new DataSet(steps == null
                ? Collections.emptyList()
                : Collections.singletonList(new DataPoint(Field.FIELD_STEPS, steps))));
    }
}
