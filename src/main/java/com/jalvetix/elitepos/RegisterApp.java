/*
 * Runs off the main thread. It registers with the push service, then reports the id and the
 * company details in one GET request. Only on an OK answer does it store the id with the app
 * version. An IOException or a non-OK status becomes a message string instead of being thrown, so
 * nothing is stored and a later start can try again. onPostExecute then logs that message on the
 * main thread.
 */
package com.jalvetix.elitepos;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos.constant.Constants;
import com.jalvetix.elitepos.ui.MainListActivity;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Gets a GCM registration id, sends it with the company's name, phone, city and email to the
 * register server, and stores it with the app version so it is not sent again. The server's
 * address is the "elitepos.register.url" setting, Constants.URL_GCM when unset.
 */
public class RegisterApp extends AsyncTask<Void, Void, String> {
	private static final String TAG = "RegisterApp: ";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	private static final String PROPERTY_REG_ID = "registration_id";

	private final Context context;
	private final GoogleCloudMessaging gcm;
	private final int appVersion;
	private final String name, phone, city, email;

	public RegisterApp(Context context, GoogleCloudMessaging gcm, int appVersion, String name,
			String phone, String city, String email) {
		this.context = context;
		this.gcm = gcm;
		this.appVersion = appVersion;
		this.name = name;
		this.phone = phone;
		this.city = city;
		this.email = email;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		try {
			String regid = gcm.register(Constants.SENDER_ID);
			// The setting is used as a prefix: the encoded id is appended with nothing in between,
			// so the setting must end where the id's value starts. Each value is URL-encoded, so a
			// name "My Shop" is sent as "My+Shop".
			String url = System.getProperty("elitepos.register.url", Constants.URL_GCM)
					+ URLEncoder.encode(regid, "UTF-8") + "&name=" + URLEncoder.encode(name, "UTF-8")
					+ "&phone=" + URLEncoder.encode(phone, "UTF-8") + "&city="
					+ URLEncoder.encode(city, "UTF-8") + "&email=" + URLEncoder.encode(email, "UTF-8");
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return "Error: server answered " + connection.getResponseCode();
				}
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
				String answer = reader.readLine();
				reader.close();
				// Stored only after an OK answer has been read, so a failed send leaves the
				// previous id and version in place.
				storeRegistrationId(regid);
				return "Registered: " + answer;
			} finally {
				connection.disconnect();
			}
		} catch (IOException ex) {
			return "Error: " + ex.getMessage();
		}
	}

	private void storeRegistrationId(String regId) {
		SharedPreferences prefs = context.getSharedPreferences(
				MainListActivity.class.getSimpleName(), Context.MODE_PRIVATE);
		// commit writes synchronously, so the stored id is visible as soon as this background call
		// returns.
		prefs.edit().putString(PROPERTY_REG_ID, regId).putInt(PROPERTY_APP_VERSION, appVersion).commit();
	}

	@Override
	protected void onPostExecute(String msg) {
		AppLog.logString(TAG + msg);
	}
}
