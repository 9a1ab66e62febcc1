/*
 * Handles the result of a billing inventory query. A failed query is logged and changes nothing.
 * Otherwise it looks up the "no_ads" purchase, sets GameApp.bannerVisible from that purchase, and
 * then calls GameApp.hideBannerIfShown.
 */
package com.vellelia.game6.android;

import com.vellelia.game6.GameApp;
import com.vellelia.game6.android.billing.BillingResult;
import com.vellelia.game6.android.billing.Inventory;
import com.vellelia.game6.android.billing.Purchase;
import com.vellelia.game6.android.billing.QueryInventoryListener;

final class InventoryCallback implements QueryInventoryListener
{
	final AndroidLauncher launcher;
	
	InventoryCallback(AndroidLauncher launcher)
	{
		this.launcher = launcher;
	}
	
	@Override
	public final void onQueryInventoryFinished(BillingResult result, Inventory inventory) 
	{
		// With no billing helper on the launcher, the result is dropped and no flags change.
		if(launcher.iabHelper == null)
		{
			return;
		}
		
		if(result.isFailure())
		{
			launcher.logIapError("Failed to query inventory: " + result);
			return;
		}
		
		Purchase premiumPurchase = inventory.getPurchase("no_ads");
		
		// A missing purchase gives false; a present one gives whatever isValidPurchase returns.
		GameApp.bannerVisible = premiumPurchase == null ? false : launcher.isValidPurchase(premiumPurchase);
		GameApp.hideBannerIfShown();
	}
}
