/*
 * Cordova plugin that lets JavaScript drive device hardware and receive sensor readings. execute
 * matches an action string and hands it to a private handler, which calls static DeviceHelper
 * methods or subscribes to the MySensorManager singleton. Sensor readings go back to JavaScript as
 * "name:value" strings over a callback that is kept open. The lifecycle hooks turn the light on at
 * start and set the backlight to 0 at start and destroy.
 */
package cordova.plugin.zentano;

import com.zentano.sensor.DeviceHelper;
import com.zentano.sensor.MySensorManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 这个类对外提供设备状态
 * 包括 灯光 开锁 等传感器
 * ================================================== */
public class ZentanoManager extends CordovaPlugin {

	@Override
	public void onStart() {
		DeviceHelper.controlLight(true);
		DeviceHelper.controlBackLight(0);
	}
	
	@Override
	public void onDestroy() {
		DeviceHelper.controlBackLight(0);//关闭背光
	}
	
	
	/**
	 * light		设置背光	亮度
	 * unlock		开锁
	 * status		监听传感器状态
	 */
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		// Matching is exact and case-sensitive; light and unlock never call back to JavaScript, so
		// their success callbacks never fire.
		if (action.equals("light")) {
			light(args);
			return true;
		} else if (action.equals("unlock")) {
			unlock();
			return true;
		} else if (action.equals("status")) {
			status(callbackContext);
			return true;
		}
		// Returning false makes Cordova report an invalid action to JavaScript.
		return false;
	}

	private void status(CallbackContext callbackContext) {
		DeviceHelper.controlLight(true);//打开灯光
		DeviceHelper.controlBackLight(0);
		// The sensor manager is started on every status call, before the listener is set.
		MySensorManager.getInstance().start(cordova.getActivity().getApplicationContext());
		MySensorManager.getInstance().setmSensorListener(new MySensorManager.SensorListener() {
			// 异步回调，保持回调以持续推送
			@Override
			public void onLightListener(float light) {
				// A light reading of 12.5 is sent as "onLightListener:12.5"; all four callbacks
				// use this format with their own prefix.
				PluginResult result = new PluginResult(PluginResult.Status.OK, "onLightListener:"+String.valueOf(light));
				// Without keepCallback, Cordova would release the JavaScript callback after the
				// first reading.
				result.setKeepCallback(true);
				callbackContext.sendPluginResult(result);
			}
			@Override
			public void onHumanListener(float human) {
				PluginResult result = new PluginResult(PluginResult.Status.OK, "onHumanListener:"+String.valueOf(human));
				result.setKeepCallback(true);
				callbackContext.sendPluginResult(result); 
			}
			@Override
			public void onLockListener(float lock) {
				PluginResult result = new PluginResult(PluginResult.Status.OK, "onLockListener:"+String.valueOf(lock));
				result.setKeepCallback(true);
				callbackContext.sendPluginResult(result); 
			}
			@Override
			public void onDistanceListener(float distance) {
				PluginResult result = new PluginResult(PluginResult.Status.OK, "onDistanceListener:"+String.valueOf(distance));
				result.setKeepCallback(true);
				callbackContext.sendPluginResult(result); 
			}
		});
	}

	/**
	 * The lock light is switched off before the lock is opened.
	 */
	private void unlock() {
		//控制锁灯关闭
		DeviceHelper.controlLockLight(false);
		//打开锁
		DeviceHelper.openLock();
	}

	private void light(JSONArray args) throws JSONException {
		// A missing or non-integer first argument throws here and is passed on, so Cordova
		// reports JSON_EXCEPTION to JS and the backlight stays as it was.
		int lightValue =args.getInt(0);
		DeviceHelper.controlBackLight(lightValue);
	}
}
