/*
 * Checked exception for billing errors, built with or without a detail message.
 */
package com.vellelia.game6.android.billing;

public final class BillingException extends Exception 
{
	public BillingException()
	{
		super();
	}
	
	public BillingException(String message)
	{
		super(message);
	}
}
