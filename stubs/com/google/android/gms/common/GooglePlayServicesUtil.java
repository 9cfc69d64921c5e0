/*
 * STAND-IN for Google Play services (com.google.android.gms.common.GooglePlayServicesUtil), which
 * no registry here serves. The stand-in push service (GoogleCloudMessaging) is always present, so
 * availability is SUCCESS; the other members answer as the real ones do for the missing,
 * outdated and disabled codes.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		// This always returns SUCCESS, whereas the real method checks the Play services installed
		// on the device.
		return ConnectionResult.SUCCESS;
	}

	public static boolean isUserRecoverableError(int errorCode) {
		return errorCode == ConnectionResult.SERVICE_MISSING
				|| errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
				|| errorCode == ConnectionResult.SERVICE_DISABLED;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services is not available (" + errorCode + ")")
				.setPositiveButton(android.R.string.ok, null).create();
	}
}
