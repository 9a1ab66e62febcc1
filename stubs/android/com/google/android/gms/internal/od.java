// Stands in for Play services' Plus API part behind plus.a_2.
package com.google.android.gms.internal;

public final class od implements com.google.android.gms.plus.a_2 {
}
