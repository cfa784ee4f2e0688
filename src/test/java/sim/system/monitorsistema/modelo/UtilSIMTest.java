/*
 * Pins the behaviour of UtilSIM's static helpers: date parsing and formatting, number parsing and
 * rounding, required-text and check box conversions, file deletion, and the dialog shown for an
 * empty required field. Most assertions pair a valid input with the value returned for a bad one.
 */
package sim.system.monitorsistema.modelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class UtilSIMTest
{
    @Test public void reglasDeFechasNumerosCadenasYArchivos() throws Exception
    {
        Date fecha=new GregorianCalendar(2024,Calendar.JANUARY,31).getTime();
        // Compact yyyyMMdd text parses to midnight of that day, and unparsable text gives null.
        assertEquals(fecha,UtilSIM.getFechaDeCadena("20240131"));
        assertNull(UtilSIM.getFechaDeCadena("enero"));
        assertEquals(fecha,UtilSIM.getFechaDeCadenadd_MM_yyyy("31/01/2024"));
        assertNull(UtilSIM.getFechaDeCadenadd_MM_yyyy("2024-01-31"));
        assertEquals("31/01/2024",UtilSIM.getFechaCadenadd_MM_yyyy(20240131));
        // An int too short for yyyyMMdd formats as an empty string.
        assertEquals("",UtilSIM.getFechaCadenadd_MM_yyyy(2024));
        assertEquals("31/01/24",UtilSIM.getFechaCadenadd_MM_yy(20240131));
        // A null date gives 0.
        assertEquals(20240131,UtilSIM.getFechaInt_yyyyMMdd(fecha));
        assertEquals(0,UtilSIM.getFechaInt_yyyyMMdd(null));
        assertEquals("31/01/2024",UtilSIM.getFechaCadenadd_MM_yyyy(fecha));
        assertEquals("31/01/2024",UtilSIM.getFechaCadenayyyy_MM_dd(fecha));
        // truncate drops the time of day, giving the same midnight as the parsed dates.
        assertEquals(fecha,UtilSIM.truncate(new GregorianCalendar(2024,Calendar.JANUARY,31,23,59,59).getTime()));

        assertEquals(42,UtilSIM.getIntCadena("42"));
        // Text that is not an integer gives -1, while bad float text gives 0.
        assertEquals(-1,UtilSIM.getIntCadena("4.2"));
        assertEquals(4.5f,UtilSIM.getFloatCadena("4.5"),0f);
        assertEquals(0f,UtilSIM.getFloatCadena("cuatro"),0f);
        // Rounding goes toward the lower value, not to the nearest: 2.789 becomes 2.78 and -2.781
        // becomes -2.79.
        assertEquals(2.78,UtilSIM.redondeaNumero(2.789,2),0);
        assertEquals(-2.79,UtilSIM.redondeaNumero(-2.781,2),0);

        assertTrue(UtilSIM.esCadenaObligatoria("a"));
        // Text of only spaces counts as missing, as does null.
        assertFalse(UtilSIM.esCadenaObligatoria("   "));
        assertFalse(UtilSIM.esCadenaObligatoria(null));
        assertEquals(1,UtilSIM.getCheckBoxInt(true));
        assertEquals(0,UtilSIM.getCheckBoxInt(false));
        // A stored 2 also reads as checked, not only 1.
        assertTrue(UtilSIM.getCheckBoxValue(2));
        assertFalse(UtilSIM.getCheckBoxValue(0));

        File archivo=File.createTempFile("util",".tmp");
        // borraArchivo returns true when it deletes the file and false when the file is already
        // gone.
        assertTrue(UtilSIM.borraArchivo(archivo.getPath()));
        assertFalse(archivo.exists());
        assertFalse(UtilSIM.borraArchivo(archivo.getPath()));
    }

    @Test public void elCampoObligatorioVacioMuestraElDialogo()
    {
        Context context=RuntimeEnvironment.getApplication();
        // A non-blank value returns true and shows no dialog, even with a null view.
        assertTrue(UtilSIM.getDialogoObligatorio(context,null,"Falta el nombre","equipo"));
        assertNull(ShadowDialog.getLatestDialog());

        final boolean[] enfocado={false};
        View campo=new View(context)
        {
            @Override public boolean requestFocus(int direccion, Rect anterior)
            {
                enfocado[0]=true;
                return true;
            }
        };
        // A blank value returns false and shows a dialog with the message. Its positive button
        // closes it and requests focus on the field, which the overridden requestFocus records.
        assertFalse(UtilSIM.getDialogoObligatorio(context,campo,"Falta el nombre"," "));
        AlertDialog dialogo=(AlertDialog)ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());
        assertEquals("Falta el nombre",shadowOf(dialogo).getMessage().toString());
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs the work the click posted to the main looper before focus is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(enfocado[0]);
        assertFalse(dialogo.isShowing());
    }
}
