/*
 * Keeps one process-wide manager that registers a single inner listener with the Android
 * SensorManager for light, proximity and two device-specific sensor types. Each sensor event
 * stores its first value in that listener and forwards it to the optional SensorListener set
 * through setmSensorListener. start registers only once and stop unregisters, both guarded by
 * mHasStarted. getLux reads the latest light value the listener stored.
 */
package com.zentano.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

/**
 * <p>description：传感器信息管理<p/>
 */
public class MySensorManager {

    private static final String TAG = "MySensorManager";
    private static MySensorManager instance;
    private static final boolean DEBUG = true;
    /**
     * Set before the service lookup, so if the lookup returns null the flag stays true; stop then
     * returns early because mSensorManager is null.
     */
    private boolean mHasStarted = false;
    private SensorManager mSensorManager;
    private SensorListener mSensorListener;
    private MySensorListener mySensorListener;

    private MySensorManager() {
    }

    /**
     * May be called before or after start. The inner listener reads this field on every event, so
     * a change applies from the next event, and null stops the callbacks.
     */
    public void setmSensorListener(SensorListener pMSensorListener) {
        this.mSensorListener = pMSensorListener;
    }

    /**
     * Creates the single instance on the first call and returns the same one afterwards.
     */
    public static MySensorManager getInstance() {
        if (instance == null) {
            instance = new MySensorManager();
        }
        return instance;
    }

    private static native float readHuamsnesor();

    /**
     * Each callback receives the raw first value of the event, in whatever units that sensor
     * reports.
     */
    public interface SensorListener {
        void onLightListener(float pLux);

        void onLockListener(float pLock);

        void onHumanListener(float pHuman);

        void onDistanceListener(float pDistance);
    }

    public void start(Context pContext) {
        if (mHasStarted) {
            return;
        }
        mHasStarted = true;
        // Uses the application context so the system service is not tied to the caller's Activity.
        mSensorManager = (SensorManager) pContext.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager == null) {
            return;
        }
        Sensor lightSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // 设备上的人体、锁传感器占用类型 13 和 6
        Sensor humanSensor = mSensorManager.getDefaultSensor(13);
        Sensor lockSensor = mSensorManager.getDefaultSensor(6);
        Sensor distanceSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        // One listener instance serves all four sensors and dispatches by sensor type, so stop can
        // unregister it from all of them in one call.
        mySensorListener = new MySensorListener();

        // Sensors the device lacks come back null and are skipped. Light uses the normal rate,
        // while the other three use the fastest rate.
        if (lightSensor != null) {
            mSensorManager.registerListener(mySensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

        if (humanSensor != null) {
            mSensorManager.registerListener(mySensorListener, humanSensor, SensorManager.SENSOR_DELAY_FASTEST);
        }

        if (lockSensor != null) {
            mSensorManager.registerListener(mySensorListener, lockSensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
        if (distanceSensor != null) {
            mSensorManager.registerListener(mySensorListener, distanceSensor, SensorManager.SENSOR_DELAY_FASTEST);
        }

    }

    public void stop() {
        if (!mHasStarted) {
            return;
        }
        if (mSensorManager == null) {
            return;
        }
        // Cleared only after the null check, so a later start can register again.
        mHasStarted = false;
        mSensorManager.unregisterListener(mySensorListener);
    }

    /**
     * Returns the last lux value seen. That value is 0 after start until the first light event
     * arrives, and -1 is returned when no listener was created, either before start or when the
     * sensor service was unavailable.
     */
    public float getLux() {
        if (mySensorListener != null) {
            return mySensorListener.lux;
        }
        return -1;
    }

    /**
     * Its fields hold the latest first event value for each handled type; only lux is read from
     * outside this class.
     */
    private class MySensorListener implements SensorEventListener {

        /**
         * 光照信息
         */
        private float lux;
        /**
         * 锁的状态
         */
        private float lock;
        /**
         * 人的状态
         */
        private float human;
        /**
         * 距离
         */
        private float distance;

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Cases 13 and 6 match the raw types registered in start; any other type is ignored.
            switch (event.sensor.getType()) {
                case Sensor.TYPE_LIGHT: {
                    // Lux值
                    lux = event.values[0];
                    if (mSensorListener != null) {
                        mSensorListener.onLightListener(lux);
                    }
                    if (DEBUG) {
                        Log.d(TAG, "lux : " + lux);
                    }

                    break;
                }
                case 13: {
                    human = event.values[0];
                    if (mSensorListener != null) {
                        mSensorListener.onHumanListener(human);
                    }
                    if (DEBUG) {
                        Log.d(TAG, "human  " + human);
                    }
                    break;
                }
                case 6: {
                    lock = event.values[0];
                    if (mSensorListener != null) {
                        mSensorListener.onLockListener(lock);
                    }
                    if (DEBUG) {
                        Log.d(TAG, "lock  " + lock);
                    }
                    break;
                }
                case Sensor.TYPE_PROXIMITY: {
                    distance = event.values[0];
                    if (mSensorListener != null) {
                        mSensorListener.onDistanceListener(distance);
                    }
                    if (DEBUG) {
                        Log.d(TAG, "distance  " + distance);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        /**
         * Accuracy changes are ignored.
         */
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

}
