// Device stand-in: a GL20 that draws nothing.
package com.vellelia.game6.android;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Device stand-in: a GL20 (and GL10) that draws nothing. Objects it creates get non-zero names,
 * and every shader compiles and every program links.
 */
final class NullGL
{
	static Object create(Class<?> type)
	{
		return Proxy.newProxyInstance(NullGL.class.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) ->
		{
			String name = method.getName();
			Class<?> result = method.getReturnType();
			if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
			{
				int pname = (Integer) args[1];
				((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
			}
			else if (name.startsWith("glGen") && args != null && args.length == 2 && args[1] instanceof IntBuffer)
			{
				IntBuffer names = (IntBuffer) args[1];
				for (int i = names.position(); i < names.limit(); i++)
					names.put(i, i + 1);
			}
			if (name.equals("glCheckFramebufferStatus"))
				return GL20.GL_FRAMEBUFFER_COMPLETE;
			if (result == int.class)
				return name.startsWith("glCreate") || name.startsWith("glGen") ? 1 : 0;
			if (result == boolean.class)
				return false;
			if (result == float.class)
				return 0f;
			if (result == String.class)
				return "";
			if (name.equals("hashCode"))
				return 0;
			if (name.equals("equals"))
				return proxy == args[0];
			return null;
		});
	}
}
