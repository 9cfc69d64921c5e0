/*
 * Base for screens that use in-app billing through one IabHelper owned by each activity. onCreate
 * creates the helper and starts asynchronous setup, and the setup callback routes to the subclass
 * hooks for success or failure. A subclass then calls purchaseItem. The purchase screen's answer
 * comes back through onActivityResult, is handed to the helper, and ends in onIabPurchaseFinished,
 * which always finishes the activity. The helper is disposed in onDestroy.
 */
package com.jalvetix.simpleinappbillingv3.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos_lite.R;
import com.jalvetix.simpleinappbillingv3.AppProperties;
import com.jalvetix.simpleinappbillingv3.domain.items.eLitePOSPurchase;
import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;

public abstract class PurchaseActivity extends BlundellActivity implements
		IabHelper.OnIabSetupFinishedListener, IabHelper.OnIabPurchaseFinishedListener {
	private IabHelper billingHelper;
	String TAG = "Purchase: ";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_inapp);
		AppLog.logString(TAG + "onCreate");
		// Defaults the result to canceled, so any finish before a successful purchase reports
		// that.
		setResult(Activity.RESULT_CANCELED);
		billingHelper = new IabHelper(this, AppProperties.BASE_64_KEY);
		// Setup completes later in onIabSetupFinished, and purchaseItem should only run after it
		// succeeds.
		billingHelper.startSetup(this);
	}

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

	/**
	 * Method should be called from dealWithIabSetupSuccess() in order to begin
	 * purchase process.
	 * 
	 * @param sku
	 *            The SKU to purchase see {@link eLitePOSPurchase} for SKU
	 *            codes.
	 */
	protected void purchaseItem(String sku) {
		// 123 is the request code the helper later matches in handleActivityResult.
		billingHelper.launchPurchaseFlow(this, sku, 123, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding the helper never sees the purchase screen's answer, and
		// onIabPurchaseFinished never runs.
		billingHelper.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase info) {

		// First check to see if the purchase was successful, if it is deal with
		// it...
		if (result.isFailure()) {
			// Failure is tested first, so info is read only for a successful result.
			dealWithPurchaseFailed(result);
		} else if (eLitePOSPurchase.SKU.equals(info.getSku())) {
			// A success for any other SKU calls neither hook, but the activity still finishes
			// below.
			dealWithPurchaseSuccess(result, info);
		}
		finish();
	}

	/**
	 * 
	 * @param result
	 *            The result of the purchase attempt.
	 */
	protected void dealWithPurchaseFailed(IabResult result) {
		AppLog.logString(TAG + "Error purchasing: " + result);
	}

	/**
	 * 
	 * This method should be overridden to determine what to do with the purchase
	 * if it was successful using the extra parameters to extract more information
	 * about the purchase i.e. token.
	 * 
	 * @param result
	 *            The result of the purchase attempt.
	 * @param info
	 *            The details of the purchase that was made.
	 */
	protected void dealWithPurchaseSuccess(IabResult result, Purchase info) {
		// The consume call below passes no listener, so its outcome is never reported here.
		AppLog.logString(TAG + "Item purchased: " + result);
		// Consume the purchased item
		billingHelper.consumeAsync(info, null);
	}
	/**
	 * Called when the helper detects failure to setup the
	 * connection/authentication with the Billing App.
	 */
	protected abstract void dealWithIabSetupFailure();

	/**
	 * 
	 * Called when the helper detects a successful connection and
	 * authentication with the billing server.
	 */
	protected abstract void dealWithIabSetupSuccess();

	/**
	 * Releases the helper's connection to the billing service when the
	 * activity is destroyed.
	 */
	private void disposeBillingHelper() {
		if (billingHelper != null) {
			billingHelper.dispose();
		}
		// Nulling the field makes a second call do nothing.
		billingHelper = null;
	}

	@Override
	protected void onDestroy() {
		disposeBillingHelper();
		super.onDestroy();
	}
}
