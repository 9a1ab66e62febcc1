/*
 * Filled by queryInventoryAsync with one Purchase per sku; getPurchase returns null for items not
 * owned.
 */
package com.vellelia.game6.android.billing;

import java.util.HashMap;

/**
 * The owned items, by sku.
 */
public final class Inventory 
{
	final HashMap<String, Purchase> purchases = new HashMap<String, Purchase>();
	
	public Purchase getPurchase(String sku)
	{
		return purchases.get(sku);
	}
}
