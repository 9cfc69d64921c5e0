/*
 * Supplies the key string that PurchaseActivity hands to IabHelper when billing is set up.
 */
package com.jalvetix.simpleinappbillingv3;

public class AppProperties {
	public static final String BASE_64_KEY = "YOUR_BASE64_LICENSE_KEY"; // Base64-encoded public license key used to verify in-app billing
}
