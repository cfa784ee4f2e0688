/*
 * Shows device details and scans the local Wi-Fi subnet for hosts, letting the user name each host
 * and mark it valid in a local database. onCreate fills the Android version, CPU and RAM labels,
 * starts a thread that refreshes RAM every 2 s, and calls escanerRed. With Wi-Fi, escanerRed has
 * setCurrentSsid read the SSID, IP and MAC into fields. PingWifi then pings the /24 segment into
 * listaNodos and starts RetrieveValidaWifi, whose readAddresses merges in the ARP table and posts
 * the table build to the UI thread. listaNodos is shared by these steps: it is written in the
 * background and read on the UI thread after the merge, and the rescan button ends up in the
 * table's last row after each build.
 */
package sim.system.monitorsistema;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sim.system.monitorsistema.db.Conexion;
import sim.system.monitorsistema.modelo.SimMac;
import sim.system.monitorsistema.modelo.SimMacUsuarios;
import sim.system.monitorsistema.modelo.UtilSIM;

@SuppressLint("WifiManagerLeak")
public class MainActivity extends AppCompatActivity
{
    /**
     * Rescan button built in code rather than taken from the layout. It moves between table rows:
     * it is detached from its row on click and re-added to a new last row by each rebuild or by
     * the no-Wi-Fi branch.
     */
    Button aceptar;
    LinearLayout mensajeProcesando;
    TextView nombreRed,androidVersion,procesador,totalMemoria, memoriaDisponible,memoriaUsada,memoriaDisponibleApps;
    TableLayout tablaIPs;
    /**
     * Hosts of the current scan. pingSegmento refills it on a background thread, readAddresses
     * adds the ARP-only hosts and the device itself, and the UI runnable then turns each entry
     * into one table row.
     */
    List<Node> listaNodos;
    /**
     * One entry per built row, pairing the row's MAC with its name field and checkbox; cleared
     * with the table at the start of each scan.
     */
    List<NodoWidget> listaWidget;
    List<TableRow> listaFilas;
    private Context mcontext;
    Activity actividad;
    private LayoutAnuncio layoutAnuncio;
    /**
     * Memory polling thread started by startTimerThread; onDestroy interrupts it to stop the loop.
     */
    private Thread hiloMemoria;
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mcontext=this;
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        setContentView(R.layout.activity_main);

