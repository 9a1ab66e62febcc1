/*
 * Drives the store's billing service binder for one context. startSetup has to come first, because
 * it binds the service and sets service, which the other calls use. launchPurchaseFlow keeps its
 * listener in purchaseListener until the activity passes the buy screen's result to
 * handleActivityResult. That method checks the signed data through readPurchase and reports the
 * outcome. Inventory results come back to the main thread through handler, and dispose unbinds the
 * service and clears the state.
 */
package com.vellelia.game6.android.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Talks to the store's in-app billing service (protocol v3): setup, owned items, purchases.
 * Each purchase's data must carry a valid SHA1withRSA signature for the app's public key.
 */
public final class BillingHelper 
{
	/**
	 * Lets handleActivityResult pick out the buy screen's result, so it must not clash with the
	 * activity's other request codes.
	 */
	static final int REQUEST_CODE = 7001;
	
	final Context context;
	final String publicKey;
	/**
	 * Carries the inventory result from the worker thread back to the main thread.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());
	boolean debug;
	ServiceConnection connection;
	IInAppBillingService service;
	PurchaseFinishedListener purchaseListener;
	
	public BillingHelper(Context context, String publicKey)
	{
		this.context = context;
		this.publicKey = publicKey;
	}
	
	public void enableDebugLogging()
	{
		debug = true;
	}
	
	void log(String message)
	{
		if(debug)
		{
			Log.d("BillingHelper", message);
		}
	}
	
	// Binds the store's billing service; the listener hears whether in-app items can be bought.
	public void startSetup(final SetupFinishedListener listener)
	{
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		connection = new ServiceConnection()
		{
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder)
			{
				log("Billing service connected.");
				service = IInAppBillingService.Stub.asInterface(binder);
				// Stays -1 when isBillingSupported throws, so the listener then hears a failure
				// with the helper's own code.
				int response = -1;
				try
				{
					response = service.isBillingSupported(3, context.getPackageName(), "inapp");
				}
				catch(Exception e)
				{
					log("Billing support check failed: " + e);
				}
				listener.onSetupFinished(new BillingResult(response, response == 0 ? "Setup successful." : "In-app billing not supported."));
			}
			
			@Override
			public void onServiceDisconnected(ComponentName name)
			{
				log("Billing service disconnected.");
				service = null;
			}
		};
		// When no service answers the intent or bindService refuses, the listener gets 3 at once.
		// The connection is dropped so that dispose does not unbind it.
		if(context.getPackageManager().queryIntentServices(intent, 0).isEmpty() || !context.bindService(intent, connection, Context.BIND_AUTO_CREATE))
		{
			connection = null;
			listener.onSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
		}
	}
	
	// Reads the owned items on a worker thread; the listener is called on the main thread.
	public void queryInventoryAsync(final QueryInventoryListener listener)
	{
		// Captured once, so a dispose during the query does not swap the binder the loop uses.
		final IInAppBillingService billing = service;
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final Inventory inventory = new Inventory();
				// Stays successful unless a page or a signature fails. On failure the inventory
				// keeps the items already read.
				BillingResult result = new BillingResult(0, "Inventory refresh successful.");
				try
				{
					String token = null;
					do
					{
						Bundle owned = billing.getPurchases(3, context.getPackageName(), "inapp", token);
						int response = responseCode(owned);
						if(response != 0)
						{
							result = new BillingResult(response, "Error querying owned items.");
							break;
						}
						ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
						ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
						// data and signatures are parallel lists, where signature i signs data i.
						// One bad signature throws BillingException, which ends the whole query
						// with -1.
						for(int i = 0; i < data.size(); i++)
						{
							Purchase purchase = readPurchase(data.get(i), signatures.get(i));
							inventory.purchases.put(purchase.getSku(), purchase);
						}
						// A non-null token asks for the next page; the loop ends once the store
						// sends none.
						token = owned.getString("INAPP_CONTINUATION_TOKEN");
					}
					while(token != null);
				}
				catch(BillingException e)
				{
					result = new BillingResult(-1, e.getMessage());
				}
				catch(RemoteException e)
				{
					result = new BillingResult(-1, "Remote exception while querying owned items.");
				}
				final BillingResult finalResult = result;
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						listener.onQueryInventoryFinished(finalResult, inventory);
					}
				});
			}
		}).start();
	}
	
	// Asks the store for the item's buy screen; handleActivityResult reads what it answers.
	public void launchPurchaseFlow(Activity activity, String sku, String itemType, PurchaseFinishedListener listener, String payload)
	{
		// Without a bound service the listener hears 3 at once and no buy screen opens.
		if(service == null)
		{
			listener.onPurchaseFinished(new BillingResult(3, "Billing service not set up."), null);
			return;
		}
		try
		{
			Bundle buy = service.getBuyIntent(3, context.getPackageName(), sku, itemType, payload);
			int response = responseCode(buy);
			if(response != 0)
			{
				listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item."), null);
				return;
			}
			// Set only after getBuyIntent succeeds. Only one flow is tracked, so a second launch
			// replaces the earlier listener.
			purchaseListener = listener;
			log("Launching buy intent for " + sku);
			PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
			// The answer reaches the activity's onActivityResult with REQUEST_CODE, and the
			// activity must forward it to handleActivityResult.
			activity.startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_CODE, new Intent(), 0, 0, 0);
		}
		catch(Exception e)
		{
			log("Buy intent failed: " + e);
			// Cleared so that a later result with REQUEST_CODE is not reported a second time after
			// this failure.
			purchaseListener = null;
			listener.onPurchaseFinished(new BillingResult(-1, "Failed to start the purchase."), null);
		}
	}
	
	// Returns true when the result is the buy screen's; the purchase listener then hears the outcome.
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any other request code, or no flow in progress, returns false so the caller handles the
		// result itself.
		if(requestCode != REQUEST_CODE || purchaseListener == null)
		{
			return false;
		}
		PurchaseFinishedListener listener = purchaseListener;
		// Taken and cleared before reporting, so each flow's listener hears exactly one outcome.
		purchaseListener = null;
		// For example, a cancelled buy screen gives RESULT_CANCELED and so 1, and OK without data
		// gives 6. Otherwise the extras' code decides.
		int response = resultCode != Activity.RESULT_OK ? 1 : data == null ? 6 : responseCode(data.getExtras());
		if(response != 0)
		{
			listener.onPurchaseFinished(new BillingResult(response, "Purchase not completed."), null);
			return true;
		}
		try
		{
			Purchase purchase = readPurchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
			listener.onPurchaseFinished(new BillingResult(0, "Success."), purchase);
		}
		catch(BillingException e)
		{
			listener.onPurchaseFinished(new BillingResult(-1, e.getMessage()), null);
		}
		return true;
	}
	
	public void dispose()
	{
		log("Disposing.");
		if(connection != null)
		{
			context.unbindService(connection);
		}
		// Cleared even when the service was never bound; a later launchPurchaseFlow then reports
		// 3.
		connection = null;
		service = null;
		purchaseListener = null;
	}
	
	static int responseCode(Bundle bundle)
	{
		Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");
		// A null bundle, a missing RESPONSE_CODE or a value that is not a number all count as 0,
		// which means OK.
		return code instanceof Number ? ((Number) code).intValue() : 0;
	}
	
	// The purchase, if its data is signed with the app's key; a key that does not parse fails the check.
	Purchase readPurchase(String data, String signature) throws BillingException
	{
		try
		{
			Signature verifier = Signature.getInstance("SHA1withRSA");
			// The key is decoded and parsed on each call. A bad key, bad Base64 or an unknown
			// algorithm throws, and the catch turns it into the BillingException below.
			verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
			verifier.update(data.getBytes("UTF-8"));
			if(verifier.verify(Base64.decode(signature, Base64.DEFAULT)))
			{
				// Purchase throws JSONException when productId is missing; that is caught below as
				// well.
				return new Purchase(data);
			}
		}
		catch(Exception e)
		{
			log("Purchase check failed: " + e);
		}
		throw new BillingException("Signature verification failed.");
	}
}
