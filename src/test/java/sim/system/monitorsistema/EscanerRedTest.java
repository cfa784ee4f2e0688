/*
 * Runs real scans through MainActivity and reads the resulting table row by row. Each row has five
 * cells: number, MAC, IP, an editable name, and a group holding the check box and the OK button.
 * Row 0 is the header and the last row holds only the rescan button. The helpers turn rows into
 * strings, read which drawable a background came from, and query the database tables the screen
 * uses.
 */
package sim.system.monitorsistema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import sim.system.monitorsistema.db.Conexion;
import sim.system.monitorsistema.modelo.SimMac;
import sim.system.monitorsistema.modelo.SimMacUsuarios;

/**
 * The scan as the app starts it, with Wi-Fi pointed at this machine's loopback and a lower-case
 * device MAC. The MAC and OK columns are there because /proc/net/arp lists the gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class EscanerRedTest
{
    /**
     * Kept in upper case on purpose: conectaWifi gets the lower-case form, and the rows show it
     * upper-cased.
     */
    private static final String MI_MAC="02:1A:2B:3C:4D:5E";

    @Test public void escaneaLaRedWifi() throws Exception
    {
        // A fresh database copy ensures no names saved by other tests change the rows.
        Dispositivo.baseDeDatosNueva();
        Dispositivo.conectaWifi(null,"127.0.0.1",MI_MAC.toLowerCase());
        MainActivity actividad=Dispositivo.inicia();
        assertEquals("Red: <unknown ssid>",actividad.nombreRed.getText().toString());
        // No permission is granted here, so the first one asked for is ACCESS_WIFI_STATE.
        assertEquals(Manifest.permission.ACCESS_WIFI_STATE,shadowOf(actividad).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(View.VISIBLE,actividad.mensajeProcesando.getVisibility());
        Dispositivo.esperaTabla(actividad);

        ViewGroup tabla=actividad.tablaIPs;
        assertEquals(Arrays.asList("No.","MAC","IP","Nombre","OK"),celdas((TableRow)tabla.getChildAt(0)));
        TableRow propia=fila(tabla,MI_MAC);
        // The device's own row holds its MAC, its IP, the name "soy yo", a checked box and the
        // plain cell border.
        assertEquals(Arrays.asList(MI_MAC,"127.0.0.1","soy yo","[x]"),celdas(propia).subList(1,5));
        assertEquals(R.drawable.borde_celda,fondo(propia.getChildAt(3)));
        TableRow loopback=fila(tabla,"127.0.0.2");
        assertEquals(Arrays.asList("","127.0.0.2","127.0.0.2","[ ]"),celdas(loopback).subList(1,5));
        assertEquals(R.drawable.borde_celda_alerta,fondo(loopback.getChildAt(3)));
        TableRow arp=filaArp(tabla);
        SimMac vendor=vendor(celdas(arp).get(1));
        // The gateway's name cell holds its vendor's empresa, or stays empty when the MAC prefix
        // has no sim_mac row.
        assertEquals(vendor==null?"":vendor.getEmpresa(),celdas(arp).get(3));
        assertSame(actividad.aceptar,((TableRow)tabla.getChildAt(tabla.getChildCount()-1)).getChildAt(0));
        assertEquals(View.GONE,actividad.mensajeProcesando.getVisibility());
    }

    @Test public void sinWifiVaciaLaTabla() throws Exception
    {
        // Robolectric's device has mobile data connected and Wi-Fi off.
        MainActivity actividad=Dispositivo.inicia();
        // With only mobile data the label reads "Sin red Wi-Fi", no scan starts, and the table
        // keeps only the rescan button's row.
        assertEquals("Sin red Wi-Fi",actividad.nombreRed.getText().toString());
        assertEquals(View.GONE,actividad.mensajeProcesando.getVisibility());
        assertEquals(1,actividad.tablaIPs.getChildCount());
        assertSame(actividad.aceptar,((TableRow)actividad.tablaIPs.getChildAt(0)).getChildAt(0));

        // With no network at all, rescanning leaves the same single row.
        Dispositivo.sinRed();
        actividad.aceptar.performClick();
        assertEquals(1,actividad.tablaIPs.getChildCount());
        assertSame(actividad.aceptar,((TableRow)actividad.tablaIPs.getChildAt(0)).getChildAt(0));
    }

    @Test public void guardaElNombreYReescanea() throws Exception
    {
        Context context=RuntimeEnvironment.getApplication();
        Dispositivo.baseDeDatosNueva();
        // Because ACCESS_WIFI_STATE is already granted, the next permission requested is
        // ACCESS_FINE_LOCATION.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        Dispositivo.conectaWifi(null,"127.0.0.1",MI_MAC.toLowerCase());
        MainActivity actividad=Dispositivo.inicia();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,shadowOf(actividad).getLastRequestedPermission().requestedPermissions[0]);
        Dispositivo.esperaTabla(actividad);
        ViewGroup tabla=actividad.tablaIPs;

        // A row without MAC saves nothing.
        TableRow loopback=fila(tabla,"127.0.0.2");
        // This row has no MAC, so OK saves no sim_mac_usuarios row and the border stays alert.
        botonOk(loopback).performClick();
        assertEquals(0,usuarios().size());
        assertEquals(R.drawable.borde_celda_alerta,fondo(loopback.getChildAt(3)));

        TableRow propia=fila(tabla,MI_MAC);
        ((TextView)propia.getChildAt(3)).setText("Portátil");
        casilla(propia).setChecked(false);
        // With the box unchecked, OK gives the alert border. Checking it and pressing OK again
        // turns the border plain and stores exactly one row with the MAC, the typed name and
        // valido 1.
        botonOk(propia).performClick();
        assertEquals(R.drawable.borde_celda_alerta,fondo(propia.getChildAt(3)));
        ((TextView)propia.getChildAt(3)).setText("Mi equipo");
        casilla(propia).setChecked(true);
        botonOk(propia).performClick();
        assertEquals(R.drawable.borde_celda,fondo(propia.getChildAt(3)));
        List<SimMacUsuarios> guardados=usuarios();
        assertEquals(1,guardados.size());
        assertEquals(Arrays.asList(MI_MAC,"Mi equipo",1),Arrays.asList(guardados.get(0).getMac(),guardados.get(0).getHostname(),guardados.get(0).getValido()));

        // The gateway's MAC prefix gets a vendor if the table has none, for the rescan to show.
        String macArp=celdas(filaArp(tabla)).get(1);
        if(vendor(macArp)==null)
        {
            SimMac nuevo=new SimMac();
            // The vendor key is the first six hex digits of the MAC without colons; for example
            // 02:1A:2B:3C:4D:5E gives 021A2B.
            nuevo.setMac(macArp.replace(":","").substring(0,6));
            nuevo.setEmpresa("Fabricante de prueba");
            Conexion conexion=new Conexion(context);
            conexion.insertaRegistro("sim_mac","sim_mac_id",nuevo);
            conexion.closeDB();
        }

        // Rescanning first empties the table and shows the progress message. The rebuilt rows then
        // show the saved name and, for the gateway, the vendor inserted above.
        actividad.aceptar.performClick();
        assertEquals(0,tabla.getChildCount());
        assertEquals(View.VISIBLE,actividad.mensajeProcesando.getVisibility());
        Dispositivo.esperaTabla(actividad);
        assertEquals(Arrays.asList(MI_MAC,"127.0.0.1","Mi equipo","[x]"),celdas(fila(tabla,MI_MAC)).subList(1,5));
        assertEquals(R.drawable.borde_celda,fondo(fila(tabla,MI_MAC).getChildAt(3)));
        assertEquals(vendor(macArp).getEmpresa(),celdas(fila(tabla,macArp)).get(3));
        assertSame(actividad.aceptar,((TableRow)tabla.getChildAt(tabla.getChildCount()-1)).getChildAt(0));
    }

    /** The row whose MAC or IP cell holds the text. */
    private static TableRow fila(ViewGroup tabla,String texto)
    {
        // The loop starts at 1 and stops before the last index, skipping the header and the button
        // row.
        for(int i=1;i<tabla.getChildCount()-1;i++)
        {
            List<String> celdas=celdas((TableRow)tabla.getChildAt(i));
            if(celdas.get(1).equals(texto) || celdas.get(2).equals(texto)){return (TableRow)tabla.getChildAt(i);}
        }
        throw new AssertionError("no hay fila de "+texto);
    }

    /** A row that the ARP table gave: a MAC that is not the device's. */
    private static TableRow filaArp(ViewGroup tabla)
    {
        for(int i=1;i<tabla.getChildCount()-1;i++)
        {
            String mac=celdas((TableRow)tabla.getChildAt(i)).get(1);
            // Any non-empty MAC other than the device's can only have come from the ARP table.
            if(mac.length()>0 && !mac.equals(MI_MAC)){return (TableRow)tabla.getChildAt(i);}
        }
        throw new AssertionError("/proc/net/arp no dio ninguna MAC");
    }

    /** No., MAC, IP, name and the check box as [x] or [ ]. */
    private static List<String> celdas(TableRow fila)
    {
        String[] celdas=new String[fila.getChildCount()];
        for(int i=0;i<celdas.length;i++)
        {
            View celda=fila.getChildAt(i);
            // Only column 4 is not a TextView, so that cell reports the row's check box state.
            celdas[i]=celda instanceof TextView?((TextView)celda).getText().toString():(casilla(fila).isChecked()?"[x]":"[ ]");
        }
        return Arrays.asList(celdas);
    }

    private static CheckBox casilla(TableRow fila)
    {
        // Column 4 is a group with the check box first and the OK button second.
        return (CheckBox)((ViewGroup)fila.getChildAt(4)).getChildAt(0);
    }

    private static View botonOk(TableRow fila)
    {
        return ((ViewGroup)fila.getChildAt(4)).getChildAt(1);
    }

    private static int fondo(View vista)
    {
        // getCreatedFromResId returns the resource id the drawable was loaded from, so borders can
        // be compared with R.drawable ids.
        return shadowOf(vista.getBackground()).getCreatedFromResId();
    }

    private static SimMac vendor(String mac)
    {
        Conexion conexion=new Conexion(RuntimeEnvironment.getApplication());
        // Looks up sim_mac by the MAC's first three bytes and returns null when no row matches.
        SimMac simMac=SimMac.getSimMacActivo(RuntimeEnvironment.getApplication(),mac.replace(":","").substring(0,6),conexion);
        conexion.closeDB();
        return simMac;
    }

    @SuppressWarnings("unchecked")
    private static List<SimMacUsuarios> usuarios()
    {
        Conexion conexion=new Conexion(RuntimeEnvironment.getApplication());
        // Unchecked cast of getListaMac's result, hence the suppressed warning.
        List<SimMacUsuarios> lista=(List<SimMacUsuarios>)conexion.getListaMac("sim_mac_usuarios",new SimMacUsuarios());
        conexion.closeDB();
        return lista;
    }
}
