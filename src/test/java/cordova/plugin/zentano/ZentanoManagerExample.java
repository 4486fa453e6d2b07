/*
 * Starts ZentanoManager the way Cordova does, inside a Robolectric Activity with four shadow
 * sensors, and prints what happens instead of asserting anything. Each execute answer is printed.
 * Each PluginResult sent to the callback is printed too, with its status, message and
 * keepCallback. The sensor events come after the status call, and the last call uses an action
 * name with no handling in the plugin.
 */
package cordova.plugin.zentano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * The plugin's start as Cordova does it, not part of the test run: mvn test -Dtest=ZentanoManagerExample
 * It prints what the plugin sends to JavaScript.
 */
@RunWith(RobolectricTestRunner.class)
public class ZentanoManagerExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SensorManager sensors = (SensorManager) activity.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager device = shadowOf(sensors);
        // These are the same four types the test uses; each gets a shadow sensor so that
        // getDefaultSensor can find it later.
        int[] types = {Sensor.TYPE_LIGHT, 13, 6, Sensor.TYPE_PROXIMITY};
        for (int type : types) {
            device.addSensor(ShadowSensor.newInstance(type));
        }

        ZentanoManager plugin = new ZentanoManager();
        // The web view is null and the preferences are empty; onStart follows, as in the Cordova
        // lifecycle.
        plugin.privateInitialize("ZentanoManager", new CordovaInterfaceImpl(activity), null, new CordovaPreferences());
        plugin.onStart();
        // Overriding sendPluginResult prints each result instead of passing it on through the null
        // web view.
        CallbackContext js = new CallbackContext("ZentanoManager1", null) {
            @Override
            public void sendPluginResult(PluginResult result) {
                System.out.println("to JS: status " + result.getStatus() + ", " + result.getMessage() + ", keepCallback " + result.getKeepCallback());
            }
        };
        System.out.println("light [128]: " + plugin.execute("light", new JSONArray("[128]"), js));
        System.out.println("unlock: " + plugin.execute("unlock", new JSONArray(), js));
        System.out.println("status: " + plugin.execute("status", new JSONArray(), js));
        // readings[i] goes with types[i], giving one event per sensor.
        float[] readings = {12.5f, 1f, 0f, 5f};
        for (int i = 0; i < types.length; i++) {
            device.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors.getDefaultSensor(types[i]), new float[]{readings[i]}).build());
        }
        System.out.println("reboot: " + plugin.execute("reboot", new JSONArray(), js));
        // onDestroy releases the plugin at the end of the run.
        plugin.onDestroy();
    }
}
