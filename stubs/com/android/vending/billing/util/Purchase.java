/*
 * STAND-IN for the Google Play In-app Billing v3 helper code (com.android.vending.billing.util),
 * which no registry serves. See IabHelper.
 */
package com.android.vending.billing.util;

public class Purchase {
	private final String sku;

	/**
	 * Takes the SKU itself, whereas the sample's Purchase parses it from purchase JSON.
	 */
	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
