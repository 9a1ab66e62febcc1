/*
 * Hosts the game in an Android activity and carries out the platform requests the game makes
 * through NativeHooks: leaderboards, achievements, cloud saves, ads, analytics and the no-ads
 * purchase. onCreate sets up the shared statics, starts a news or update check, builds the game
 * view with a banner, a +1 button and a hidden web view layered on top, then starts in-app
 * billing. Most Play Games hooks act only when gameHelper.c() is true and GameApp.gameState is 2.
 * The sign-in callbacks b() and a() set that state to 2 or 3. The lifecycle overrides forward to
 * adView, gameInstance, gameHelper and analytics.
 */
package com.vellelia.game6.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.a.a.a.a.e_2;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.utils.compression.CRC;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.plus.PlusOneButton;
import com.google.example.games.basegameutils.a;
import com.vellelia.dont.touch.the.red.ball.R;
import com.vellelia.game6.GameApp;
import com.vellelia.game6.NativeHooks;
import com.vellelia.game6.android.billing.QueryInventoryListener;
import com.vellelia.game6.android.billing.BillingHelper;
import com.vellelia.game6.android.billing.Purchase;
import com.vellelia.game6.android.billing.PurchaseFinishedListener;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;

/**
 * Serves as the game's native bridge. a() and b() report the sign-in outcome, and the NativeHooks
 * methods run the platform calls.
 */
public class AndroidLauncher extends AndroidApplication implements com.google.example.games.basegameutils.c, NativeHooks
{
	/**
	 * Set in onCreate. isNetworkAvailable dereferences it, so that method must not run before the
	 * first onCreate.
	 */
	static Context appContext;
    /**
     * Created in onCreate and kept GONE until something shows it. onBackPressed calls isShown() on
     * it without a null check, so it assumes onCreate has run.
     */
    WebView webView;
        
	PlusOneButton plusOneButton;

	/**
	 * Built in the constructor so that it already exists when onCreate publishes it through
	 * ActivityBridge.handler.
	 */
	protected Handler uiHandler;
	
