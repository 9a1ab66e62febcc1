// Stand-in for the store's in-app billing service (Play Store), bound by BillingHelper under Robolectric.
package com.vellelia.game6.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;

/**
 * Answers unpaid: nothing is owned and the buy screen comes back cancelled. Only a test's own
 * setOwned / setPaid changes that, and such purchases are signed with this store's own key pair.
 */
public final class BillingService extends IInAppBillingService.Stub
{
	static final String ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	static final String STORE = "com.android.vending";
	static KeyPair keys;
	static boolean paid;
	static String ownedSku;
	static String ownedData;
	static String sku;
	static String payload;

	// Makes this the service that the billing bind intent finds and binds; the store starts unpaid.
	public static void register()
	{
		paid = false;
		ownedSku = ownedData = sku = payload = null;
		Application app = RuntimeEnvironment.getApplication();
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = STORE;
		info.serviceInfo.name = BillingService.class.getName();
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(bindIntent(), info);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bindIntent(), new ComponentName(STORE, info.serviceInfo.name), new BillingService());
	}

	// No billing service on the device: nothing resolves or binds.
	public static void unregister()
	{
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).removeResolveInfosForIntent(bindIntent(), STORE);
		shadowOf(app).declareActionUnbindable(ACTION);
	}

	// Test hook: the item "no_ads" is owned (with the last buy request's payload), or not.
	public static void setOwned(boolean owned)
	{
		ownedSku = owned ? "no_ads" : null;
		ownedData = owned ? purchaseData(ownedSku, payload) : null;
	}

	// Test hook: the next buy screen ends paid, or cancelled.
	public static void setPaid(boolean isPaid)
	{
		paid = isPaid;
	}

	// The developer payload of the last buy request.
	public static String lastPayload()
	{
		return payload;
	}

	// Delivers the buy screen's answer to the activity that started it, as the store would.
	public static void finishPurchase(Activity activity)
	{
		Intent data = new Intent();
		int resultCode = Activity.RESULT_CANCELED;
		data.putExtra("RESPONSE_CODE", 1);
		if(paid)
		{
			ownedSku = sku;
			ownedData = purchaseData(sku, payload);
			resultCode = Activity.RESULT_OK;
			data.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", ownedData).putExtra("INAPP_DATA_SIGNATURE", sign(ownedData));
		}
		shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode, resultCode, data);
	}

	static Intent bindIntent()
	{
		return new Intent(ACTION).setPackage(STORE);
	}

	static String purchaseData(String item, String developerPayload)
	{
		try
		{
			long time = System.currentTimeMillis();
			return new JSONObject().put("orderId", "GPA." + time).put("packageName", RuntimeEnvironment.getApplication().getPackageName()).put("productId", item)
				.put("purchaseTime", time).put("purchaseState", 0).put("developerPayload", developerPayload == null ? "" : developerPayload)
				.put("purchaseToken", "token." + item + "." + time).toString();
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	static String sign(String data)
	{
		try
		{
			if(keys == null)
			{
				keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
			}
			Signature signer = Signature.getInstance("SHA1withRSA");
			signer.initSign(keys.getPrivate());
			signer.update(data.getBytes("UTF-8"));
			return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	static Bundle response(int code)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", code);
		return bundle;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type)
	{
		return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String appPackage, String itemSku, String type, String developerPayload)
	{
		if(ownedData != null)
		{
			return response(7);
		}
		sku = itemSku;
		payload = developerPayload;
		Intent buy = new Intent("com.android.vending.billing.PURCHASE").setPackage(STORE).putExtra("sku", itemSku);
		Bundle bundle = response(0);
		bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, buy, PendingIntent.FLAG_IMMUTABLE));
		return bundle;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String appPackage, String type, String continuationToken)
	{
		ArrayList<String> items = new ArrayList<String>(), data = new ArrayList<String>(), signatures = new ArrayList<String>();
		if(ownedData != null)
		{
			items.add(ownedSku);
			data.add(ownedData);
			signatures.add(sign(ownedData));
		}
		Bundle bundle = response(0);
		bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return bundle;
	}
}
