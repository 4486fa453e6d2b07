/*
 * Checks the MySensorManager singleton against Robolectric's shadow SensorManager. Start registers
 * only once even when called twice, each registered sensor type goes to its own listener, stop
 * ends delivery but keeps the last lux, and a later start delivers again.
 */
package com.zentano.sensor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class MySensorManagerTest {
    private final List<String> readings = new ArrayList<>();
    private SensorManager manager;
    private ShadowSensorManager sensors;

    @Before
    public void freshManager() throws Exception {
        // The singleton is cleared by reflection before each test, so getInstance builds a fresh
        // manager with no readings.
        Field instance = MySensorManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        sensors = shadowOf(manager);
        for (int type : new int[]{Sensor.TYPE_LIGHT, 13, 6, Sensor.TYPE_PROXIMITY}) {
            sensors.addSensor(ShadowSensor.newInstance(type));
        }
    }

    private void send(int type, float value) {
        // Gyroscope has no registered sensor, so getDefaultSensor would give null; a new one is
        // made so the event still reaches the listeners, which must ignore it.
        Sensor sensor = type == Sensor.TYPE_GYROSCOPE ? ShadowSensor.newInstance(type) : manager.getDefaultSensor(type);
        SensorEvent event = SensorEventBuilder.newBuilder(sensor, new float[]{value}).build();
        sensors.sendSensorEventToListeners(event);
    }

    @Test
    public void startsOnceDispatchesEachSensorAndStops() {
        MySensorManager sensorManager = MySensorManager.getInstance();
        // Before any light reading, lux is -1.
        assertEquals(-1f, sensorManager.getLux(), 0f);
        sensorManager.setmSensorListener(new MySensorManager.SensorListener() {
            public void onLightListener(float lux) { readings.add("light " + lux); }
            public void onLockListener(float lock) { readings.add("lock " + lock); }
            public void onHumanListener(float human) { readings.add("human " + human); }
            public void onDistanceListener(float distance) { readings.add("distance " + distance); }
        });
        sensorManager.start(RuntimeEnvironment.getApplication());
        // The shadow sends each event to every registered listener, so a second registration would
        // record each reading twice.
        sensorManager.start(RuntimeEnvironment.getApplication());
        send(Sensor.TYPE_LIGHT, 300f);
        send(13, 1f);
        send(6, 0f);
        send(Sensor.TYPE_PROXIMITY, 5f);
        send(Sensor.TYPE_GYROSCOPE, 9f);
        // Type 13 goes to the human listener and type 6 to the lock listener; the gyroscope event
        // adds nothing.
        assertEquals(List.of("light 300.0", "human 1.0", "lock 0.0", "distance 5.0"), readings);
        assertEquals(300f, sensorManager.getLux(), 0f);

        sensorManager.stop();
        sensorManager.stop();
        send(Sensor.TYPE_LIGHT, 10f);
        assertEquals(4, readings.size());
        // After stop, the light event is not seen and lux keeps its last value.
        assertEquals(300f, sensorManager.getLux(), 0f);

        sensorManager.start(RuntimeEnvironment.getApplication());
        send(Sensor.TYPE_LIGHT, 20f);
        assertEquals("light 20.0", readings.get(4));
        sensorManager.stop();
    }
}
