package com.vellelia.game6.android.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An owned or just bought item, read from the store's signed purchase data (JSON).
 */
public final class Purchase 
{
	final String sku;
	final String developerPayload;
	
	public Purchase(String json) throws JSONException
	{
		JSONObject o = new JSONObject(json);
		sku = o.getString("productId");
		developerPayload = o.optString("developerPayload");
	}
	
	public String getSku()
	{
		return sku;
	}
	
	public String getDeveloperPayload()
	{
		return developerPayload;
	}
}
