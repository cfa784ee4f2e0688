/*
 * Checks the consent flow across two launches. The first launch shows the notice with an empty ad
 * area, and accepting it sets the flag and puts an AdView there. The second launch opens no new
 * dialog yet has its banner at once.
 */
package sim.system.monitorsistema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentimientoEUTest
{
    @Test public void elPrimerInicioPideConsentimientoYLosSiguientesCarganElAnuncio() throws Exception
    {
        // Reset because the flag is static and lives for the process, so another test could have
        // left it true and hidden the notice.
        ConsentimientoEU.muestraAnuncio=false;
        MainActivity actividad=Dispositivo.inicia();
        LayoutAnuncio anuncio=(LayoutAnuncio)actividad.findViewById(R.id.anuncio);
        AlertDialog aviso=(AlertDialog)ShadowDialog.getLatestDialog();
        assertTrue(aviso.isShowing());
        assertEquals(0,anuncio.getChildCount());

        aviso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ConsentimientoEU.muestraAnuncio);
        assertTrue(anuncio.getChildAt(0) instanceof AdView);

        MainActivity siguiente=Dispositivo.inicia();
        // The latest dialog being the same object as before means the second start opened none.
        assertSame(aviso,ShadowDialog.getLatestDialog());
        assertTrue(((LayoutAnuncio)siguiente.findViewById(R.id.anuncio)).getChildAt(0) instanceof AdView);
    }
}
