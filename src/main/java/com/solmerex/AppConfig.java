package com.solmerex;

import android.content.Context;

import org.cj.R;
import org.cj.device.DeviceInfo;

/**
 * App-wide configuration singleton built on the device info base class.
 */
public class AppConfig extends DeviceInfo {

	@Override
	public void init(Context ctx, boolean collectDeviceId) {
		// Only the first instance to init becomes the shared one; later instances do not replace
		// it.
		if (instance == null) {
			instance = this;
		}

		super.init(ctx, collectDeviceId);
	}

	@Override
	public void onInit() {
		// The base API URL goes into the secret slot; request URLs later read it back through
		// getBaseUrl.
		instance.setAppSecret("http://shop-api.example/");
		instance.setChannel("config");
		instance.setUploadEnabled(false);
		instance.setAppKey("cfg");
		instance.setPushId(getContext().getString(R.string.app_name));
	}

	/**
	 * Creates a bare instance lazily if init has not run, in which case onInit settings may be
	 * missing.
	 */
	public static AppConfig getInstance2() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return (AppConfig) instance;
	}
}
