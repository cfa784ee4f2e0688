/*
 * A LinearLayout that stays empty until cargaAnuncioBanner adds a standard-size AdView, with the
 * unit id taken from resources, and requests an ad into it.
 */
package sim.system.monitorsistema;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Ad area of the main screen (the layout's "anuncio" view); it holds the banner once loaded.
 */
public class LayoutAnuncio extends LinearLayout
{
    /**
     * This two-argument constructor is the one the layout inflater calls when building the view
     * from XML.
     */
    public LayoutAnuncio(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void cargaAnuncioBanner(Activity actividad)
    {
        AdView adView=new AdView(actividad);
        // Size and unit id are both set before loadAd, which the Mobile Ads SDK requires.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(actividad.getString(R.string.id_anuncio_banner));
        addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
