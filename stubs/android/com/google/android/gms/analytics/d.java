// Stand-in for Google Analytics' event hit builder.
package com.google.android.gms.analytics;

public final class d extends e
{
	public d()
	{
		// Stores "type", where the library sets "&t".
		super("event");
	}
	
	public d a(String category)
	{
		set("category", category);
		return this;
	}
	
	public d b(String action)
	{
		set("action", action);
		return this;
	}
	
	public d c(String label)
	{
		set("label", label);
		return this;
	}
	
	public d a(long value)
	{
		set("value", value);
		return this;
	}
}
