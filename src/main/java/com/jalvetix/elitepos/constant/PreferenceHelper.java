/*
 * Reads and writes a device address and a device name in the app's default shared preferences;
 * each setter saves its value immediately.
 */
package com.jalvetix.elitepos.constant;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {


private static final String TAG = "PrefHelpr: ";
	private final  SharedPreferences mPrefs;
	private String PREF_DeviceAddress = "DeviceAddress";
	private String PREF_DeviceName = "DeviceName";

	public PreferenceHelper(Context context) {
		// Uses the default preferences file, so these keys live alongside any others stored there.
		mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	}


	public String getDeviceAddress() {
		// Returns "" when no address has been saved yet.
		return mPrefs.getString(PREF_DeviceAddress, "");
	}

	public void setDeviceAddress(String address) {
		SharedPreferences.Editor mEditor = mPrefs.edit();
		mEditor.putString(PREF_DeviceAddress,address);
		// commit writes on the calling thread before returning.
		mEditor.commit();
	}
	
	public String getDeviceName(){
		return mPrefs.getString(PREF_DeviceName, "");
	}

	public void setDeviceName(String name) {
		SharedPreferences.Editor mEditor = mPrefs.edit();
		mEditor.putString(PREF_DeviceName,name);
		mEditor.commit();
	}
	
	
}
