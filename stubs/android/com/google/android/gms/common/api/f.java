// Stands in for Play services' API options marker.
package com.google.android.gms.common.api;

public interface f {
}