	public AndroidLauncher()
	{
		this.uiHandler = new UiHandler(this);
	}
	
	
	// --------------------------------------------------------------------------
	// Check if a network connection is available.
	// --------------------------------------------------------------------------
	static boolean isNetworkAvailable()
	{
		// getActiveNetworkInfo returns null when there is no active network, so that case yields
		// false rather than throwing.
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	
	// The games instance.
	static GameApp gameInstance = null;
	
	// Signing in / Leaderboards / Achievements
	a gameHelper;
	/**
	 * signInRequestCode and uiRequestCode are fixed request codes. Every leaderboard and
	 * achievement screen here is started with uiRequestCode.
	 */
	final int signInRequestCode = 5000;
	final int uiRequestCode = 5001;
    
    // Monetization
    BillingHelper iabHelper = null;
    static String pendingTitle = "";
    static String newsUrl = "";
    /**
     * Created in onCreate and handed to GameApp, with its static launcher and handler fields
     * pointing back at this activity.
     */
    static ActivityBridge bridge;
    /**
     * Created lazily by showProgress and reused for every later show or hide.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Base64 text that checkNoAdsPurchase decodes and XORs to produce the purchase's developer
     * payload.
     */
    private String encodedPayload = "AF0oDU8zVh8CW2NCATMwEQ4VHQojJTEJJTsfHiouU0k=";
    /**
     * isValidPurchase accepts a purchase only when the CRC of its developer payload, cast to int,
     * equals this value.
     */
    private int expectedChecksum = -1920555857;
	protected AdView adView;
	/**
	 * Created and loaded in onCreate, with a BannerAdView as its listener.
	 */
	protected com.google.android.gms.ads.e interstitialAd;
	/**
	 * Both listeners get a reference to this activity. purchaseCallbacks is the one passed to
	 * launchPurchaseFlow.
	 */
	QueryInventoryListener billingCallbacks = new InventoryCallback(this);
	PurchaseFinishedListener purchaseCallbacks = new PurchaseCallback(this);
	
	// Analytics.
	HashMap<TrackerId, com.google.android.gms.analytics.h> trackers = new HashMap<TrackerId, com.google.android.gms.analytics.h>();
	private com.google.android.gms.analytics.h analyticsTracker;
	
	// Updates.
	private Thread updateCheckThread = new UpdateCheckThread(this);
	Runnable updateCheckTask = new UpdateCheckTask(this);
	private Thread newsCheckThread = new NewsChecker(this);
	Runnable newsCheckTask = new NewGameDialog(this);
	
	long newsId = 0;
	
	
	
	// --------------------------------------------------------------------------
	// Get the Google Analytics tracker.
	// --------------------------------------------------------------------------
	final synchronized com.google.android.gms.analytics.h getTracker(TrackerId trackerId) 
	{
		// containsKey is true even for a stored null, so an id with no tracker is looked up only
		// once and then keeps returning null.
		if (!trackers.containsKey(trackerId)) 
		{
			com.google.android.gms.analytics.a_2 analytics = com.google.android.gms.analytics.a_2.a((Context) this);
			com.google.android.gms.analytics.h t = null;
		  
			// Only APP_TRACKER gets a real tracker. Any other id caches null, and callers such as
			// trackEvent check for null.
			if (trackerId == TrackerId.APP_TRACKER)  
			{
				t = analytics.a("YOUR_ANALYTICS_TRACKING_ID");
			} 
			
			trackers.put(trackerId, t);
		}
		
		return trackers.get(trackerId);
	}
  
	
    // --------------------------------------------------------------------------
  	// Deal with cloud save conflicts.
  	// --------------------------------------------------------------------------
  	final Snapshot resolveSnapshotConflict(com.google.android.gms.games.snapshot.i result, int attemptNumber) {
  	    // Resolve the conflict; if successful, the snapshot will be returned; otherwise,
  	    // the conflict was not resolved, and null will be returned.
  		attemptNumber++;
  	    // Each level of the recursion logs its status code, so a failed resolution shows one line
  	    // per attempt.
  	    Log.i("Game#6", "Save Result status: " + result.b().f());
  	    
  	    // 0: success.
  	    if (result.b().f() == 0)
  	    {
  	    	// Status 0 and 4002 both hand back result.c() unchanged, with no further resolution.
  	    	return result.c();
  	    }
  	    // 4002: snapshot contents unavailable.
  	    else if (result.b().f() == 4002)
  	    {
  	    	return result.c();
  	    }
  	    // 4004: snapshot conflict.
  	    else if (result.b().f() == 4004)
  	    {
  	        // For a conflict, result.c() and result.e() are the two candidates. If either one is
  	        // null, the method falls through to return null.
  	        Snapshot snapshot = result.c();

  	        Snapshot resolvedSnapshot = null;
  			Snapshot conflictSnapshot = result.e();
            
  			if ((snapshot != null) && (conflictSnapshot != null))
    	    {
	  			// Pick the largest.
	  			Snapshot selectedSnapshot;
	  			boolean selectedConflictSnapshot;
	  
	  			
	  			// Keeps the candidate whose b().k() value is larger. On a tie, result.c() is kept.
	  			if (snapshot.b().k() < conflictSnapshot.b().k())
	  			{
	  				selectedSnapshot = conflictSnapshot;
	  				selectedConflictSnapshot = true;
	  			}
	  			else
	  			{
	  				selectedSnapshot = snapshot;
	  				selectedConflictSnapshot = false;
	  			}
	  			// Resolve with the selected snapshot.
	  			com.google.android.gms.games.snapshot.i resolveResult = null;
	  			
	  			// A failed resolve call is only printed. resolveResult stays null and is treated
	  			// the same as an unresolved outcome.
	  			try
	  			{
	  				resolveResult = com.google.android.gms.games.c.r.a(
	  						gameHelper.b(), result.d(), selectedSnapshot).a();
				} 
				catch (Exception e) {
					e.printStackTrace();
				}
	  
	  
	  			// attemptNumber is incremented at entry, so a first call with 0 runs as attempt 1.
	  			// If conflicts keep coming back, attempt 3 reaches the else branch with the toast
	  			// and returns null. This caps the nesting at three levels.
	  			if (attemptNumber < 3)
	  			{
	  				if (resolveResult != null)
	  					resolvedSnapshot = resolveSnapshotConflict(resolveResult, attemptNumber);
	  				else
	  					resolvedSnapshot = null;
	  					
	  				
	  				// When the chosen candidate fails to resolve, the other candidate is tried
	  				// once, at the same attempt depth, and that result is returned directly.
	  				if (resolvedSnapshot == null)
	  				{
	  					// Try again with the other snapshot.
	  		  			if (selectedConflictSnapshot)
	  		  				selectedSnapshot = snapshot;
	  		  			else
	  		  				selectedSnapshot = conflictSnapshot;
	  		  			
	  		  			try
	  		  			{
	  		  				return resolveSnapshotConflict(com.google.android.gms.games.c.r.a(
	  		  						gameHelper.b(), result.d(), selectedSnapshot).a(), attemptNumber);
	  		  			}
	  		  			catch (Exception e1)
	  		  			{
	  		  				e1.printStackTrace();
	  		  				// If resolving with the alternative throws, this call is made on the
	  		  				// alternative's b() before giving up with null.
	  		  				com.google.android.gms.games.c.r.a(gameHelper.b(), selectedSnapshot.b());
	  		  				return null;
	  		  			}
	  				}
		  			else
		  				return resolvedSnapshot;
	  			}
	  			else
	  			{
	  				Log.i("Game#6", "Could not resolve snapshot conflicts");
	  				
	  				// Also tells the player, because the caller only receives null.
	  				Toast.makeText(getBaseContext(), "Could not resolve snapshot conflicts", Toast.LENGTH_LONG).show();
	  				return null;
	  			}
    	    }
  		}
  			 
  		// Reached for any status other than 0, 4002 or 4004, and for a 4004 conflict that is
  		// missing one of its snapshots.
  		return null;
     }
  	
	
	// --------------------------------------------------------------------------
	// Sign in callbacks.
	// --------------------------------------------------------------------------
	@Override
	public final void a() 
	{
		 // Sign in was unsuccessful.
		 GameApp.gameState = 3;
	}

	/**
	 * gameState 2 is the value that every leaderboard, achievement and cloud hook below checks
	 * for.
	 */
	@Override
	public final void b() 
	{
		 // Sign in was successful.
		 GameApp.gameState = 2;
	}

	// --------------------------------------------------------------------------
	// Show the leaderboard for a given pair.
	// --------------------------------------------------------------------------	
	@Override
	public final void showLeaderboard(int pairIndex) 
	{
		// pairIndex 256, 257 and 258 select the 2-, 3- and 4-ways leaderboards. Any other value is
		// silently ignored.
		switch (pairIndex)
		{
			// 2 ways.
			case 256:
				 if (gameHelper.c()) 
				 {
					if (GameApp.gameState == 2)
					{
				        // Show leaderboard.
				        startActivityForResult(com.google.android.gms.games.c.i.a(gameHelper.b(), getString(R.string.leaderboard_2ways)), uiRequestCode);        
					}
				}
			break;
			// 3 ways.
			case 257:
				 if (gameHelper.c()) 
				 {
					if (GameApp.gameState == 2)
					{
				        // Show leaderboard.
				        startActivityForResult(com.google.android.gms.games.c.i.a(gameHelper.b(), getString(R.string.leaderboard_3ways)), uiRequestCode);        
					}
				}
			break;
			// 4 ways.
			case 258:
				 if (gameHelper.c()) 
				 {
					if (GameApp.gameState == 2)
					{
				        // Show leaderboard.
						startActivityForResult(com.google.android.gms.games.c.i.a(gameHelper.b(), getString(R.string.leaderboard_4ways)), uiRequestCode);        
					}
				}
			break;
		}
	}


	// --------------------------------------------------------------------------
	// Submit a score to the leaderboard for a given pair.
	// --------------------------------------------------------------------------	
	@Override
	public final void submitScore(int pairIndex, int score) 
	{

		// Same index mapping as showLeaderboard. The score is submitted without waiting for a
		// result, and an unknown index submits nothing.
		switch (pairIndex)
        {
            // 2 ways.
            case 256:
                 if (gameHelper.c())
                 {
                	if (GameApp.gameState == 2)
                	{
                        // Submit score.
                		com.google.android.gms.games.c.i.a(gameHelper.b(), getString(R.string.leaderboard_2ways), score);
                	}
                }
            break;
            // 3 ways.
            case 257:
                 if (gameHelper.c())
                 {
                	if (GameApp.gameState == 2)
                	{
                        // Submit score.
                		com.google.android.gms.games.c.i.a(gameHelper.b(), getString(R.string.leaderboard_3ways), score);
                	}
                }
            break;
            // 4 ways.
            case 258:
                 if (gameHelper.c())
                 {
                	if (GameApp.gameState == 2)
                	{
                         // Submit score.
                		com.google.android.gms.games.c.i.a(gameHelper.b(), getString(R.string.leaderboard_4ways), score);
                	}
                }
            break;
        }			
	}

	
	// --------------------------------------------------------------------------
	// Load scores.
	// --------------------------------------------------------------------------
	public final void loadScores(int pairIndex) 
	{
		
		if (gameHelper.c()) 
		{
			if (GameApp.gameState == 2)
			{
				// If pairIndex is outside 256 to 258, the id stays empty and the load request
				// below is still made with it.
				String leaderboardId = "";
		
				Log.i("Game#6", "inside getScoresData");
				
				switch (pairIndex)
				{
					// 2 ways.
					case 256:
						leaderboardId = getString(R.string.leaderboard_2ways);
					break;
					// 3 ways.
					case 257:
						leaderboardId = getString(R.string.leaderboard_3ways);
					break;
					// 4 ways.
					case 258:
						leaderboardId = getString(R.string.leaderboard_4ways);
					break;
				}
					
				// The callback is given pairIndex so that the loaded scores can be attributed to
				// the right board.
				com.google.android.gms.games.c.i.b(gameHelper.b(), leaderboardId).a(new LoadScoresCallback(this, pairIndex));
			}
		}
	}


	// --------------------------------------------------------------------------
	// Unlock achievements.
	// --------------------------------------------------------------------------
	@Override
	public final void unlockAchievement(int achievementIndex)
	{
		// Indices 0 to 6 map in order to the 10m, 50m, 100m, 300m, 500m, 750m and 1000m
		// achievements. Other indices do nothing.
		switch (achievementIndex)
		{
			// 10m.
			case 0:
				 if (gameHelper.c()) 
				 {
					if (GameApp.gameState == 2)
					{
						com.google.android.gms.games.c.g.a(gameHelper.b(), getString(R.string.achievement_10m));
					}
				}
			break;
			// 50m.
			case 1:
				if (gameHelper.c()) 
				 {
					if (GameApp.gameState == 2)
					{
						com.google.android.gms.games.c.g.a(gameHelper.b(), getString(R.string.achievement_50m));
					}
				 }
			break;
			// 100m.
			case 2:
				if (gameHelper.c()) 
				 {
					if (GameApp.gameState == 2)
					{
						com.google.android.gms.games.c.g.a(gameHelper.b(), getString(R.string.achievement_100m));
					}
				 }
			break;
			// 300m.
			case 3:
				if (gameHelper.c()) 
				 {
					if (GameApp.gameState == 2)
					{
						com.google.android.gms.games.c.g.a(gameHelper.b(), getString(R.string.achievement_300m));
					}
				 }
			break;
			// 500m.
			case 4:
				if (gameHelper.c()) 
				 {
					if (GameApp.gameState == 2)
					{
						com.google.android.gms.games.c.g.a(gameHelper.b(), getString(R.string.achievement_500m));
					}
				 }
			break;
			// 750m.
			case 5:
				if (gameHelper.c()) 
				 {
					if (GameApp.gameState == 2)
					{
						com.google.android.gms.games.c.g.a(gameHelper.b(), getString(R.string.achievement_750m));
					}
				 }
			break;
			// 1000m.
			case 6:
				if (gameHelper.c()) 
				 {
					if (GameApp.gameState == 2)
					{
						com.google.android.gms.games.c.g.a(gameHelper.b(), getString(R.string.achievement_1000m));
					}
				 }
			break;
		}
	}


	// --------------------------------------------------------------------------
	// Write the cloud bytes and try to resolve any conflicts that may happen.
	// --------------------------------------------------------------------------
	@Override
	public final void writeCloudBytes(final byte[] data) 
	{
		if (gameHelper.c()) 
		{

			if (GameApp.gameState == 2)
			{
				// The write runs on the UI thread through WriteCloudTask. The caller's array is
				// passed as is, without being copied here.
				runOnUiThread(new WriteCloudTask(this, data));
			}
		}
	}
	
	
	// --------------------------------------------------------------------------
	// Log IAP errors.
	// --------------------------------------------------------------------------
	final void logIapError(String error)
	{
		// Every billing error is both logged and shown to the player as an alert.
		Log.i("Game#6", "*** IAP Error: " + error);
		showAlert("Error: " + error);
	}
	
	
	// --------------------------------------------------------------------------
	// Handle activity result.
	// --------------------------------------------------------------------------
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// The sign-in helper finishes a sign-in that needed the user's choice.
		gameHelper.a(requestCode, resultCode, data);
		
		// iabHelper is null after onDestroy. Results are then passed straight to the superclass.
		// gameHelper sees every result first, whatever the billing helper does.
		if (iabHelper != null) 
		{
            // Pass on the activity result to the helper for handling
            if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) 
            {
                // not handled, so handle it ourselves
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
    }
	
	
	// --------------------------------------------------------------------------
	// Sends an analytics event.
	// --------------------------------------------------------------------------
	public final void trackEvent(String category, String action, String label, long value )
	{
		// trackEvent always asks for APP_TRACKER and silently drops the event if getTracker
		// returned null.
		com.google.android.gms.analytics.h gaTracker = getTracker(TrackerId.APP_TRACKER);
  
		if (gaTracker != null) 
		{
			gaTracker.a(new com.google.android.gms.analytics.d().a(category).b(action).c(label).a(value).a());
		}
	}
	
	
	// --------------------------------------------------------------------------
	// Called when showing or hiding the progress bar.
	// --------------------------------------------------------------------------
	final void showProgress(boolean status)
	{
		// Calling show twice does not stack dialogs, and calling hide when nothing is showing does
		// nothing.
		if (status)
		{
		 	if (progressDialog == null)
		   	{
		   		progressDialog = new ProgressDialog(this); 
		   	}
		  	if (!progressDialog.isShowing())
		   	{
		   		// GameApp.russianLocale is set in onCreate from the default locale, so it picks
		   		// between the English and Russian wait texts.
		   		if (GameApp.russianLocale == false)
		   		{
		   			progressDialog.setMessage("Please wait for a moment...");
		   		}
		   		else
		   		{
		   			progressDialog.setMessage("Пожалуйста подождите...");
		   		}
		   		progressDialog.show(); 
		   	}
		}
		else if ((progressDialog != null) && (progressDialog.isShowing()))
		{
		  	progressDialog.dismiss();
		}	   	
	}
	
	
    // --------------------------------------------------------------------------
  	// Validate the payload string with checksum.
  	// --------------------------------------------------------------------------
  	final boolean isValidPurchase(Purchase purchase)
  	{
  		// A purchase with a null developer payload would throw at getBytes below.
  		String payload = purchase.getDeveloperPayload();
  		
  		CRC crc = new CRC();
  	
  		// getBytes uses the platform default charset, so the checksum depends on the payload's
  		// bytes under that charset.
  		crc.Update(payload.getBytes());
  		
  		int digest = (int)crc.GetDigest();
  		
  		if (digest == expectedChecksum)
  		{
  			return true;
  		}
  		else
  		{
  			return false;
  		}
  	}

   
	// --------------------------------------------------------------------------
  	// Runs the billing screen.
  	// --------------------------------------------------------------------------
  	public final void checkNoAdsPurchase()
  	{
  		// The progress dialog is shown before the purchase flow starts. Nothing in this method
  		// hides it.
  		showProgress(true);		 
  		
  		byte[] decodedData = Base64.decode(encodedPayload, Base64.DEFAULT);
  		int dataLength = decodedData.length;
  		byte[] decryptionKey = "dont-touch-redball-snapshot-0".getBytes();
  		int keyLength = decryptionKey.length - 1;
  		byte[] decryptedData = new byte[dataLength];
  		
  		// Each decoded byte is XORed with the key byte at index % keyLength. The key string has 29
  		// bytes, so keyLength is 28, and index 28 wraps back to key byte 0.
  		for (int index = 0; index < dataLength; index++)
  		{
  			decryptedData[index] = (byte)(decodedData[index] ^ decryptionKey[index % keyLength]);
  		}
  		
  		String output = new String(decryptedData);
  		
  		// Buys the "no_ads" item of type "inapp", passing the decrypted text as the developer
  		// payload. isValidPurchase compares a CRC of a purchase's payload with expectedChecksum.
  		iabHelper.launchPurchaseFlow(this, "no_ads", "inapp", purchaseCallbacks, output);
  	}
  	
	
	// --------------------------------------------------------------------------
	// Called when showing a dialog.
	// --------------------------------------------------------------------------
	final void showAlert(String message)
	{
		// The neutral OK button has a null listener, so pressing it just closes the dialog.
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.i("Game#6", "Showing alert dialog: " + message);
		bld.create().show();
	}
	
	
    // --------------------------------------------------------------------------
	// Called natively to try showing an ad.
	// --------------------------------------------------------------------------
	@Override
	public final void tryShowAdNative()
	{
		// The game can call this from any thread. The work runs on the UI thread through
		// ShowAdTask, and a failure to post sets gameState to 3.
		try
		{
			runOnUiThread(new ShowAdTask(this));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			GameApp.gameState = 3;
		}
		
	}
	
	
    // --------------------------------------------------------------------------
	// Check if signed in.
	// --------------------------------------------------------------------------
	@Override
	public final boolean isSignedIn()
	{
		// Unlike the other hooks, this does not check gameState, so it can be true before b() has
		// been called.
		return gameHelper.c();
	}

		
 	
    // --------------------------------------------------------------------------
	// Show all leaderboards.
	// --------------------------------------------------------------------------
	@Override
	public final void showAllLeaderboards() 
	{
		// Opens the full leaderboard list, under the same sign-in and gameState check as
		// showLeaderboard.
		if (gameHelper.c()) 
		{
			if (GameApp.gameState == 2)
			{
				// Show leaderboards.
		        startActivityForResult(com.google.android.gms.games.c.i.a(gameHelper.b()), uiRequestCode);        
			}
		}
	}
	
	
    // --------------------------------------------------------------------------
	// Show achievements.
	// --------------------------------------------------------------------------
	@Override
    public final void showAchievements()
    {
    	// The achievements screen is also started with uiRequestCode, so its result reaches
    	// onActivityResult like the leaderboard screens.
    	if (gameHelper.c()) 
		{
			if (GameApp.gameState == 2)
			{
				// Show achievements.
		        startActivityForResult(com.google.android.gms.games.c.g.a(gameHelper.b()), uiRequestCode);        
			}
		}
	}
	

	// --------------------------------------------------------------------------
	// Run the cloud task on the UI thread when signed in.
	// --------------------------------------------------------------------------
	@Override
	public final void readCloudBytes()
	{
		if (gameHelper.c()) 
		{
			if (GameApp.gameState == 2)
			{
				// Posts a MarkSessionEndTask to the UI thread under the same check as
				// writeCloudBytes.
				runOnUiThread(new MarkSessionEndTask(this));
			}
		}
	}

	
	// --------------------------------------------------------------------------
	// Closes the web view or hands the back key to the game.
	// --------------------------------------------------------------------------
	@Override
	public void onBackPressed()
	{	
		// A visible web view takes the back key: it goes back through its history, or hides itself
		// when it has none. Otherwise the key goes to the game. super is never called, so back
		// never finishes the activity here.
		if (webView.isShown())
		{
			if (webView.canGoBack())
			{
				webView.goBack();
			}
			else
			{
				webView.setVisibility(View.GONE);
			}
		}
		else if (gameInstance != null)
		{
			gameInstance.onBackKey();
		}
	}
  	
	
	// --------------------------------------------------------------------------
	// Runs each time the activity is created.
	// --------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// appContext is stored before anything that may call isNetworkAvailable, such as the check
		// threads started below.
		super.onCreate(savedInstanceState);
		
		appContext = this.getApplicationContext();
		
		
		// Check if AsyncTask is present.
		try
        {	
            // Only loads the AsyncTask class. Any failure is ignored.
            Class.forName("android.os.AsyncTask"); 
        }
        catch (Throwable ignore)
        {
          // ignore
        }
		
		
		// Try running the news check, else the new version check.
		try
		{
			// getPreferences is private to this activity. A missing timestamp reads as 0, so the
			// first launch always runs the news check.
			SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
	  		boolean newsCheckStarted = false;
	  	    long lastNewsTime = settings.getLong("lastNewsTime", 0);
	  	    long curTime = System.currentTimeMillis();
			
	    	// 2 days is 172,800,000 ms. This fits in an int, while the 3-day update delay is
	    	// written with long literals.
	    	long newsDelay = 2 * 24 * 60 * 60 * 1000;
	  		
	  		if ((lastNewsTime + newsDelay) < System.currentTimeMillis())
	  		{
	  			newsCheckThread.start();
	  			newsCheckStarted = true;
	  		}
	  		
  			// The news check takes priority. The update check runs only when no news check started
  			// and more than 3 days have passed since lastUpdateTime.
  			if (newsCheckStarted == false)
  			{
  				long lastUpdateTime = settings.getLong("lastUpdateTime", 0);
  				
  		    	long updateDelay = 3L * 24L * 60L * 60L * 1000L;
  		    	
  		    	if ((lastUpdateTime + updateDelay) < curTime)
  		    	{
  		    		updateCheckThread.start();
  		    	}
  			}
		}
		catch (Throwable e)
		{
			
		}
		
		
		// The bridge's statics must be set before GameApp is constructed with the bridge on the
		// next lines.
		bridge = new ActivityBridge();
		ActivityBridge.launcher = this;
		ActivityBridge.handler = uiHandler;
	 
		RelativeLayout layout = new RelativeLayout(this);
	 
		// requestWindowFeature must come before setContentView, which happens near the end of this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		
		Log.i("Game#6", "Locale.getDefault().getLanguage() == " + Locale.getDefault().getLanguage());
		
		// Only the "ru" language code switches on the Russian texts. All others get English.
		if (Locale.getDefault().getLanguage().equals("ru"))
		{
			GameApp.russianLocale = true;
		}
		else
		{
			GameApp.russianLocale = false;
		}
		
		gameInstance = new GameApp(bridge, this);
	 
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		// An 8-bit stencil buffer is requested for the game's GL surface.
		cfg.stencil = 8;
	 
		// The game view is added first, so the ad, +1 button and web view added later draw over
		// it.
		layout.addView(initializeForView(gameInstance, cfg));
	 
		// Init googleplus+ (11: client flags of the game helper).
		gameHelper = new a(this, 11);
		gameHelper.a(false);
		gameHelper.a(com.google.android.gms.plus.f.a().a());
		
		gameHelper.a();
		// This activity is passed as the c implementation, whose a() and b() set gameState.
		gameHelper.a((com.google.example.games.basegameutils.c) this);
		 
		// Create the banner and the interstitial.
		adView = new AdView(this);
		adView.a("YOUR_BANNER_AD_UNIT_ID");
		adView.a(com.google.android.gms.ads.d.g);
		interstitialAd = new com.google.android.gms.ads.e(this);
		interstitialAd.a("YOUR_INTERSTITIAL_AD_UNIT_ID");

		// A BannerAdView built with this activity is set as the interstitial's listener.
		interstitialAd.a(new BannerAdView(this, this));
		
		// Begin loading the banner.
		adView.a(new com.google.android.gms.ads.c().a());
		
		// Begin loading your interstitial.
		interstitialAd.a(new com.google.android.gms.ads.c().a());
		 
		//Create a layout param for the ad view
		RelativeLayout.LayoutParams adViewParams= 
		    new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The banner is placed at the bottom, horizontally centred, over the game view.
		adViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(adView, adViewParams);
	
		
		adView.setVisibility(View.VISIBLE);
	
		// Add the plus one button.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_LEFT);
		// The +1 button sits at the bottom left with 10-pixel left and bottom margins. It is added
		// but then hidden.
		params.setMargins(10, 0, 0, 10);

		plusOneButton = new PlusOneButton(this);

		plusOneButton.a();
		plusOneButton.b();
		
        layout.addView(plusOneButton, params);
        plusOneButton.setVisibility(View.GONE);
        
        // Add the webview.
        webView = new WebView(this);
        // JavaScript is on, and link handling goes through MarketLinkWebViewClient.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MarketLinkWebViewClient(this));
		
	    
	    RelativeLayout.LayoutParams fillParent = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
	    // The web view fills the screen apart from thin margins and stays GONE until shown.
	    // onBackPressed hides it again.
	    fillParent.setMargins(2, 1, 2, 1);
	    
	
	    layout.addView(webView, fillParent);
	    
	    
	    webView.setVisibility(View.GONE);
		

		 // Initialize Google Analytics.
		analyticsTracker = getTracker(TrackerId.APP_TRACKER);
		// Sets the screen name on the tracker that getTracker created. A null tracker would throw
		// here.
		analyticsTracker.a("Game6.Lite.MainActivity");
		
		try
		{
			Uri intentUri = getIntent().getData();
			
			// When the launch intent carries a URI, it is attached to the screen hit. Otherwise,
			// or if reading it throws, a plain hit is sent.
			if (intentUri == null)
			{
				analyticsTracker.a(new com.google.android.gms.analytics.f().a());
			}
			else
			{
				analyticsTracker.a(new com.google.android.gms.analytics.f().d(intentUri.toString()).a());
			}
		}
		catch (Exception e)
		{
			analyticsTracker.a(new com.google.android.gms.analytics.f().a());
		}
		
		// The layout is installed only after all of its children are added.
		setContentView(layout);


        // Decrypt the in-app billing public key and connect to the billing service.

        String s_key = "";

        // Encrypted licence key bytes; set the real encrypted key here.
        byte[] s_encoded_key_bytes = new byte[400];

        // The billing key is decrypted from s_encoded_key_bytes with the 24-byte pcse_key_proper
        // through s_cipher before BillingHelper is created.
        com.a.a.a.a.d.c s_cipher = new com.a.a.a.a.d.c(new com.a.a.a.a.c.a(new com.a.a.a.a.b.a()));
        s_cipher.b();
        // Cipher key; set the real 24-byte key here.
        byte[] pcse_key_proper = new byte[24];
        s_cipher.a(false, new com.a.a.a.a.e.a(pcse_key_proper));
        // The output buffer is sized by s_cipher.b() for the input length. cursor tracks how many
        // bytes were actually written.
        byte[] output = new byte[s_cipher.b(s_encoded_key_bytes.length)];
        int cursor = s_cipher.a(s_encoded_key_bytes, 0, s_encoded_key_bytes.length, output);

        try
        {
            // The final call adds its bytes to cursor. If it throws, the error is printed and only
            // the bytes from the first call are kept.
            cursor += s_cipher.a(output, cursor);
        }
        catch (e_2 e1)
        {
            e1.printStackTrace();
        }
        catch (IllegalStateException e2)
        {
            e2.printStackTrace();
        }
        catch (com.a.a.a.a.f e3)
        {
            e3.printStackTrace();
        }

        // Only the first cursor bytes are kept, so unused space at the end of output is not turned
        // into characters.
        byte[] trimmedOutput = new byte[cursor];

        System.arraycopy(output, 0, trimmedOutput, 0, cursor);

        try
        {

            // UTF-8 is a charset every Java platform must support, so the empty-key fallback below
            // is not expected to run.
            String keyCollected = new String(trimmedOutput, "UTF-8");

            s_key = keyCollected;
        }
        catch (UnsupportedEncodingException e1)
        {
            e1.printStackTrace();
            s_key = "";
        }



        Log.i("Game#6",  "Creating IAB helper.");
        // BillingHelper is given the decrypted key, or an empty string if decoding failed.
        iabHelper = new BillingHelper(this, s_key);
         
         
        iabHelper.enableDebugLogging();
        // Setup runs asynchronously and reports through SetupCallback. checkNoAdsPurchase uses
        // iabHelper and assumes it is non-null.
        iabHelper.startSetup(new SetupCallback(this));
	}
	
	
	// --------------------------------------------------------------------------
	// Clean up activity resources on destroy.
	// --------------------------------------------------------------------------
	@Override
	public void onDestroy()
	{
		// adView and iabHelper are released before super.onDestroy and then cleared.
		// onActivityResult then skips billing because iabHelper is null.
		if (adView != null)
		{
			adView.a();
			adView = null;
		}
		
		if (iabHelper != null) 
		{
			iabHelper.dispose();
			iabHelper = null;
		}
		
		super.onDestroy();
		
		Log.i("Game#6", "onDestroy");
	}
	
	
	// --------------------------------------------------------------------------
	// On pause.
	// --------------------------------------------------------------------------
	@Override
	public void onPause()
	{
		// adView.b() runs before super.onPause. adView.c() in onResume runs after super.onResume,
		// so the two calls pair around the pause.
		adView.b();
		super.onPause();
		
		Log.i("Game#6", "onPause");
		
		// The game is paused only after the activity itself has paused.
		if (gameInstance != null)
		{
			gameInstance.pause();
		}
	}
	
	
	// --------------------------------------------------------------------------
	// On resume.
	// --------------------------------------------------------------------------
	@Override
	public void onResume() 
	{
		super.onResume();
		
		adView.c();
		
		if (gameInstance != null)
		{
			gameInstance.resume();
		}
		
		// The +1 button's state is refreshed with the game's store page URL each time the activity
		// resumes.
		if (plusOneButton != null)
		{
			// Refresh the state of the +1 button each time the activity receives focus.
			plusOneButton.a("https://market.android.com/details?id=com.vellelia.dont.touch.the.red.ball");
		}
		
	    Log.i("Game#6", "onResume");
	}
	
	
	// --------------------------------------------------------------------------
	// on START.
	// --------------------------------------------------------------------------
	@Override
	public void onStart() 
	{
		super.onStart();
		// gameHelper.a(Activity) runs on start and pairs with gameHelper.d() in onStop.
		gameHelper.a((Activity) this);
		

		// The analytics instance is called with this activity on start and its c() is called in
		// onStop.
		com.google.android.gms.analytics.a_2.a((Context) this).a(this);
		
	    Log.i("Game#6", "onStart");
	}

	
	// --------------------------------------------------------------------------
	// Called when stopping.
	// --------------------------------------------------------------------------
	@Override
	public void onStop() 
	{
		super.onStop();

		gameHelper.d();
		

		com.google.android.gms.analytics.a_2.a((Context) this).c();
		
	    Log.i("Game#6", "onStop");		
	}
}
