/*
 * Acts as a launch gate: the base class starts billing setup in onCreate, and this class handles
 * the setup callback itself. When setup succeeds it moves on to the main activity and closes. When
 * setup fails it only shows a message and stays on screen.
 */
package com.jalvetix.simpleinappbillingv3.ui;

import android.os.Bundle;

import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos_lite.R;
import com.jalvetix.simpleinappbillingv3.ui.base.PurchaseActivity;
import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;

public class StartUpActivity extends PurchaseActivity implements
		IabHelper.OnIabSetupFinishedListener {

	String TAG = "StartUpActivity: ";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.logString(TAG + "onCreate");
		AppLog.logString(TAG + "App started");
	}

	/*
	 * Reports the state of the billing set up to the rest of the application.
	 */

	@Override
	public void onIabSetupFinished(IabResult result) {

		if (result.isSuccess()) {

			AppLog.logString(TAG + "In-app Billing set up" + result);
			dealWithIabSetupSuccess();

		} else {

			AppLog.logString(TAG + "Problem setting up In-app Billing: "
					+ result);
			dealWithIabSetupFailure();

		}

	}

	@Override
	protected void dealWithIabSetupSuccess() {
		// Finishing after navigating drops this screen from the back stack, so back from the main
		// activity does not return here.
		navigate().toMainActivity();
		finish();
	}

	@Override
	protected void dealWithIabSetupFailure() {
		// No finish here, so the user stays on this screen and leaves with back.
		popBurntToast("Sorry In App Billing isn't available on your device");
	}

	@Override
	public void onBackPressed() {
		AppLog.logString(TAG + "onBackPressed Called");
		this.finish();
		overridePendingTransition(R.anim.left_right,R.anim.left_right2);
	}

}
