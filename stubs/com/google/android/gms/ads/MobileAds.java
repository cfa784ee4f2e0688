// Stand-in for the ad SDK (not served here), compiled with the app: only the members it calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds
{
    /** The stand-in has no ad service to reach, so there is nothing to set up. */
    public static void initialize(Context context, String idAplicacion)
    {
    }
}