        layoutAnuncio=findViewById(R.id.anuncio);
        //--SI YA SE HA MOSTRADO EL CONSENTIMIENTO ENTONCES NO SE MUESTRA OTRA VEZ
        if(!ConsentimientoEU.muestraAnuncio)
        {
            new ConsentimientoEU(this,layoutAnuncio);
        }else{
            layoutAnuncio.cargaAnuncioBanner(this);
        }
        //---FIN DE ANUNCIO
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // Not part of the layout, so it shows only once a rebuild places it in a TableRow.
        aceptar=new Button(getApplicationContext());
        aceptar.setText(getString(R.string.escanear_red));
        mensajeProcesando=findViewById(R.id.mensajeProcesando);
        nombreRed=findViewById(R.id.nombreRed);
        androidVersion=findViewById(R.id.androidVersion);
        procesador=findViewById(R.id.procesador);
        totalMemoria=findViewById(R.id.totalMemoria);
        memoriaDisponible=findViewById(R.id.memoriaDisponible);
        memoriaUsada=findViewById(R.id.memoriaUsada);
        memoriaDisponibleApps=findViewById(R.id.memoriaDisponibleApps);
        tablaIPs=findViewById(R.id.tablaIPs);
        listaNodos=new ArrayList<>();
        listaWidget=new ArrayList<>();
        listaFilas=new ArrayList<>();
        actividad=this;
        androidVersion.setText(getString(R.string.soperativo)+" \n"+getNombreVersionAndroid());
        // Fills the RAM labels once right away; the timer thread refreshes them only after its
        // first 2 s sleep.
        actualizaMemoria();
        escanerRed();
        // onCreate already runs on the main thread, so runOnUiThread runs this block at once
        // rather than queueing it.
        runOnUiThread(new Runnable() {public void run() {
            try {
                Map<String, String> infoCpu=getCPUInfo();

                // Both keys are needed. Because getCPUInfo overwrites repeated keys, "processor"
                // holds the index of the last core listed. For example, cores 0 to 7 leave "7",
                // shown as 7+1 = 8 logical cores. A value that fails to parse gives -1+1 = 0.
                if(infoCpu!=null && infoCpu.size()>0 && infoCpu.get("cpu_model")!=null && infoCpu.get("processor")!=null)
                {
                    procesador.setText(getString(R.string.procesador)+": "+infoCpu.get("cpu_model")+"\n "+getString(R.string.con)+" "+(getNumeroDeCadena(infoCpu.get("processor"))+1)+" "+getString(R.string.logicos));

                }else{
                    procesador.setText(getString(R.string.procesador)+": "+getString(R.string.desconocido));
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        }});
        startTimerThread();

        // The button is removed from its current row first because a view can have only one
        // parent, and escanerRed adds it to a new row.
        aceptar.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v) {

                ((TableRow)aceptar.getParent()).removeView(aceptar);
                escanerRed();
            }
        });

    }
    /**
     * Rebuilds the host table from scratch. Without Wi-Fi it clears the table down to the rescan
     * button and shows the no-network text.
     */
    private void escanerRed()
    {
        if(esConeccionWifi())
        {
            runOnUiThread(new Runnable() {public void run() {

                listaFilas.clear();
                tablaIPs.removeAllViews();
                listaNodos.clear();
                listaWidget.clear();
                // Must run before existeIPlocal and PingWifi, since both depend on the miIp it
                // sets.
                setCurrentSsid(getApplicationContext());
                nombreRed.setText(getString(R.string.red)+": "+ssid);
                mensajeProcesando.setVisibility(View.VISIBLE);
                runOnUiThread(new Runnable() {public void run() {
                    ///si exsite ip local en el servicio entonces empieza el proesso de PING Wifi
                    if(!existeIPlocal()){return;}
                    // Runs the ping sweep and then the ARP merge off the UI thread; the table is
                    // rebuilt only when readAddresses posts back.
                    new PingWifi().execute();

                }});
            }});

        }else{
            // Without Wi-Fi the table is reduced to a single row holding the rescan button, so the
            // user can retry.
            listaFilas.clear();
            tablaIPs.removeAllViews();
            TableRow botonRow=new TableRow(getApplicationContext());
            botonRow.addView(aceptar);
            tablaIPs.addView(botonRow);
            nombreRed.setText(getString(R.string.sinred));
        }
    }
    /**
     * Looks up a vendor by the first three MAC octets joined and upper-cased, e.g.
     * "aa:bb:cc:dd:ee:ff" gives "AABBCC". It expects at least three colon-separated parts. It
     * opens and closes its own Conexion per call, and returns null for a null or empty MAC.
     */
    private SimMac getNombreVendor(String mac)
    {
        SimMac simMac=null;
        Conexion conexion=new Conexion(getApplicationContext());
        if(esCadenaConValor(mac))
        {

            String[] arreglo=mac.split(":");
            simMac=SimMac.getSimMacActivo(getApplicationContext(),(arreglo[0]+arreglo[1]+arreglo[2]).toUpperCase(),conexion);

        }
        conexion.closeDB();
        return simMac;
    }

    /**
     * Returns -1 when the text is not an integer; the exception is only logged.
     */
    private int getNumeroDeCadena(String cadena)
    {
        int entero=-1;
        try{
            entero=Integer.parseInt(cadena);
        }catch (Exception e){
            e.printStackTrace();
        }

        return entero;
    }
    public static boolean esCadenaConValor(String cadena)
    {
        return cadena != null && cadena.length() > 0;
    }
    /**
     * Array order from getTotalRAM: total, free, used (total minus free), and available to apps.
     */
    private void actualizaMemoria()
    {
        String[] ram= getTotalRAM(MainActivity.this);
        totalMemoria.setText(ram[0]);
        memoriaDisponible.setText(ram[1]);
        memoriaUsada.setText(ram[2]);
        memoriaDisponibleApps.setText(ram[3]);
    }
    //-----------------------------------------------------------------
    public void llamaActividad(Class cClase)
    {
        Intent intent = new Intent(MainActivity.this,cClase);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Polls memory every 2 s on a plain thread. The Handler is created on the main thread, so the
     * posted refresh touches the views only there. The loop ends when onDestroy interrupts the
     * thread.
     */
    private void startTimerThread()
    {
        final Handler handler = new Handler();
        Runnable runnable = new Runnable()
        {
            @Override public void run()
            {
                while (true)
                {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        return;
                    }

                    handler.post(new Runnable() {
                        public void run() {
                            actualizaMemoria();
                        }
                    });
                }
            }
        };
        hiloMemoria=new Thread(runnable);
        hiloMemoria.start(); // start the thread immediately
    }
    /**
     * The interrupt wakes the sleeping loop, whose catch returns and ends the thread, so no more
     * refreshes are posted to the destroyed views.
     */
    @Override protected void onDestroy()
    {
        hiloMemoria.interrupt();
        super.onDestroy();
    }


    /**
     * Reads the first two lines of /proc/meminfo, MemTotal and MemFree, in kB. For example,
     * "MemTotal: 3882320 kB" gives 3882320 kB, and 3882320/1048576 is shown as "3.7 GB". Used
     * memory is the difference of the two lines. Slot 3 comes from ActivityManager instead. On an
     * IOException, slots not yet filled stay null.
     */
    public static synchronized String[] getTotalRAM(Context contexto)
    {
        String[] ram=new String[4];//0.-TOTAL RAM  ,1.- RAM DISPONIBLE,2.- RAM CON DATOS ,3.-  RAM DISPONIBLE PARA LAS APPS

        RandomAccessFile mReader = null;
        try
        {
            mReader = new RandomAccessFile("/proc/meminfo", "r");
            String total = mReader.readLine();
            // Each line is scanned for digit runs and the loop keeps overwriting, so the last
            // number on the line is used.
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(total);
            total = "";
            while (m.find())
            {
                total = m.group(1);
            }

            Double memTotal =Double.parseDouble(total);

            ram[0]=getFormatoRAM(memTotal);

            String disponible = mReader.readLine();
            Matcher n = p.matcher(disponible);
            disponible = "";
            while (n.find())
            {
                disponible = n.group(1);
            }

            Double memLibre =Double.parseDouble(disponible);

            ram[1]=getFormatoRAM(memLibre);

            ram[2]=getFormatoRAM(memTotal-memLibre);

            //----------obtengo la cantidad de RAM disponible para uso de UNA APP
            mReader.close();
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) contexto.getSystemService(ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            // availMem is in bytes; dividing by 1024 gives kB, the same unit as meminfo, so
            // getFormatoRAM's thresholds apply.
            memLibre =Double.valueOf(mi.availMem/1024);
            ram[3]=getFormatoRAM(memLibre);

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return ram;
    }

    /**
     * The list is passed to the task, but readAddresses works on the listaNodos field directly.
     */
    public void revisaWifiHostName() {
        new RetrieveValidaWifi().execute(listaNodos);
    }
    /**
     * Background step one: the ping sweep, followed by starting the ARP merge task.
     */
    class PingWifi extends AsyncTask<List<Node>,Void, String>
    {

        /**
         * The list argument is not read; both steps work on the listaNodos field.
         */
        @Override protected String doInBackground(List<Node>... params) {
            pingSegmento();
            revisaWifiHostName();
            return null;
        }

        protected void onPostExecute(String[] result) {

        }
    }
	/**
	 * Background step two: readAddresses merges the ARP table and posts the table build to the UI
	 * thread itself. resp is returned as the empty string it starts with.
	 */
	class RetrieveValidaWifi extends AsyncTask<List<Node>,Void, String>
    {
        String resp="";

        @Override protected String doInBackground(List<Node>... params) {
            readAddresses();

            return resp;
        }

        protected void onPostExecute(String[] result) {

        }
    }
    /**
     * Splits each "key : value" line of /proc/cpuinfo at the colon. trim removes tabs and spaces,
     * and inner spaces become underscores, so "model name" becomes "model_name" and then
     * "cpu_model", with runs of whitespace in its value collapsed. Only the text between the first
     * and second colon is kept as the value. A repeated key such as "processor" keeps its last
     * value.
     */
    public Map<String,String> getCPUInfo() throws IOException
    {
        Map<String, String> cpuInfoMap = new HashMap<String, String>();

        BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"));
        String aLine;
        while ((aLine = br.readLine()) != null)
        {
            String[] elements = aLine.split(":");
            if (elements.length > 1)
            {
                String key = elements[0].trim();
                key = key.replace(" ", "_");

                if (key.equals("model_name"))
                {
                    key = "cpu_model";
                }

                String value = elements[1].trim();

                if (key.equals("cpu_model"))
                {
                    value = value.replaceAll("\\s+", " ");
                }

                cpuInfoMap.put(key, value);

            }
        }
        br.close();
        return cpuInfoMap;
    }
//------------------------------------------------------------------------
    class Node
    {
        String ip;
        String mac;
        String hostname;
        Node(String qip,String qmac)
        {
            ip=qip;
            if(qmac!=null)
            {
                mac=qmac.toUpperCase();
            }else{
                mac="";
            }

            hostname="";

        }
    }
    /**
     * Keeps a row's name field and checkbox together with the MAC they belong to.
     */
    class NodoWidget
    {
        EditText txtNombreEquipo;CheckBox chValido;String mac;
        NodoWidget(String qmac,EditText qtxt,CheckBox qcheck)
        {
            mac=qmac;
            txtNombreEquipo=qtxt;
            chValido=qcheck;
        }
    }
    /**
     * Only checks that the IP is non-empty, not that it has four parts.
     */
    private boolean existeIPlocal()
    {
        return miIp!=null && miIp.length()>0;
    }

    private void pingSegmento()
    {
        listaNodos.clear();
        String[] segmento=miIp.split("\\.");
        String ips=segmento[0]+"."+segmento[1]+"."+segmento[2]+".";

        for (int i = 1; i <255; i++)
        {
            try
            {
                InetAddress host = InetAddress.getByName(ips+i);
                if (host.isReachable(10))
                {
                    // A reachable host is kept only when getHostName returns the address text
                    // itself, so its hostname field then holds the IP string.
                    if(host==null || host.getHostAddress().equals(host.getHostName()))
                    {
                        Node node=new Node(host.getHostAddress(),null);
                        node.hostname=host.getHostName();
                        listaNodos.add(node);
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }


    }
    private String getIpV6(InetAddress ia)
    {

        StringBuilder stringBuilder=new StringBuilder();
        for(byte b:ia.getAddress())
        {
            stringBuilder.append(Integer.toHexString(b & 0xff)+":");
        }
        if(stringBuilder.length()>0)
        {
            stringBuilder.deleteCharAt(stringBuilder.length()-1);
        }
        System.out.println("ip: "+stringBuilder.toString());
        return stringBuilder.toString();
    }
    /**
     * Starts a list with this device (miIp, miMac) and adds every ARP entry that has a usable MAC.
     * Each pinged node takes the MAC of the ARP entry with the same IP, and that entry is dropped.
     * The leftovers, meaning ARP-only hosts and the device itself unless it was pinged, are
     * appended to listaNodos. poseeMAC records whether the ARP table gave any MAC, and it decides
     * whether the MAC and OK columns are built.
     */
    private void readAddresses()
    {
        List<Node>listaTODOS=new ArrayList<>();
        listaTODOS.add(new Node(miIp,miMac));//AGREGO EL NODO PROPIO

        BufferedReader br = null;
        boolean poseeMAC=false;
        try
        {
            br = new BufferedReader(new FileReader("/proc/net/arp"));

            for (String line; (line = br.readLine()) != null;)
            {
                // /proc/net/arp columns are IP, HW type, Flags, HW address, Mask and Device, so
                // index 3 is the MAC. The header line splits into "IP","address","HW","type",…, so
                // its index 3 is "type", which fails the MAC pattern and is skipped.
                String[] data = line.split(" +");
                if ((data != null) && (data.length >= 4))
                {
                    String macAddress = data[3];
                    // '.' accepts any character, so any 17-character colon pattern passes; entries
                    // with an all-zero address are dropped.
                    if (macAddress.matches("..:..:..:..:..:..") && !macAddress.equals("00:00:00:00:00:00"))
                    {
                        String ipAddress = data[0];
                        listaTODOS.add(new Node(ipAddress,macAddress));
                        poseeMAC=true;
                    }
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        } finally  {
            try {
                if(br!=null){br.close();}
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Matched ARP entries are removed so that the addAll below appends only hosts the ping did
        // not find, without duplicating rows.
        List<Node> listaDelete=new ArrayList<>();
        for(Node nodo:listaNodos)
        {
            for(Node todos:listaTODOS)
            {
                if(nodo.ip.equals(todos.ip))
                {
                    nodo.mac=todos.mac.toUpperCase();//vincula mac con ip
                    listaDelete.add(todos);
                    break;
                }
            }
            //limpia lista TODOS
            if(listaDelete.size()>0)
            {
                for(Node delTodos:listaDelete)
                {
                    listaTODOS.remove(delTodos);
                }
            }
        }
        listaNodos.addAll(listaTODOS);
        final boolean finalPoseeMAC=poseeMAC;
        // The table is built on the UI thread because readAddresses runs inside an AsyncTask.
        runOnUiThread(new Runnable()
        {
            @SuppressWarnings("deprecation") @Override public void run()
            {
                Conexion conexion=new Conexion(getApplicationContext());
                // Saved user entries are loaded once per build and searched per row below.
                List<SimMacUsuarios> listaDemacUsuarios=(List<SimMacUsuarios>) conexion.getListaMac("sim_mac_usuarios",new SimMacUsuarios());
                conexion.closeDB();
                tablaIPs.addView(getTituloTabla(finalPoseeMAC));
                for(int i=0;i < listaNodos.size();i++)
                {
                    TableRow fila=new TableRow(getApplicationContext());
                    listaFilas.add(fila);
                    //--NUMERO
                    TextView txtNo=getTextViewTabla(""+(i+1));
                    fila.addView(txtNo);
                    txtNo.getLayoutParams().height=TableRow.LayoutParams.MATCH_PARENT;
                    txtNo.getLayoutParams().width=TableRow.LayoutParams.WRAP_CONTENT;
                    txtNo.setGravity(Gravity.CENTER);
                    //--MAC
                    TextView txtMac=getTextViewTabla(listaNodos.get(i).mac);
                    if(finalPoseeMAC)
                    {
                        fila.addView(txtMac);
                        txtMac.getLayoutParams().height=TableRow.LayoutParams.MATCH_PARENT;
                        txtMac.getLayoutParams().width=TableRow.LayoutParams.WRAP_CONTENT;
                    }

                    //--IP
                    TextView txtIP=getTextViewTabla(listaNodos.get(i).ip);
                    fila.addView(txtIP);
                    txtIP.getLayoutParams().height=TableRow.LayoutParams.MATCH_PARENT;
                    txtIP.getLayoutParams().width=TableRow.LayoutParams.WRAP_CONTENT;
                    txtIP.setGravity(Gravity.CENTER);
                    //--nombre hostname
                    EditText txtEditaNombre=new EditText(actividad);
                    txtEditaNombre.setBackgroundResource(R.drawable.borde_celda_alerta);
                    txtEditaNombre.setText(listaNodos.get(i).hostname);
                    txtEditaNombre.setTextSize(14);
                    txtEditaNombre.setTextColor(Color.WHITE);
                    txtEditaNombre.setTag(listaNodos.get(i).mac);
                    fila.addView(txtEditaNombre);
                    txtEditaNombre.getLayoutParams().height=TableRow.LayoutParams.MATCH_PARENT;
                    txtEditaNombre.getLayoutParams().width=TableRow.LayoutParams.WRAP_CONTENT;

                    final CheckBox chValido=new CheckBox(actividad);
                    chValido.setTag(listaNodos.get(i).mac);

                    // The button carries references to every cell of its row, so its click handler
                    // can recolor the whole row without looking the cells up.
                    final BottonOk btnOk=new BottonOk(actividad);
                    btnOk.chValido=chValido;
                    btnOk.txtNo=txtNo;
                    btnOk.txtIP=txtIP;
                    btnOk.txtMac=txtMac;
                    btnOk.txtEditaNombre=txtEditaNombre;

                    btnOk.setImageDrawable(getResources().getDrawable(R.drawable.aceptar));
                    btnOk.setBackgroundResource(R.drawable.borde_celda_alerta);
                    btnOk.setTag(listaNodos.get(i).mac);

                    btnOk.setPadding(15,15,15,15);

                    TableRow.LayoutParams layoutParam = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
                    LinearLayout linear=new LinearLayout(getApplicationContext());
                    linear.setBackgroundResource(R.drawable.borde_celda_alerta);
                    linear.addView(chValido,layoutParam);
                    linear.addView(btnOk,new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT));
                    // Without ARP MACs, rows hold only number, IP and name, matching the header
                    // built by getTituloTabla(false).
                    if(finalPoseeMAC)
                    {
                        fila.addView(linear,new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));//---fin boton
                    }
                    btnOk.setOnClickListener(new View.OnClickListener()
                    {
                        @Override public void onClick(View v)
                        {
                            BottonOk btn=(BottonOk)v;
                            // Rows without a MAC have nothing to key on, so they are not saved.
                            if(!esCadenaConValor(btn.getTag().toString())){return;}
                            //guarda mac si es correcta
                            Conexion conexion=new Conexion(getApplicationContext());
                            // A null lookup result means no record exists for this MAC yet, so the
                            // save becomes an insert.
                            SimMacUsuarios macUsuarios=SimMacUsuarios.getSimMacUsuario(getApplicationContext(),btn.getTag().toString().toUpperCase(),conexion);

                            boolean esInsert=false;
                            if(macUsuarios==null)
                            {
                                esInsert=true;
                                macUsuarios=new SimMacUsuarios();
                                macUsuarios.setMac(btn.getTag().toString().toUpperCase());

                            }
                            macUsuarios.setValido(btn.chValido.isChecked()?1:0);
                            macUsuarios.setHostname(btn.txtEditaNombre.getText().toString());
                            // Either path is treated as saved when the result is above 0;
                            // otherwise the row keeps its colors.
                            long resultado=esInsert?conexion.insertaRegistro("sim_mac_usuarios",macUsuarios.getMac(),macUsuarios):SimMacUsuarios.macUpdate(getApplicationContext(),macUsuarios);
                            if(resultado>0)//el registro se guardó (insertado o actualizado)
                            {
                                // A checked row gets the normal border and an unchecked one the
                                // alert border, the same rule used when the row was built.
                                if(btn.chValido.isChecked())
                                {
                                    btn.txtNo.setBackgroundResource(R.drawable.borde_celda);
                                    btn.txtMac.setBackgroundResource(R.drawable.borde_celda);
                                    btn.txtIP.setBackgroundResource(R.drawable.borde_celda);
                                    btn.txtEditaNombre.setBackgroundResource(R.drawable.borde_celda);
                                    btn.chValido.setBackgroundResource(R.drawable.borde_celda);
                                    btn.setBackgroundResource(R.drawable.borde_celda);
                                }else{
                                    btn.txtNo.setBackgroundResource(R.drawable.borde_celda_alerta);
                                    btn.txtMac.setBackgroundResource(R.drawable.borde_celda_alerta);
                                    btn.txtIP.setBackgroundResource(R.drawable.borde_celda_alerta);
                                    btn.txtEditaNombre.setBackgroundResource(R.drawable.borde_celda_alerta);
                                    btn.chValido.setBackgroundResource(R.drawable.borde_celda_alerta);
                                    btn.setBackgroundResource(R.drawable.borde_celda_alerta);

                                }
                            }
                            conexion.closeDB();
                        }
                    });

                    tablaIPs.addView(fila);
                    fila.getLayoutParams().height=TableRow.LayoutParams.WRAP_CONTENT;
                    fila.getLayoutParams().width=TableRow.LayoutParams.MATCH_PARENT;

                    // Keeps the row's widgets reachable by MAC after the build.
                    listaWidget.add(new NodoWidget(listaNodos.get(i).mac,txtEditaNombre,chValido));

                    boolean esyo=false;
                    // Name precedence for a row: this device gets "soy_yo" and is pre-checked,
                    // another host gets the vendor name if the lookup finds one, and a saved user
                    // entry then overrides either.
                    if(UtilSIM.esCadenaObligatoria(listaNodos.get(i).mac))
                    {
                        // Both sides are upper-cased MACs: Node upper-cases its own, and
                        // setCurrentSsid upper-cases miMac.
                        if(listaNodos.get(i).mac.equals(miMac))////-----si la mac eres la mia
                        {
                            txtEditaNombre.setText(getString(R.string.soy_yo));
                            chValido.setChecked(true);

                            txtNo.setBackgroundResource(R.drawable.borde_celda);
                            txtMac.setBackgroundResource(R.drawable.borde_celda);
                            txtIP.setBackgroundResource(R.drawable.borde_celda);
                            txtEditaNombre.setBackgroundResource(R.drawable.borde_celda);
                            chValido.setBackgroundResource(R.drawable.borde_celda);
                            btnOk.setBackgroundResource(R.drawable.borde_celda);

                            esyo=true;
                        }


                    }
                    if(!esyo)
                    {
                        SimMac mac=getNombreVendor(listaNodos.get(i).mac);////obtiene el nombre del fabricante mediente la mac
                        if(mac!=null)
                        {
                            txtEditaNombre.setText(mac.getEmpresa().toString());
                        }


                    }

                    // The first saved record with the same MAC supplies the name and valid flag.
                    // An unchecked saved record leaves the alert background the cells were created
                    // with.
                    for(SimMacUsuarios mu:listaDemacUsuarios)
                    {
                        if(mu.getMac().equals(listaNodos.get(i).mac))
                        {
                            txtEditaNombre.setText(mu.getHostname());
                            boolean checado=mu.getValido()==1;
                            chValido.setChecked(checado);
                            if(chValido.isChecked())
                            {

                                txtNo.setBackgroundResource(R.drawable.borde_celda);
                                txtMac.setBackgroundResource(R.drawable.borde_celda);
                                txtIP.setBackgroundResource(R.drawable.borde_celda);
                                txtEditaNombre.setBackgroundResource(R.drawable.borde_celda);
                                chValido.setBackgroundResource(R.drawable.borde_celda);
                                btnOk.setBackgroundResource(R.drawable.borde_celda);
                            }
                            break;
                        }
                    }
                }
                //--boton aceptar
                TableRow botonRow=new TableRow(getApplicationContext());
                botonRow.addView(aceptar);
                tablaIPs.addView(botonRow);
                botonRow.getLayoutParams().width = TableRow.LayoutParams.MATCH_PARENT;
                botonRow.setGravity(Gravity.CENTER);
                mensajeProcesando.setVisibility(View.GONE);

            }
        });
    }
    /**
     * Header cells must follow the same column order and the same poseeMAC switch as the rows
     * built in readAddresses.
     */
    private TableRow getTituloTabla(boolean poseeMAC)
    {
        TableRow fila=new TableRow(getApplicationContext());
        //--TITULOS-NO
        TextView txtNo=getTextViewTabla(getString(R.string.numero));
        txtNo.setBackgroundResource(R.drawable.borde_titulo);
        txtNo.setGravity(Gravity.CENTER);
        txtNo.setTextColor(Color.WHITE);
        fila.addView(txtNo);
        //--TITULOS-MAC
        if(poseeMAC)
        {
            TextView txtMacTituloTabla=getTextViewTabla("MAC");
            txtMacTituloTabla.setBackgroundResource(R.drawable.borde_titulo);
            txtMacTituloTabla.setGravity(Gravity.CENTER);
            txtMacTituloTabla.setTextColor(Color.WHITE);
            fila.addView(txtMacTituloTabla);
        }
        //--TITULOS-IP
        TextView txtIPTituloTabla=getTextViewTabla("IP");
        txtIPTituloTabla.setBackgroundResource(R.drawable.borde_titulo);
        txtIPTituloTabla.setGravity(Gravity.CENTER);
        txtIPTituloTabla.setTextColor(Color.WHITE);
        fila.addView(txtIPTituloTabla);
        //--TITULOS-HOSTNAME
        TextView txtHostTituloTabla=getTextViewTabla(getString(R.string.hostname));
        txtHostTituloTabla.setBackgroundResource(R.drawable.borde_titulo);
        txtHostTituloTabla.setGravity(Gravity.CENTER);
        txtHostTituloTabla.setTextColor(Color.WHITE);
        fila.addView(txtHostTituloTabla);
        //--TITULOS-BOTON
        if(poseeMAC)
        {
            TextView btnTituloTabla=getTextViewTabla("OK");
            btnTituloTabla.setBackgroundResource(R.drawable.borde_titulo);
            btnTituloTabla.setGravity(Gravity.CENTER);
            btnTituloTabla.setTextColor(Color.WHITE);
            fila.addView(btnTituloTabla);
        }
        return fila;
    }
    /**
     * Image button that holds the cells of its own row for the click handler in readAddresses.
     */
    public class BottonOk extends AppCompatImageButton
    {
        CheckBox chValido;
        EditText txtEditaNombre;
        TextView txtMac,txtIP,txtNo;
        public BottonOk(Context context)
        {
            super(context);
        }
    }
    /**
     * Cells start with the alert border; rows switch to the normal border only when marked valid
     * or identified as this device.
     */
    private TextView getTextViewTabla(String texto)
    {
        TextView txt=new TextView(getApplicationContext());
        txt.setGravity(Gravity.CENTER);
        txt.setText(String.valueOf(texto));
        txt.setBackgroundResource(R.drawable.borde_celda_alerta);
        txt.setTextColor(Color.WHITE);
        txt.setTextSize(14);
        return txt;
    }
    /**
     * True only if the Wi-Fi network is connected and WifiInfo reports a non-empty SSID.
     */
    private boolean esConeccionWifi()
    {
        Context context=getApplicationContext();
        //verifica si hay conexion wifi
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if(networkInfo!=null && networkInfo.isConnected())
        {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            WifiConfiguration wifiConfig = new WifiConfiguration();
            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.Q)
            {
                MacAddress mac=wifiConfig.getRandomizedMacAddress();
                System.out.println("mac:"+mac.toString());
            }

            if(wifiInfo!=null && !wifiInfo.getSSID().equals("")){return true;}
        }
        return false;
    }

    /**
     * Set by setCurrentSsid; when Wi-Fi is not connected they keep the values of the previous
     * call.
     */
    private String ssid;
    private String miIp;
    private String miMac;
    /**
     * Reads the SSID, the IP (Formatter turns WifiInfo's int into dotted form) and this device's
     * MAC. The platform reports an unknown SSID placeholder when location access is missing, so an
     * empty or "UNKNOWN" SSID triggers the permission requests.
     */
    public void setCurrentSsid(Context context) {


        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo == null || !networkInfo.isConnected()) return;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null && !wifiInfo.getSSID().equals("")) {
            ssid = wifiInfo.getSSID();
            miIp=Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
            // Upper-cased so it compares equal to Node MACs, which are upper-cased in the
            // constructor.
            miMac=wifiInfo.getMacAddress().toUpperCase();
            if(!UtilSIM.esCadenaObligatoria(ssid) || ssid.toUpperCase().contains("UNKNOWN"))
            {
                revisaPermisoLocalizacion();
                revisaPermisoEstadoRed();
            }

        }

    }
    /**
     * Both branches make the same request with request code 1; no rationale is shown before it.
     */
    private void revisaPermisoLocalizacion()
    {
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,  Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            } else {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},1);
            }
        }
    }
    /**
     * Same pattern as revisaPermisoLocalizacion, for the Wi-Fi state permission.
     */
    private void revisaPermisoEstadoRed()
    {
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,  Manifest.permission.ACCESS_WIFI_STATE)) {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_WIFI_STATE}, 1);
            } else {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_WIFI_STATE},1);
            }
        }
    }

    /**
     * Takes kB and picks the largest unit whose value is strictly above 1, with at most two
     * decimals. For example, 512000 kB gives "500 MB". Exactly 1048576 kB gives gb = 1, which is
     * not above 1, so it shows "1024 MB".
     */
    public static String getFormatoRAM(Double totalRAM)
    {
        String totales="";
        Double mb=totalRAM/(1024);
        Double gb=totalRAM/(1048576);
        Double tb=totalRAM/(1073741824);
        DecimalFormat precision=new DecimalFormat("#.##");//para poner 2 decimales
        if(tb>1)
        {
            totales=precision.format(tb).concat(" TB");
        }else if(gb>1)
        {
            totales=precision.format(gb).concat(" GB");
        }else if (mb>1){
            totales=precision.format(mb).concat(" MB");
        }else{
            totales=precision.format(totalRAM).concat(" KB");
        }
        return totales;
    }
    /**
     * Walks the Build.VERSION_CODES constants by reflection and appends every name whose value
     * equals SDK_INT, e.g. "Android : 10 : Q" on API 29. The object passed to getInt is ignored
     * for static fields, and a constant that fails to read keeps -1 and never matches.
     */
    public static String getNombreVersionAndroid()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("Android : ").append(Build.VERSION.RELEASE);

        Field[] fields = Build.VERSION_CODES.class.getFields();
        for (Field field : fields)
        {
            String fieldName = field.getName();
            int fieldValue = -1;
            try
            {
                fieldValue = field.getInt(new Object());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            if (fieldValue == Build.VERSION.SDK_INT)
            {
                builder.append(" : ").append(fieldName);
            }
        }
        return builder.toString();
    }

	//************MENU
	@Override public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_home, menu);
		return true;}
	/**
	 * "about" opens the about screen through llamaActividad, which also finishes this activity;
	 * "salir" finishes and then ends the process.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.about:
			{
                llamaActividad(AcercaDeAboutActivity.class);
				return true;
			}
			case R.id.salir:
			{
				this.finish();
				System.exit(0);
			}

			default:return false;
		}
    }
    public void registerNetworkCallback()
    {
        // A one-element array because the anonymous callback can only change a variable through an
        // effectively final reference.
        boolean[] isNetworkConnected = {false};
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback()
            {
                @Override public void onAvailable(@NonNull Network network){isNetworkConnected[0]=true;}
                @Override public void onLost(@NonNull Network network) {isNetworkConnected[0]=false;}
            });
        }
        catch (Exception e){}}
}
