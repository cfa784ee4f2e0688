// Stand-in for the ad SDK (not served here), compiled with the app: only the members it calls.
package com.google.android.gms.ads;

public class AdRequest
{
    public static class Builder
    {
        public AdRequest build()
        {
            // This request carries no settings at all.
            return new AdRequest();
        }
    }
}
