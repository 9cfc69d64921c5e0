/*
 * Checks push registration and push handling end to end. AsyncTasks are held on a paused executor
 * and run only when runAll is called. That lets a home-screen start be followed by its
 * registration request to a local RegisterServer, whose URL goes into the system property
 * RegisterApp reads. The other cases send the receive broadcast, run GcmIntentService's handler by
 * reflection, and inspect notification 1 and the activity it opens.
 */
package com.jalvetix.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jalvetix.AppRun;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.GcmIntentService;
import com.jalvetix.elitepos.ui.MainListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import registerserver.RegisterServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private static final String URL_KEY = "elitepos.register.url";
	private final Application app = RuntimeEnvironment.getApplication();
	private final PausedExecutorService tasks = new PausedExecutorService();

	@Before
	public void holdTasks() {
		// Must run before any activity starts, or the tasks it launches would go to the default
		// executor and not wait for runAll.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
	}

	private SharedPreferences gcmPrefs() {
		// The same file name RegisterApp uses, the simple name of MainListActivity; mode 0 is
		// MODE_PRIVATE.
		return app.getSharedPreferences("MainListActivity", 0);
	}

	/** Starts the home screen with the register server stand-in as the setting; returns what it received. */
	private List<Map<String, String>> startHome(boolean serverUp) throws Exception {
		RegisterServer server = new RegisterServer();
		// The old value is kept so the finally block can restore or clear it, leaving other tests
		// the same property.
		String old = System.getProperty(URL_KEY);
		System.setProperty(URL_KEY, server.url());
		try {
			if (!serverUp) {
				// Stopping first makes the connection fail, so RegisterApp takes its IOException
				// path and stores nothing.
				server.stop();
			}
			AppRun.start(MainListActivity.class);
			// runAll runs doInBackground; the idle that follows delivers onPostExecute on the main
			// looper.
			tasks.runAll();
			AppRun.idle();
			return server.registrations();
		} finally {
			if (old == null) {
				System.clearProperty(URL_KEY);
			} else {
				System.setProperty(URL_KEY, old);
			}
			if (serverUp) {
				server.stop();
			}
		}
	}

	@Test
	public void homeScreenRegistersOnceWithCompanyDetails() throws Exception {
		AppRun.company(new DatabaseHandler(app), "Shop");
		List<Map<String, String>> got = startHome(true);
		assertEquals(1, got.size());
		Map<String, String> reg = got.get(0);
		assertEquals(gcmPrefs().getString("registration_id", null), reg.get("regId"));
		assertEquals("Shop 123 Pune a@b.co",
				reg.get("name") + " " + reg.get("phone") + " " + reg.get("city") + " " + reg.get("email"));
		// The stored version is 1, and the second start sends nothing because an id is already
		// stored with it.
		assertEquals(1, gcmPrefs().getInt("appVersion", 0));
		assertEquals(0, startHome(true).size());
	}

	@Test
	public void registrationRepeatsOnlyWhenNotStoredForThisVersion() throws Exception {
		startHome(false);
		assertNull(gcmPrefs().getString("registration_id", null));
		assertEquals(1, startHome(true).size());

		// An id stored with an older version counts as missing, so the next start registers again
		// and overwrites the version.
		gcmPrefs().edit().putString("registration_id", "old").putInt("appVersion", 0).commit();
		assertEquals(1, startHome(true).size());
		assertEquals(1, gcmPrefs().getInt("appVersion", 0));
	}

	private Notification handle(Intent intent) throws Exception {
		GcmIntentService service = Robolectric.buildService(GcmIntentService.class, intent).create().get();
		Method onHandleIntent = GcmIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
		// onHandleIntent is not public, so it is called through reflection on a service that has
		// only been created.
		onHandleIntent.setAccessible(true);
		onHandleIntent.invoke(service, intent);
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	private static Intent push(String type) {
		// message_type picks the service's branch, and Notice carries the text the notice shows.
		return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.jalvetix.elitepos_lite")
				.putExtra("message_type", type).putExtra("Notice", "Stock day");
	}

	@Test
	public void pushPostsNoticeThatOpensHomeScreenWithMessage() throws Exception {
		app.sendBroadcast(push("gcm"));
		AppRun.idle();
		// The broadcast reached GcmBroadcastReceiver, which started the service with an explicit
		// component.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());

		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		Notification notice = handle(started);
		// The wake lock taken with the broadcast stays held until the handler finishes and is
		// released after it.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals("Stock day", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(MainListActivity.class.getName(), open.getComponent().getClassName());
		AppRun.start(MainListActivity.class, open);
		// The opened home screen shows the pushed message in its dialog.
		assertEquals("Stock day", AppRun.dialogText());

		// A second push while the first notice is still shown opens with its own message.
		notice = handle(push("gcm").putExtra("Notice", "New price list"));
		// Both notices use id 1, so getNotification(1) returns the second one here.
		AppRun.start(MainListActivity.class, shadowOf(notice.contentIntent).getSavedIntent());
		assertEquals("New price list", AppRun.dialogText());
	}

	@Test
	public void sendErrorAndDeletedPostTheirOwnText() throws Exception {
		// These message types post their own prefixed text instead of the Notice value.
		assertTrue(handle(push("send_error")).extras.getCharSequence(Notification.EXTRA_TEXT).toString()
				.startsWith("Send error: "));
		assertTrue(handle(push("deleted_messages")).extras.getCharSequence(Notification.EXTRA_TEXT).toString()
				.startsWith("Deleted messages on server: "));
	}
}
