// Stands in for Bouncy Castle's renamed data length error (unchecked).
package com.a.a.a.a;

public class e_2 extends RuntimeException {
	public e_2(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
