// Stands in for the sign-in helper's listener: a() sign-in failed, b() succeeded.
package com.google.example.games.basegameutils;

public interface c {
	void a();

	void b();
}
