// Stand-in for the Mobile Ads SDK's ad request.
package com.google.android.gms.ads;

public final class b_2
{
}
