// Stand-in for the ad SDK (not served here), compiled with the app: only the members it calls.
package com.google.android.gms.ads;

/** A banner's size in dp. */
public class AdSize
{
    public static final AdSize BANNER=new AdSize(320,50);

    final int ancho,alto;

    private AdSize(int ancho,int alto)
    {
        this.ancho=ancho;
        this.alto=alto;
    }
}
