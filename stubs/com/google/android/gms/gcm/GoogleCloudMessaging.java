/*
 * STAND-IN for Google Cloud Messaging (com.google.android.gms.gcm.GoogleCloudMessaging), which no
 * registry here serves and whose push service can't be reached. register() issues this app
 * instance's registration id locally (kept in its own preferences, so it stays the same);
 * getMessageType() reads the "message_type" extra of a c2dm RECEIVE intent as GCM does.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context.getApplicationContext();
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		// This returns a new object on each call, whereas the real getInstance returns one shared
		// instance.
		return new GoogleCloudMessaging(context);
	}

	/**
	 * This never throws IOException, which the real register throws when registration fails.
	 */
	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IllegalArgumentException("No senderIds");
		}
		SharedPreferences prefs = context.getSharedPreferences("gcm.standin", Context.MODE_PRIVATE);
		String id = prefs.getString("instance", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("instance", id).commit();
		}
		return context.getPackageName() + ":" + id;
	}

	public String getMessageType(Intent intent) {
		if (intent == null || !"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
			return null;
		}
		String type = intent.getStringExtra("message_type");
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}
}
