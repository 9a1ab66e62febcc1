// Stands in for Plus' common extras.
package com.google.android.gms.plus.internal;

public final class PlusCommonExtras {
}
