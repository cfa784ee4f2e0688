/*
 * Checks MainActivity's start-up screen, its memory refresh and that the refresh stops on
 * recreation, the memory formatting rule, and the two toolbar actions. The tests pump the main
 * looper by hand because Robolectric runs posted work only when idled.
 */
package sim.system.monitorsistema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    @Test public void alIniciarMuestraElEquipoYEmpiezaElEscaneo() throws Exception
    {
        Dispositivo.conectaWifi("MiRed","127.0.0.1","02:1a:2b:3c:4d:5e");
        MainActivity actividad=Dispositivo.inicia();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar=(Toolbar)actividad.findViewById(R.id.my_toolbar);
        assertEquals(actividad.getString(R.string.app_name),toolbar.getTitle());
        assertNotNull(toolbar.getMenu().findItem(R.id.about));
        assertNotNull(toolbar.getMenu().findItem(R.id.salir));
        assertTrue(actividad.findViewById(R.id.anuncio) instanceof LayoutAnuncio);
        assertEquals("Sistema operativo: \nAndroid : "+Build.VERSION.RELEASE+" : VANILLA_ICE_CREAM",actividad.androidVersion.getText().toString());

        // The expectation comes from the host's /proc/cpuinfo: the core count is its number of
        // lines starting with "processor". Without any "model name" line, the label must read
        // "Procesador: desconocido".
        List<String> cpuinfo=Files.readAllLines(Paths.get("/proc/cpuinfo"));
        long nucleos=cpuinfo.stream().filter(l->l.startsWith("processor")).count();
        String procesador=actividad.procesador.getText().toString();
        if(cpuinfo.stream().anyMatch(l->l.startsWith("model name")))
        {
            assertTrue(procesador,procesador.matches("Procesador: \\S.*\n con "+nucleos+" núcleos lógicos"));
        }else{
            assertEquals("Procesador: desconocido",procesador);
        }
        for(TextView memoria:new TextView[]{actividad.totalMemoria,actividad.memoriaDisponible,actividad.memoriaUsada,actividad.memoriaDisponibleApps})
        {
            // Each memory label is a number followed by one unit, for example "3.74 GB".
            assertTrue(memoria.getText().toString(),memoria.getText().toString().matches("[0-9.]+ (KB|MB|GB|TB)"));
        }
        // The ssid appears in quotes in the label.
        assertEquals("Red: \"MiRed\"",actividad.nombreRed.getText().toString());
        assertEquals(View.VISIBLE,actividad.mensajeProcesando.getVisibility());
        assertNull(shadowOf(actividad).getLastRequestedPermission());
        Dispositivo.esperaTabla(actividad);

        // startTimerThread fills the memory figures again within 2 s.
        actividad.totalMemoria.setText("");
        // Waits up to 5 s, more than twice the refresh period, for the label to be filled again.
        long limite=System.currentTimeMillis()+5000;
        while(actividad.totalMemoria.getText().length()==0 && System.currentTimeMillis()<limite)
        {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(actividad.totalMemoria.getText().toString().matches("[0-9.]+ (KB|MB|GB|TB)"));
    }

    @Test public void alRecrearLaPantallaSoloLaNuevaRefrescaLaMemoria() throws Exception
    {
        ActivityController<MainActivity> controlador=Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity anterior=controlador.get();
        // recreate destroys the first instance and builds a new one in the same controller. Both
        // labels are then blanked, and after 2.5 s, longer than one refresh period, only the new
        // one must be filled, showing the old timer no longer writes to its views.
        controlador.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        anterior.totalMemoria.setText("");
        controlador.get().totalMemoria.setText("");
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("",anterior.totalMemoria.getText().toString());
        assertTrue(controlador.get().totalMemoria.getText().length()>0);
    }

    @Test public void laMemoriaSeMuestraEnLaMayorUnidadPorEncimaDeUno()
    {
        // A unit is used only when the value is above 1 of it. 1024 KB and 1048576 KB stay in the
        // smaller unit, 1536 KB becomes 1.5 MB, 3917844 KB is 3.7364 GB shown as 3.74, and
        // 2147483648 KB is exactly 2 TB.
        assertEquals("512 KB",MainActivity.getFormatoRAM(512.0));
        assertEquals("1024 KB",MainActivity.getFormatoRAM(1024.0));
        assertEquals("1.5 MB",MainActivity.getFormatoRAM(1536.0));
        assertEquals("1024 MB",MainActivity.getFormatoRAM(1048576.0));
        assertEquals("3.74 GB",MainActivity.getFormatoRAM(3917844.0));
        assertEquals("2 TB",MainActivity.getFormatoRAM(2147483648.0));
    }

    @Test public void acercaDeAbreLaPantallaYAtrasVuelve() throws Exception
    {
        MainActivity actividad=Dispositivo.inicia();
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar)actividad.findViewById(R.id.my_toolbar)).getMenu().performIdentifierAction(R.id.about,0);
        // Choosing about starts AcercaDeAboutActivity and finishes MainActivity. The started
        // intent then builds the about screen, whose Back must start MainActivity again and finish
        // itself.
        Intent intent=shadowOf(actividad).getNextStartedActivity();
        assertEquals(AcercaDeAboutActivity.class.getName(),intent.getComponent().getClassName());
        assertTrue(actividad.isFinishing());

        AcercaDeAboutActivity acercaDe=Robolectric.buildActivity(AcercaDeAboutActivity.class,intent).setup().get();
        // The version label is the version string plus the versionName, which is "1.0" under test.
        assertEquals("Versión 1.0",((TextView)acercaDe.findViewById(R.id.version)).getText().toString());
        acercaDe.onBackPressed();
        assertEquals(MainActivity.class.getName(),shadowOf(acercaDe).getNextStartedActivity().getComponent().getClassName());
        assertTrue(acercaDe.isFinishing());
    }

    @Test public void salirTerminaLaPantallaYElProceso() throws Exception
    {
        MainActivity actividad=Dispositivo.inicia();
        shadowOf(Looper.getMainLooper()).idle();
        SecurityManager anterior=System.getSecurityManager();
        // checkExit throws, so System.exit reports its status as an exception instead of stopping
        // the test JVM. checkPermission allows everything else, including restoring the previous
        // manager in finally.
        System.setSecurityManager(new SecurityManager()
        {
            @Override public void checkPermission(Permission permiso) {}
            @Override public void checkExit(int estado) {throw new SecurityException("exit "+estado);}
        });
        try {
            ((Toolbar)actividad.findViewById(R.id.my_toolbar)).getMenu().performIdentifierAction(R.id.salir,0);
            fail("System.exit no se llamó");
        } catch (SecurityException e) {
            // The exception stops the menu handler at System.exit, so the later isFinishing check
            // proves finish ran before exit.
            assertEquals("exit 0",e.getMessage());
        } finally {
            System.setSecurityManager(anterior);
        }
        assertTrue(actividad.isFinishing());
    }
}
