package com.vellelia.game6.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Background thread that fetches the version properties file and, if it names a newer version than
 * the installed one, posts the update task to the UI thread. Any failure ends the run silently.
 */
final class UpdateCheckThread extends Thread
{
	final AndroidLauncher launcher;
	
	UpdateCheckThread(AndroidLauncher launcher)
	{
		this.launcher = launcher;
	}
	
	@Override
	public final void run()
	{
		try
		{
			InputStream inputStream = new URL(System.getProperty("publisher.version.url", "https://www.publisher.example/android/update/googleplay/latest-version.txt")).openConnection().getInputStream();
			Properties properties = new Properties();
			
			try
			{
				properties.load(inputStream);
			}
			finally
			{
				inputStream.close();
			}
			
			// A missing key defaults to 0, which is never newer. A non-numeric value throws.
			String tmp = properties.getProperty("version.code");
			int latestVersion = tmp != null ? Integer.parseInt(tmp) : 0;
			int installedVersion = launcher.getPackageManager().getPackageInfo(launcher.getPackageName(), 0).versionCode;
			
			if(latestVersion > installedVersion)
			{
				launcher.uiHandler.post(launcher.updateCheckTask);
			}
			else
			{
				SharedPreferences.Editor editor = launcher.getPreferences(Context.MODE_PRIVATE).edit();
				
				editor.putLong("lastUpdateTime", System.currentTimeMillis());
				editor.commit();
			}
		}
		catch(Exception exception) {}
	}
}
