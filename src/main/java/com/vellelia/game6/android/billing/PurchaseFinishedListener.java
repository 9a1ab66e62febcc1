/*
 * Hears launchPurchaseFlow's outcome; purchase is null whenever the result is a failure.
 */
package com.vellelia.game6.android.billing;

public interface PurchaseFinishedListener 
{
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
