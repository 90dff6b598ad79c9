// Stand-in for Google Fit's RecordingClient (play-services-fitness), which no registry here serves
// and whose Play services are not on this host: subscribing registers, once for the process, a
// listener on Android's step counter sensor (Sensor.TYPE_STEP_COUNTER), which keeps today's first
// reading and the latest one for HistoryClient.
package com.google.android.gms.fitness;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.time.LocalDate;

public class RecordingClient {
    // The recording, tied to the SensorManager it listens on. A new SensorManager (a new
    // application, as each Robolectric test has) starts a new recording.
    private static Recording recording;

    private final Context context;

    RecordingClient(Context context) {
        this.context = context;
    }

    public Task<Void> subscribe(DataType dataType) {
        SensorManager sensorManager = sensorManager(context);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor == null) {
            return Tasks.forException(new IllegalStateException("This device has no step counter sensor"));
        }
        synchronized (RecordingClient.class) {
            if (recording == null || recording.sensorManager != sensorManager) {
                recording = new Recording(sensorManager);
                sensorManager.registerListener(recording, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        return Tasks.forResult(null);
    }

    // Steps counted today (latest reading less today's first), or null with no reading today.
    static Integer stepsToday(Context context) {
        SensorManager sensorManager = sensorManager(context);
        synchronized (RecordingClient.class) {
            if (recording == null || recording.sensorManager != sensorManager) return null;
            return recording.stepsToday();
        }
    }

    private static SensorManager sensorManager(Context context) {
        Context app = context.getApplicationContext();
        return (SensorManager) (app != null ? app : context).getSystemService(Context.SENSOR_SERVICE);
    }

    // The step counter gives a cumulative count since boot in values[0].
    private static final class Recording implements SensorEventListener {
        final SensorManager sensorManager;
        private LocalDate day;
        private float baseline;
        private float latest;

        Recording(SensorManager sensorManager) {
            this.sensorManager = sensorManager;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float value = event.values[0];
            LocalDate today = LocalDate.now();
            synchronized (RecordingClient.class) {
                if (!today.equals(day)) {
                    day = today;
                    baseline = value;
                }
                latest = value;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        Integer stepsToday() {
            return LocalDate.now().equals(day) ? (int) (latest - baseline) : null;
        }
    }
}
