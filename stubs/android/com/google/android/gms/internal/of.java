// Stands in for Play services' Plus API part behind plus.p.
package com.google.android.gms.internal;

public final class of implements com.google.android.gms.plus.p {
}
