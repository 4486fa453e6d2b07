/*
 * Loads ZentanoManager as Cordova does and checks each action through execute. Before each test,
 * load builds an Activity, initializes the plugin and calls onStart. After each test, unload
 * destroys it and stops the MySensorManager singleton, so no listener state carries over between
 * tests. Every PluginResult the plugin sends lands in sent, in order, through the overridden
 * callback. The tests cover light argument checks, unlock's effect on DeviceHelper, the stream of
 * status readings and an unknown action.
 */
package cordova.plugin.zentano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.zentano.sensor.DeviceHelper;
import com.zentano.sensor.MySensorManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

/** The plugin as Cordova loads it: an Activity, CordovaInterfaceImpl and privateInitialize. */
@RunWith(RobolectricTestRunner.class)
public class ZentanoManagerTest {
    /**
     * Results are collected in the order they are sent, so tests can compare them by index.
     */
    private final List<PluginResult> sent = new ArrayList<>();
    /**
     * With a null web view, the override is the only place results go.
     */
    private final CallbackContext callback = new CallbackContext("status-1", null) {
        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            sent.add(pluginResult);
        }
    };
    private Activity activity;
    private ZentanoManager plugin;

    @Before
    public void load() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin = new ZentanoManager();
        plugin.privateInitialize("ZentanoManager", new CordovaInterfaceImpl(activity), null, new CordovaPreferences());
        plugin.onStart();
    }

    @After
    public void unload() {
        plugin.onDestroy();
        // MySensorManager is a process-wide singleton, so stopping it here keeps one test's
        // listeners out of the next.
        MySensorManager.getInstance().stop();
    }

    @Test
    public void lightTakesItsFirstArgumentAndRefusesBadArguments() throws Exception {
        assertTrue(plugin.execute("light", new JSONArray("[128]"), callback));
        // A non-numeric first argument, and a missing one, throw JSONException instead of making
        // execute return false.
        assertThrows(JSONException.class, () -> plugin.execute("light", new JSONArray("[\"bright\"]"), callback));
        assertThrows(JSONException.class, () -> plugin.execute("light", new JSONArray(), callback));
        // light answers only through its return value and sends nothing to the callback.
        assertTrue(sent.isEmpty());
    }

    @Test
    public void unlockOpensTheLock() throws Exception {
        assertTrue(plugin.execute("unlock", new JSONArray(), callback));
        // After unlock, the lock state reads 1.
        assertEquals(1, DeviceHelper.getLockState());
    }

    @Test
    public void statusPushesEachReadingAndKeepsTheCallback() throws Exception {
        SensorManager sensors = (SensorManager) activity.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        // The sensors must exist before status runs so getDefaultSensor returns them.
        int[] types = {Sensor.TYPE_LIGHT, 13, 6, Sensor.TYPE_PROXIMITY};
        for (int type : types) {
            shadow.addSensor(ShadowSensor.newInstance(type));
        }
        assertTrue(plugin.execute("status", new JSONArray(), callback));
        float value = 12.5f;
        for (int type : types) {
            // value++ gives 12.5, 13.5, 14.5 and 15.5, in type order.
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors.getDefaultSensor(type), new float[]{value++}).build());
        }
        // Each message is a listener name and its reading, in the order the events were sent.
        String[] expected = {"onLightListener:12.5", "onHumanListener:13.5", "onLockListener:14.5", "onDistanceListener:15.5"};
        assertEquals(expected.length, sent.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], sent.get(i).getStrMessage());
            // getStatus returns an int, so the test compares it with the ordinal of OK.
            assertEquals(PluginResult.Status.OK.ordinal(), sent.get(i).getStatus());
            // keepCallback stays true on each result, so one callback carries every later reading.
            assertTrue(sent.get(i).getKeepCallback());
        }
    }

    @Test
    public void unknownActionAnswersFalse() throws Exception {
        // An unknown action returns false rather than throwing.
        assertFalse(plugin.execute("reboot", new JSONArray(), callback));
    }
}
