package com.vellelia.game6.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import com.vellelia.game6.GameApp;
import com.vellelia.game6.android.billing.BillingResult;
import com.vellelia.game6.android.billing.Purchase;
import com.vellelia.game6.device.BillingService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The no-ads purchase, the owned state read at start, and the checks behind them. */
@RunWith(RobolectricTestRunner.class)
public class NoAdsTest
{
	// The NO ADS button's centre on the main menu (right column, beside "+").
	static final float NO_ADS_X = 1060, NO_ADS_Y = 880;

	@Test
	public void startReadsTheOwnedItemsAndUnpaidShowsTheBannerAndNoAds() throws Exception
	{
		Device device = Device.launch();
		settle(device);
		GameApp.bannerVisible = true; // a no-ads flag from before: the owned items read at start decide
		device = device.restart();
		settle(device);

		assertFalse(GameApp.bannerVisible);
		menu(device);
		assertNull(device.dialog());
		assertEquals(View.VISIBLE, device.launcher.adView.getVisibility());
	}

	@Test
	public void noAdsStartsThePurchaseAndTheUnpaidAnswerShowsAnErrorAndKeepsTheAds() throws Exception
	{
		Device device = menu(Device.launch());
		Device.storeAnswers = false;
		device.tap(NO_ADS_X, NO_ADS_Y);

		assertTrue(progress(device));
		assertEquals("no_ads", device.started.get(device.started.size() - 1).getStringExtra("sku"));
		assertTrue(device.launcher.isValidPurchase(bought(BillingService.lastPayload())));

		Device.storeAnswers = true;
		device.frame();
		assertFalse(progress(device));
		assertEquals("Error: Error purchasing: Purchase not completed. (response 1)", alert(device));
		assertFalse(GameApp.bannerVisible);
		assertEquals(View.VISIBLE, device.launcher.adView.getVisibility());
	}

	@Test
	public void aPaidPurchaseFailsTheSignatureCheckAndOnlyTheCodesPayloadRemovesTheAds() throws Exception
	{
		Device device = menu(Device.launch());
		BillingService.setPaid(true);
		device.tap(NO_ADS_X, NO_ADS_Y);

		assertFalse(progress(device));
		assertEquals("Error: Error purchasing: Signature verification failed. (response -1)", alert(device));
		assertFalse(GameApp.bannerVisible);
		assertEquals(View.VISIBLE, device.launcher.adView.getVisibility());

		// The store now owns the item; read at the next start it fails the same check.
		device = device.restart();
		settle(device);
		assertEquals("Error: Failed to query inventory: Signature verification failed. (response -1)", alert(device));
		assertFalse(GameApp.bannerVisible);

		// Behind the signature check: only the payload that the code computed passes.
		device.launcher.purchaseCallbacks.onPurchaseFinished(new BillingResult(0, "Success."), bought("other"));
		assertEquals("Error: Error purchasing. Authenticity verification failed.", alert(device));
		assertFalse(GameApp.bannerVisible);

		device.launcher.purchaseCallbacks.onPurchaseFinished(new BillingResult(0, "Success."), bought(BillingService.lastPayload()));
		device.frame();
		assertEquals("Thank you for upgrading to premium!", alert(device));
		assertTrue(GameApp.bannerVisible);
		assertEquals(View.GONE, device.launcher.adView.getVisibility());

		// With the flag the menu keeps the banner hidden and NO ADS does nothing.
		menu(device).tap(NO_ADS_X, NO_ADS_Y);
		assertEquals(View.GONE, device.launcher.adView.getVisibility());
		assertNull(shadowOf(device.launcher).getLastIntentSenderRequest());
	}

	@Test
	public void withoutABillingServiceSetupFailsWithAnAlertAndTheGameGoesOn() throws Exception
	{
		Device device = Device.launch();
		BillingService.unregister();
		device = device.restart();

		assertEquals("Error: Problem setting up in-app billing: Billing service unavailable on device. (response 3)", alert(device));
		menu(device).tap(NO_ADS_X, NO_ADS_Y);
		assertFalse(progress(device));
		assertEquals("Error: Error purchasing: Billing service not set up. (response 3)", alert(device));
		assertNull(shadowOf(device.launcher).getLastIntentSenderRequest());
		assertEquals(View.VISIBLE, device.launcher.adView.getVisibility());
		device.restart();
	}

	/** Frames with a little wall time, so that the billing helper's worker thread answers. */
	static void settle(Device device) throws InterruptedException
	{
		for (int i = 0; i < 20; i++)
		{
			Thread.sleep(10);
			device.frame();
		}
	}

	/** Skips the intro to the main menu. */
	static Device menu(Device device)
	{
		device.tap(600, 960);
		device.waitSeconds(1);
		assertEquals("MainMenuScreen", device.screen().getClass().getSimpleName());
		return device;
	}

	static boolean progress(Device device)
	{
		Dialog dialog = (Dialog) Device.get(AndroidLauncher.class, device.launcher, "progressDialog");
		return dialog != null && dialog.isShowing();
	}

	/** The message of the alert that shows, or null. */
	static String alert(Device device)
	{
		Dialog dialog = device.dialog();
		return dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) ? String.valueOf(shadowOf((AlertDialog) dialog).getMessage()) : null;
	}

	/** A "no_ads" purchase carrying the given developer payload. */
	static Purchase bought(String payload) throws Exception
	{
		return new Purchase(new JSONObject().put("productId", "no_ads").put("developerPayload", payload).toString());
	}
}
