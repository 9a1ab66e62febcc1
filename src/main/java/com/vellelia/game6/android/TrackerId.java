/*
 * Keys passed to the launcher's getTracker; OpenNewsListener asks for APP_TRACKER.
 */
package com.vellelia.game6.android;

public enum TrackerId 
{
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER,
}
