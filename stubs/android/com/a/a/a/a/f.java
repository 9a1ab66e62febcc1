// Stands in for Bouncy Castle's renamed invalid cipher text error (checked).
package com.a.a.a.a;

public class f extends Exception {
	public f(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
