// Stands in for Play services' Plus API part behind plus.o.
package com.google.android.gms.internal;

public final class oe implements com.google.android.gms.plus.o {
}
