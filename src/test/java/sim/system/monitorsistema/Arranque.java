/*
 * Drives one full start of the app on the host and dumps what it shows: the network, system and
 * memory labels, then one line per host table row, then a PNG of the activity with any open dialog
 * drawn on top. Each row prints its cells joined by " | ", with check boxes as [x] or [ ].
 */
package sim.system.monitorsistema;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, Android's host here (README), not a test: gives the device a
 * Wi-Fi connection from the settings ssid, ip and mac, starts the app as the launcher would,
 * answers nothing for the user, runs the main looper until the host table is built, prints the
 * screen's texts and saves target/pantalla.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque
{
    @Test public void arranca() throws Exception
    {
        // The system properties ssid, ip and mac override these defaults; for example -Dssid=Casa
        // renames the Wi-Fi network while ip and mac keep their defaults.
        Dispositivo.conectaWifi(System.getProperty("ssid","MiRed"),System.getProperty("ip","127.0.0.1"),System.getProperty("mac","02:1a:2b:3c:4d:5e"));
        MainActivity actividad=Dispositivo.inicia();
        Dispositivo.esperaTabla(actividad);
        for(TextView texto:new TextView[]{actividad.nombreRed,actividad.androidVersion,actividad.procesador,actividad.totalMemoria,actividad.memoriaDisponible,actividad.memoriaUsada,actividad.memoriaDisponibleApps})
        {
            System.out.println(texto.getText());
        }
        TableLayout tabla=actividad.tablaIPs;
        for(int i=0;i<tabla.getChildCount();i++)
        {
            System.out.println(textos(tabla.getChildAt(i)));
        }
        View pantalla=actividad.getWindow().getDecorView();
        Bitmap imagen=Bitmap.createBitmap(pantalla.getWidth(),pantalla.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(imagen);
        pantalla.draw(canvas);
        // The dialog has its own window, so it is not part of the activity's decor view. It must
        // be drawn separately, centred by translating the canvas by half the size difference.
        Dialog dialogo=ShadowDialog.getLatestDialog();
        if(dialogo!=null && dialogo.isShowing())
        {
            View ventana=dialogo.getWindow().getDecorView();
            canvas.translate((pantalla.getWidth()-ventana.getWidth())/2f,(pantalla.getHeight()-ventana.getHeight())/2f);
            ventana.draw(canvas);
        }
        // The relative path resolves against the working directory, and FileOutputStream fails if
        // the target directory does not exist.
        try(FileOutputStream salida=new FileOutputStream("target/pantalla.png"))
        {
            imagen.compress(Bitmap.CompressFormat.PNG,100,salida);
        }
        System.out.println("target/pantalla.png");
    }

    private static String textos(View vista)
    {
        // CheckBox is tested before TextView because it is a TextView subclass and would otherwise
        // print its label.
        if(vista instanceof CheckBox){return ((CheckBox)vista).isChecked()?"[x]":"[ ]";}
        if(vista instanceof TextView){return ((TextView)vista).getText().toString();}
        StringBuilder linea=new StringBuilder();
        if(vista instanceof ViewGroup)
        {
            for(int i=0;i<((ViewGroup)vista).getChildCount();i++)
            {
                String texto=textos(((ViewGroup)vista).getChildAt(i));
                // Empty texts are skipped, so a separator appears only between non-empty cells.
                if(texto.length()>0){linea.append(linea.length()>0?" | ":"").append(texto);}
            }
        }
        return linea.toString();
    }
}
