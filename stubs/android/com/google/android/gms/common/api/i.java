// Stands in for Play services' API client key.
package com.google.android.gms.common.api;

public final class i {
}
