// Stand-in for Google Analytics' hit builder base: the hit's fields.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class e
{
	final Map<String, String> fields = new HashMap<>();
	
	e(String type)
	{
		fields.put("type", type);
	}
	
	final e set(String key, Object value)
	{
		fields.put(key, String.valueOf(value));
		return this;
	}
	
	public final Map<String, String> a()
	{
		return new HashMap<>(fields);
	}
}
