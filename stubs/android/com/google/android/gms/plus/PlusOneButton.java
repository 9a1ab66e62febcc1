// Stands in for Play services' +1 button: a View that keeps the page address it was last given.
package com.google.android.gms.plus;

import android.content.Context;
import android.view.View;

public final class PlusOneButton extends View {
	public String a;

	public PlusOneButton(Context context) {
		super(context);
	}

	// a() and b() set up how the button looks; the stand-in draws nothing.
	public final void a() {
	}

	public final void b() {
	}

	public final void a(String url) {
		this.a = url;
	}
}
