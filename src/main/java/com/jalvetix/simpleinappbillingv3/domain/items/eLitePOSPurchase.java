/*
 * Names the product code that the purchase flow buys and checks on completion.
 */
package com.jalvetix.simpleinappbillingv3.domain.items;

public class eLitePOSPurchase {
	public static final String SKU = "proversion";
}
