/*
 * Finishes billing setup. A failed setup result is logged and stops there. On success, and when
 * the launcher still has a billing helper, it starts an asynchronous inventory query with
 * launcher.billingCallbacks.
 */
package com.vellelia.game6.android;

import com.vellelia.game6.android.billing.BillingResult;
import com.vellelia.game6.android.billing.SetupFinishedListener;

final class SetupCallback implements SetupFinishedListener
{
	final AndroidLauncher launcher;
	
	SetupCallback(AndroidLauncher launcher)
	{
		this.launcher = launcher;
	}
	
	@Override
	public final void onSetupFinished(BillingResult result)
	{
        if(!result.isSuccess()) 
        {
        	launcher.logIapError("Problem setting up in-app billing: " + result);
        	return;
        }

        // The query is skipped when the launcher's helper is null.
        if(launcher.iabHelper != null) 
        {
        	launcher.iabHelper.queryInventoryAsync(launcher.billingCallbacks);
        }
	}
}
