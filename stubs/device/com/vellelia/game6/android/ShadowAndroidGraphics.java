// Device stand-in: the EGL check of libGDX's AndroidGraphics, which Robolectric cannot run, and the GL thread's part of pause and destroy.
package com.vellelia.game6.android;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import javax.microedition.khronos.opengles.GL10;

/**
 * No GL thread runs here: where AndroidGraphics would wait for it to pause or dispose the game,
 * the frame that does so runs at once on the calling thread.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics
{
	@RealObject
	private AndroidGraphics graphics;

	@Implementation
	protected boolean checkGL20()
	{
		return true;
	}

	@Implementation
	protected void pause()
	{
		if ((Boolean) Device.get(AndroidGraphics.class, graphics, "running"))
			lastFrame("pause");
	}

	@Implementation
	protected void destroy()
	{
		lastFrame("destroy");
	}

	private void lastFrame(String flag)
	{
		Device.set(AndroidGraphics.class, graphics, "running", false);
		Device.set(AndroidGraphics.class, graphics, flag, true);
		graphics.onDrawFrame((GL10) NullGL.create(GL10.class));
	}
}
