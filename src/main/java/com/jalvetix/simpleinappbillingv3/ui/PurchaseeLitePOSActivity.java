/*
 * Runs one purchase of the pro product and reports the outcome to its caller through the activity
 * result. Billing setup success launches the purchase at once. A setup failure, a purchase failure
 * or a back press leaves the result canceled, and only a completed purchase sets OK.
 */
package com.jalvetix.simpleinappbillingv3.ui;

import android.app.Activity;
import android.os.Bundle;

import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos_lite.R;
import com.jalvetix.simpleinappbillingv3.domain.items.eLitePOSPurchase;
import com.jalvetix.simpleinappbillingv3.ui.base.PurchaseActivity;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;

public class PurchaseeLitePOSActivity extends PurchaseActivity {
	String TAG = "PurchaseeLitePOS: ";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.logString(TAG + "onCreate");
		// Repeats the base default, so the caller sees canceled unless a purchase succeeds.
		setResult(Activity.RESULT_CANCELED);
	}

	@Override
	protected void dealWithIabSetupFailure() {

		popBurntToast("Sorry buying a eLitePOS is not available at this current time");
		finish();

	}

	@Override
	protected void dealWithIabSetupSuccess() {
		
		purchaseItem(eLitePOSPurchase.SKU);

	}
	
	@Override
	protected void dealWithPurchaseSuccess(IabResult result, Purchase purchase) {

		// The base call consumes the purchase before the result turns OK.
		super.dealWithPurchaseSuccess(result, purchase);
		setResult(Activity.RESULT_OK);
		finish();
	
	}

	@Override
	protected void dealWithPurchaseFailed(IabResult result) {

		super.dealWithPurchaseFailed(result);
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		AppLog.logString(TAG + "onBackPressed Called");
		this.finish();
		overridePendingTransition(R.anim.left_right,R.anim.left_right2);
	}
}
