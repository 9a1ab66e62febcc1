package com.vellelia.game6.android.billing;

/**
 * Outcome of a billing call: the store's response code (0 = OK) or -1 for the helper's own errors.
 */
public final class BillingResult 
{
	final int response;
	final String message;
	
	public BillingResult(int response, String message)
	{
		this.response = response;
		this.message = message;
	}
	
	public boolean isSuccess()
	{
		return response == 0;
	}
	
	public boolean isFailure()
	{
		return response != 0;
	}
	
	@Override
	public String toString()
	{
		return message + " (response " + response + ")";
	}
}
