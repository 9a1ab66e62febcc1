// Stands in for Play services' connection failed listener.
package com.google.android.gms.common.api;

public interface m {
}
