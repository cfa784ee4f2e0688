// Stand-in for the ad SDK (not served here), compiled with the app: only the members it calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The banner: loading an ad shows a plain placeholder of the banner's size that says it stands in for an ad. */
public class AdView extends FrameLayout
{
    private AdSize adSize;

    public AdView(Context context)
    {
        super(context);
    }

    public void setAdSize(AdSize adSize)
    {
        this.adSize=adSize;
    }

    /** No ad is served here, so the unit id is not used. */
    public void setAdUnitId(String adUnitId)
    {
    }

    /**
     * Unlike the real AdView, this makes no network request and works synchronously, and each call
     * adds one more placeholder child.
     */
    public void loadAd(AdRequest adRequest)
    {
        float densidad=getResources().getDisplayMetrics().density;
        TextView placeholder=new TextView(getContext());
        placeholder.setText("Anuncio (sustituto del SDK de anuncios)");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(Color.LTGRAY);
        addView(placeholder,new LayoutParams((int)(adSize.ancho*densidad),(int)(adSize.alto*densidad)));
    }
}
