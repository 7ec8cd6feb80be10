/*
 * Turns raw sensor events into portrait and landscape callbacks for a GravityDetectorListener.
 * SensorListener forwards each event to handleSensorEvent, which handles two sensor types.
 * Orientation events are mapped from their angles on every event. Accelerometer events are thinned
 * to one in five and reported only when the derived orientation changes, using lastOrientation and
 * sampleCount kept between events.
 */
package com.galvivo.player.views.tips;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class GravityDetector {
    private GravityDetectorListener listener;
    private float[] gravityValues;
    private float[] orientationValues;
    private boolean sampling;
    private int currentOrientation;
    private int lastOrientation;
    private int sampleCount;

    final void handleSensorEvent(SensorEvent sensorEvent) {
        if (sampling && sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            gravityValues = sensorEvent.values;
        }
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            orientationValues = sensorEvent.values;
            // values[1] and values[2] are pitch and roll in degrees. Roll in [-30, 30) with
            // negative pitch means portrait, roll of 60 or more in either direction means
            // landscape, and roll in between reports nothing. These callbacks repeat on every
            // event.
            if (orientationValues[2] >= -30 && orientationValues[2] < 30 && orientationValues[1] < 0) {
                if (listener != null) {
                    listener.onPortrait();
                }
            } else if (orientationValues[2] >= 60) {
                if (listener != null) {
                    listener.onLandscape();
                }
            } else if (orientationValues[2] < -60) {
                if (listener != null) {
                    listener.onLandscape();
                }
            }
        } else if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Drops four events and processes the fifth: counts 0 to 3 return after incrementing,
            // and count 4 resets to 0 and falls through.
            if (sampleCount < 4) {
                sampleCount++;
                return;
            }
            sampleCount = 0;
            gravityValues = sensorEvent.values;
            // Gravity per axis in m/s²: mostly along +y (x within ±4, y above 5) reads as
            // portrait, while x beyond ±4 with y within ±3 reads as landscape, so both side tilts
            // map to 1.
            if (gravityValues[0] >= -4 && gravityValues[0] < 4 && gravityValues[1] > 5 && gravityValues[2] <= 9) {
                currentOrientation = 0;
            } else if (gravityValues[0] > 4 && gravityValues[1] >= -3 && gravityValues[1] <= 3 && gravityValues[2] <= 7) {
                currentOrientation = 1;
            } else if (gravityValues[0] < -4 && gravityValues[1] >= -3 && gravityValues[1] <= 3 && gravityValues[2] <= 7) {
                currentOrientation = 1;
            } else {
                // undetermined position keeps the last reported orientation
                currentOrientation = -1;
                return;
            }
            // Only a change reaches the listener, so repeated readings in one pose are reported
            // once.
            if (currentOrientation == lastOrientation) {
                return;
            }
            lastOrientation = currentOrientation;
            if (currentOrientation == 0) {
                if (listener != null) {
                    listener.onPortrait();
                }
            } else if (currentOrientation == 1) {
                if (listener != null) {
                    listener.onLandscape();
                }
            }
        }
    }

    static class SensorListener implements SensorEventListener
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

    public static interface GravityDetectorListener {
        void onPortrait();
        void onLandscape();
    }
}
