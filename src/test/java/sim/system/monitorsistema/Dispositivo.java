/*
 * Test helpers over Robolectric's shadows. conectaWifi and sinRed set what the connectivity and
 * Wi-Fi services report, baseDeDatosNueva deletes the database copy, inicia launches the app, and
 * esperaTabla pumps the main looper until the scan finishes. Network and database setup must
 * happen before inicia for the activity's start to see them.
 */
package sim.system.monitorsistema;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;

import sim.system.monitorsistema.db.SqliteHelperSIM;

/**
 * The host's part for the start and the tests: the device's Wi-Fi (Robolectric's shadows), the
 * launcher's start of the app and the main looper while a scan runs.
 */
final class Dispositivo
{
    /** A null ssid leaves the one Robolectric reports, "&lt;unknown ssid&gt;". */
    static void conectaWifi(String ssid, String ip, String mac) throws Exception
    {
        Context context=RuntimeEnvironment.getApplication();
        ConnectivityManager connManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The same connected Wi-Fi info is set both as the active network and as the TYPE_WIFI
        // entry, so the app sees Wi-Fi whichever of the two it queries.
        NetworkInfo wifi=ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connManager).setActiveNetworkInfo(wifi);
        shadowOf(connManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        WifiInfo info=ShadowWifiInfo.newInstance();
        if(ssid!=null){shadowOf(info).setSSID(ssid);}
        // With a literal address, getByName parses it without a DNS lookup.
        shadowOf(info).setInetAddress(InetAddress.getByName(ip));
        shadowOf(info).setMacAddress(mac);
        shadowOf((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    static void sinRed()
    {
        ConnectivityManager connManager=(ConnectivityManager)RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both entries leaves no active network and no Wi-Fi, unlike Robolectric's
        // default of connected mobile data.
        shadowOf(connManager).setActiveNetworkInfo(null);
        shadowOf(connManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    /** Drops the app's copy of assets/dbase.db, so that its next use copies it again. */
    static void baseDeDatosNueva()
    {
        SqliteHelperSIM.setVariablesEntorno(RuntimeEnvironment.getApplication());
        // delete returns false when no copy exists yet, and that result is ignored.
        new File(SqliteHelperSIM.getBaseDatosURL()).delete();
    }

    /** Starts the activity that the manifest names as the launcher's, as Android's launcher would. */
    static MainActivity inicia() throws Exception
    {
        Context context=RuntimeEnvironment.getApplication();
        Intent intent=new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // Takes the first activity matching the launcher intent; the cast in the return throws
        // ClassCastException if that activity is not a MainActivity.
        String clase=context.getPackageManager().queryIntentActivities(intent,0).get(0).activityInfo.name;
        intent.setClassName(context,clase);
        // setup runs create, start, postCreate, resume and visible, so the activity's start-up
        // code has already run when this returns.
        return (MainActivity)Robolectric.buildActivity(Class.forName(clase).asSubclass(Activity.class),intent).setup().get();
    }

    /** Runs the main looper until the scan has built the table, its last row the rescan button. */
    static void esperaTabla(MainActivity actividad) throws InterruptedException
    {
        // Gives the scan three minutes (180000 ms) before failing the test.
        long limite=System.currentTimeMillis()+180000;
        while(actividad.aceptar.getParent()==null || actividad.mensajeProcesando.getVisibility()!=View.GONE)
        {
            if(System.currentTimeMillis()>limite){throw new AssertionError("la tabla de equipos no se construyó");}
            // The sleep lets the scan's background work advance, and idle then runs whatever that
            // work posted to the main thread.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
