/*
 * Background thread that reads a properties file from a URL, which the publisher.news.url system
 * property can override. It then either posts the launcher's newsCheckTask to the UI handler or
 * records the time of the check. News is posted only when it is for another game, is at most
 * news.expire days old, and has an id above the lastNewsID saved in the launcher's preferences.
 * Every exception, whether from the network or a malformed number, is swallowed, so a failed check
 * does nothing.
 */
package com.vellelia.game6.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Properties;

final class NewsChecker extends Thread 
{
	final AndroidLauncher launcher;
	
	NewsChecker(AndroidLauncher launcher)
	{
		this.launcher = launcher;
	}
	
	@Override
    public final void run() 
	{
	    try
	    {
	    	InputStream inputStream = new URL(System.getProperty("publisher.news.url", "https://www.publisher.example/android/update/googleplay/latest-news.txt")).openConnection().getInputStream();
	    	Properties properties = new Properties();
	    	
	    	try
	    	{
	    		// The stream is closed in finally, so it is released even when parsing throws.
	    		properties.load(inputStream);
	    	}
	    	finally
	    	{
	    		inputStream.close();
	    	}
	    	
	    	String tmp;
	    	int newsGameId, newsId, newsDay, newsMonth, newsYear;
	    	
	    	tmp = properties.getProperty("news.game.id");
	    	// A missing key falls back to 0, but a non-numeric value throws NumberFormatException,
	    	// which ends the whole check.
	    	newsGameId = tmp != null ? Integer.parseInt(tmp) : 0;
	    	
	    	// News about this game itself is not shown
	    	if(newsGameId != 6)
	    	{	    	
		    	tmp = properties.getProperty("news.id");
		    	newsId = tmp != null ? Integer.parseInt(tmp) : 0;
	
		    	tmp = properties.getProperty("news.day");
		    	newsDay = tmp != null ? Integer.parseInt(tmp) : 0;
	
		    	tmp = properties.getProperty("news.month");
		    	newsMonth = tmp != null ? Integer.parseInt(tmp) : 0;
	
		    	tmp = properties.getProperty("news.year");
		    	newsYear = tmp != null ? Integer.parseInt(tmp) : 0;
	
		    	tmp = properties.getProperty("news.url");
				
				if(tmp != null)
				{
					// This is a static field that OpenNewsListener later opens; when the key is
					// absent, the earlier value is kept.
					AndroidLauncher.newsUrl = tmp;
				}
				
				Calendar today = Calendar.getInstance();
				Calendar newsDate = Calendar.getInstance();
				long days;
				
				// clear drops the current time of day, so the date is midnight of the given day;
				// the month goes from 1-based to Calendar's 0-based count.
				newsDate.clear();				
				newsDate.set(newsYear, newsMonth - 1, newsDay);
				
				tmp = properties.getProperty("news.expire");
		    	final int expireTime = tmp != null ? Integer.parseInt(tmp) : 0;
				        
				// Whole days, truncated: news dated 10 days back with news.expire 7 gives 10 > 7,
				// so it is not shown, and a future date gives a negative count, which passes.
				days = (today.getTimeInMillis() - newsDate.getTimeInMillis()) / 1000 / 60 / 60 / 24;
				
				launcher.newsId = launcher.getPreferences(Context.MODE_PRIVATE).getLong("lastNewsID", 0);
				
				if(days <= expireTime && launcher.newsId < newsId)
				{
					// The new id is only held on the launcher; it is saved by OpenNewsListener on
					// Yes, so after No it can be offered again on a later run.
					launcher.newsId = newsId;
					launcher.uiHandler.post(launcher.newsCheckTask);
				}
				else
				{
					// The check time is saved only when no news is posted.
					long newsTime = System.currentTimeMillis();
					SharedPreferences.Editor editor = launcher.getPreferences(Context.MODE_PRIVATE).edit();
			
					editor.putLong("lastNewsTime", newsTime);
					editor.commit();
				}
	    	}
	    	else
	    	{
	    		// The same check-time record, for news about this game.
	    		long newsTime = System.currentTimeMillis();
				SharedPreferences.Editor editor = launcher.getPreferences(Context.MODE_PRIVATE).edit();
		
				editor.putLong("lastNewsTime", newsTime);
				editor.commit();
	    	}
	    }
	    catch(Exception exception) {}
	}
}
