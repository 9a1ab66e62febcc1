/*
 * Launching the activity must make it libGDX's Gdx.app, with AndroidLauncher.gameInstance as its
 * listener, open IntroScreen and leave GameApp.gameState at 2.
 */
package com.vellelia.game6.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.Gdx;
import com.vellelia.game6.GameApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	@Test
	public void androidLauncherStartsTheGameOnTheIntro()
	{
		Device device = Device.launch();

		assertSame(device.launcher, Gdx.app);
		assertSame(AndroidLauncher.gameInstance, Gdx.app.getApplicationListener());
		assertEquals("IntroScreen", device.screen().getClass().getSimpleName());
		assertEquals(2, GameApp.gameState);
	}
}
