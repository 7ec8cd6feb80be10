package com.galvivo.player.views.tips;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Forwards every sensor event to the detector. detector must be set before registration, or
 * onSensorChanged throws. Accuracy changes are ignored.
 */
class GravityDetector$1 implements SensorEventListener
{
    GravityDetector detector;

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        detector.handleSensorEvent(sensorEvent);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }
}
