// Stands in for Play services' Plus API part behind plus.c.
package com.google.android.gms.internal;

public final class oh implements com.google.android.gms.plus.c {
}
