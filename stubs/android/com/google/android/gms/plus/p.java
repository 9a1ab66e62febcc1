// Stands in for a Plus API part (its members are not called).
package com.google.android.gms.plus;

public interface p {
}
