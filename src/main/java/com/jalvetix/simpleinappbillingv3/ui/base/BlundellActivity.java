/*
 * Gives billing screens a Navigator and short or long toasts.
 */
package com.jalvetix.simpleinappbillingv3.ui.base;

import android.app.Activity;
import android.widget.Toast;

/**
 * Base of the billing screens: navigation and toasts.
 */
public abstract class BlundellActivity extends Activity {

	/**
	 * A new Navigator is made on each call, bound to this activity.
	 */
	protected Navigator navigate() {
		return new Navigator(this);
	}

	protected void popToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void popBurntToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
}
