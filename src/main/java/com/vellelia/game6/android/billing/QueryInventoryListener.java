/*
 * Called on the main thread with a non-null inventory, even after a failure.
 */
package com.vellelia.game6.android.billing;

public interface QueryInventoryListener 
{
	void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
