/*
 * Handles the end of a purchase flow, but only while the launcher has a billing helper. A failed
 * result, or a purchase that fails isValidPurchase, is logged and followed by showProgress(false).
 * A valid "no_ads" purchase shows a thank-you alert, sets GameApp.bannerVisible to true and calls
 * hideBannerIfShown and showProgress(false).
 */
package com.vellelia.game6.android;

import android.util.Log;

import com.vellelia.game6.GameApp;
import com.vellelia.game6.android.billing.BillingResult;
import com.vellelia.game6.android.billing.Purchase;
import com.vellelia.game6.android.billing.PurchaseFinishedListener;

final class PurchaseCallback implements PurchaseFinishedListener
{
	final AndroidLauncher launcher;
	
	PurchaseCallback(AndroidLauncher launcher)
	{
		this.launcher = launcher;
	}
	
	@Override
	public final void onPurchaseFinished(BillingResult result, Purchase purchase) 
	{
		if(launcher.iabHelper == null)
		{
			return;
		}
		
		if(result.isFailure())
		{
			launcher.logIapError("Error purchasing: " + result);
			launcher.showProgress(false);
			return;
		}	
		else if(!launcher.isValidPurchase(purchase))
		{
			launcher.logIapError("Error purchasing. Authenticity verification failed.");
			launcher.showProgress(false);
			return;
		}
		else if(purchase.getSku().equals("no_ads")) 
		{
			Log.i("Game#6", "Purchase is premium upgrade. Congratulating user.");
			launcher.showAlert("Thank you for upgrading to premium!");
			GameApp.bannerVisible = true;
			GameApp.hideBannerIfShown();
			launcher.showProgress(false);
		}
	}
}
