/*
 * Wakes the app for an incoming push: the receiver redirects the broadcast to GcmIntentService and
 * starts it while a wake lock is held.
 */
package com.jalvetix.elitepos;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.jalvetix.elitepos.constant.AppLog;

/**
 * Receives the c2dm RECEIVE broadcast and hands it, holding a wake lock, to GcmIntentService,
 * which releases it through completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
	private final String TAG = "GcmBroadcastReceiver: ";

	@Override
	public void onReceive(Context context, Intent intent) {
		AppLog.logString(TAG + "onReceive");
		// An explicit component makes the same intent, extras included, reach only this package's
		// GcmIntentService.
		ComponentName comp = new ComponentName(context.getPackageName(),
				GcmIntentService.class.getName());
		startWakefulService(context, intent.setComponent(comp));
	}
}
