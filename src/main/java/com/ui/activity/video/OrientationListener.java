/*
 * Turns three-axis sensor readings into a coarse orientation value of 0, 90 or 180, which callers
 * poll with getOrientation.
 */
package com.ui.activity.video;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class OrientationListener implements SensorEventListener{
    /**
     * orientation unknown
     */
    public static final int ORIENTATION_UNKNOWN = -1;

    private static final int DATA_X = 0;
    private static final int DATA_Y = 1;
    private static final int DATA_Z = 2;

    private int orientation;

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        float x = -values[DATA_X];
        float y = -values[DATA_Y];
        float z = -values[DATA_Z];
        int newOrientation = ORIENTATION_UNKNOWN;
        float magnitude = x * x + y * y;
        // An angle is computed only when 4(x²+y²) ≥ z², that is, when the horizontal part is at
        // least half the vertical part; a device lying flatter stays unknown.
        if (magnitude * 4 >= z * z) {
            // 180 / PI，弧度转角度
            newOrientation = 90 - Math.round((float) Math.atan2(-y, x)
                    * 57.29577951308232f);

            while (newOrientation >= 360) {
                newOrientation -= 360;
            }
            while (newOrientation < 0) {
                newOrientation += 360;
            }
        }

        // set orientation
        if (newOrientation > 45 && newOrientation < 135) {
            orientation = 180;
        } else if (newOrientation > 135 && newOrientation < 225) {
            orientation = 90;
        } else if (newOrientation > 225 && newOrientation < 315) {
            orientation = 0;
        } else if (newOrientation > 315 && newOrientation < 360 || newOrientation > 0 && newOrientation < 45) {
            orientation = 90;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public int getOrientation() {
        return orientation;
    }

}
