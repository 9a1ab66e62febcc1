// Stands in for Play services' Plus API part behind plus.b.
package com.google.android.gms.internal;

public final class og implements com.google.android.gms.plus.b {
}
