/*
 * Handles intents passed on by a wakeful GCM broadcast receiver, on the IntentService worker
 * thread. It checks the message type and turns send errors, server-side deletions and ordinary
 * messages into one status-bar notification that opens MainListActivity with the text as the "msg"
 * extra. It then tells the receiver that the work for the intent is finished.
 */
package com.jalvetix.elitepos;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos.ui.MainListActivity;
import com.jalvetix.elitepos_lite.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {
	/**
	 * The id is fixed, so each notification posted here replaces the previous one instead of
	 * stacking.
	 */
	private final int NOTIFICATION_ID = 1;
	private final String TAG="GcmIntentService: ";
	private NotificationCompat.Builder builder;
	private NotificationManager mNotificationManager;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		AppLog.logString(TAG+"onHandleIntent");
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		// An intent with no extras posts nothing, and a message type other than the three below is
		// ignored.
		if (!extras.isEmpty()) {// has effect of unparcelling Bundle
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				AppLog.logString(TAG+"sendNotification "+"if");
				sendNotification("Send error: " + extras.toString());
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				AppLog.logString(TAG+"sendNotification "+"else if 1");
				sendNotification("Deleted messages on server: "+ extras.toString());
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				AppLog.logString(TAG+"sendNotification "+"else if 2");
				AppLog.logString(TAG+"CompletedWork "+SystemClock.elapsedRealtime());
				// Ordinary messages show only the "Notice" extra, while the error and deletion
				// branches show the whole bundle as text.
				sendNotification(extras.getString("Notice"));
				AppLog.logString(TAG+"Received: " + extras.toString());
			}
		}
		// This is reached on every path, including empty extras and unknown types, so the wakeful
		// work started for this intent is always ended.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	private void sendNotification(String msg) {
		AppLog.logString(TAG+"sendNotification");
		AppLog.logString(TAG+"msg: "+msg);
		mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent =new Intent(this, MainListActivity.class);
		intent.putExtra("msg", msg);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and overwrites its
		// "msg" extra, so tapping the notification delivers the latest text.
		PendingIntent mPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder mBuilder =new NotificationCompat.Builder(this)
        .setContentTitle("eLitePOS")
        .setSmallIcon(R.drawable.appicon)
        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
        .setAutoCancel(true)
        .setContentText(msg);
		mBuilder.setContentIntent(mPendingIntent);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

}
