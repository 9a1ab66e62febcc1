/*
 * Hears startSetup's outcome, which is 0 only when in-app billing is supported.
 */
package com.vellelia.game6.android.billing;

public interface SetupFinishedListener 
{
	void onSetupFinished(BillingResult result);
}
