/*
 * Exercises the upgrade path under Robolectric: reaching the upgrade screen from settings, sending
 * the user to the store listing, and running the in-app purchase with a paid or unpaid answer. The
 * purchase helper drives the round trip by hand. It starts the purchase activity from the intent
 * the upgrade screen launched, then hands that activity's result back. Every check reads the same
 * "isOnline" flag in the "eLitePOS" preferences and the status label that follows it. The paid
 * answer is set on IabHelper and outlives a test, so it is reset after each one.
 */
package com.jalvetix.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.android.vending.billing.util.IabHelper;
import com.jalvetix.AppRun;
import com.jalvetix.elitepos.settings.SettingsActivity;
import com.jalvetix.elitepos_lite.R;
import com.jalvetix.simpleinappbillingv3.ui.MainActivityInApp;
import com.jalvetix.simpleinappbillingv3.ui.PurchaseeLitePOSActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

	/**
	 * Resets the answer to unpaid, so the paid test cannot leak into whichever test runs next.
	 */
	@After
	public void answerUnpaid() {
		IabHelper.answerPaidForTest(false);
	}

	/**
	 * Mode 0 is private mode; the "isOnline" flag read and written here is the one that decides
	 * the Trial or Pro status text.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("eLitePOS", 0);
	}

	private static String status(Activity inApp) {
		return ((TextView) inApp.findViewById(R.id.txtPurchaseStatus)).getText().toString();
	}

	/** Clicks "Buy in app" on the upgrade screen and runs the purchase it starts; returns the screen. */
	private static MainActivityInApp purchase(int expectedResult) {
		MainActivityInApp inApp = AppRun.start(MainActivityInApp.class);
		AppRun.click(inApp, R.id.btnBuyInApp);
		// The upgrade screen starts the purchase for a result, and Robolectric does not launch it,
		// so the test starts that activity itself from the captured intent.
		ShadowActivity.IntentForResult started = shadowOf(inApp).getNextStartedActivityForResult();
		assertEquals(2012, started.requestCode);
		Intent intent = started.intent;
		assertEquals(PurchaseeLitePOSActivity.class.getName(), intent.getComponent().getClassName());
		Activity buy = AppRun.start(PurchaseeLitePOSActivity.class, intent);
		// The purchase screen settles as it starts: it is already finishing, with its result code
		// set, when it is returned.
		assertTrue(buy.isFinishing());
		assertEquals(expectedResult, shadowOf(buy).getResultCode());
		// Handing the result back is what makes the upgrade screen show its toast and refresh the
		// status label checked afterwards.
		shadowOf(inApp).receiveResult(intent, shadowOf(buy).getResultCode(), shadowOf(buy).getResultIntent());
		return inApp;
	}

	@Test
	public void settingsPurchaseProOpensUpgradeScreenAndStore() {
		Activity settings = AppRun.start(SettingsActivity.class, new Intent().putExtra("key", 1));
		settings.findViewById(R.id.btnPurchasePro).performClick();
		Activity inApp = AppRun.next(settings);
		assertTrue(status(inApp).startsWith("This is Trial Version."));
		inApp.findViewById(R.id.btnPurchasePro).performClick();
		Intent store = shadowOf(inApp).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.jalvetix.elitepos_pro&hl=en", store.getDataString());

		// Setting the flag directly, with no purchase at all, is enough for a freshly started
		// upgrade screen to report the Pro version.
		prefs().edit().putBoolean("isOnline", true).commit();
		assertTrue(status(AppRun.start(MainActivityInApp.class)).startsWith("This is Pro Version."));
	}

	@Test
	public void unpaidPurchaseIsCancelledAndReportedAsFailed() {
		MainActivityInApp inApp = purchase(Activity.RESULT_CANCELED);
		assertEquals("Failed to purchase eLitePOS", ShadowToast.getTextOfLatestToast());
		// A cancelled purchase must leave the flag unset; false is only the default used when the
		// key is absent.
		assertFalse(prefs().getBoolean("isOnline", false));
		assertTrue(status(inApp).startsWith("This is Trial Version."));
	}

	@Test
	public void paidPurchaseStoresProVersion() {
		IabHelper.answerPaidForTest(true);
		MainActivityInApp inApp = purchase(Activity.RESULT_OK);
		assertEquals("eLitePOS purchased Succesfully", ShadowToast.getTextOfLatestToast());
		assertTrue(prefs().getBoolean("isOnline", false));
		assertTrue(status(inApp).startsWith("This is Pro Version."));
	}
}
