/*
 * Builds and shows, from its constructor, a modal notice whose only button sets the process-wide
 * muestraAnuncio flag and asks the given LayoutAnuncio to load its banner.
 */
package sim.system.monitorsistema;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * EU consent notice for ads. Once the user answers it, muestraAnuncio turns true for the rest of
 * the process and the banner loads, so later starts load it at once.
 */
public class ConsentimientoEU
{
    public static boolean muestraAnuncio=false;

    public ConsentimientoEU(final Activity actividad, final LayoutAnuncio layoutAnuncio)
    {
        // The notice is not cancelable, so Back and outside touches leave it open: the positive
        // button is the only way to close it and to set the flag.
        new AlertDialog.Builder(actividad)
                .setTitle(R.string.consentimiento_titulo)
                .setMessage(R.string.consentimiento_mensaje)
                .setCancelable(false)
                .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        muestraAnuncio=true;
                        layoutAnuncio.cargaAnuncioBanner(actividad);
                    }
                })
                .show();
    }
}
