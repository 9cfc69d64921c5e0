/*
 * Wraps an activity so other screens can be started from it with a fixed pair of transition
 * animations.
 */
package com.jalvetix.simpleinappbillingv3.ui.base;

import android.app.Activity;
import android.content.Intent;

import com.jalvetix.elitepos.ui.CompnySetUpActivity;
import com.jalvetix.elitepos_lite.R;

/**
 * Starts the screens that the billing activities lead to.
 */
public class Navigator {
	/**
	 * Used both as the Context of each intent and to start it.
	 */
	private final Activity activity;

	public Navigator(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The app's own start: company setup with no extras, its first-run launch, which goes on to
	 * login once a company is stored.
	 */
	public void toMainActivity() {
		activity.startActivity(new Intent(activity, CompnySetUpActivity.class));
		// Must follow startActivity directly to apply to that transition.
		activity.overridePendingTransition(R.anim.right_left2, R.anim.right_left);
	}
}
