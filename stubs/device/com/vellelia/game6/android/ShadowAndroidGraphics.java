// Device stand-in: the EGL check of libGDX's AndroidGraphics, which Robolectric cannot run.
package com.vellelia.game6.android;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Device stand-in: Robolectric has no EGL, so libGDX's check for OpenGL ES 2.0 answers yes.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics
{
	@Implementation
	protected boolean checkGL20()
	{
		return true;
	}
}
