/*
 * Represents one row of sim_mac_usuarios, with mac, hostname and an integer valido, mapped to
 * ContentValues for writes and rebuilt from cursor rows. Its static helpers use Conexion to fetch
 * the first row for a mac and to rewrite the row whose mac column matches, always upper-casing the
 * mac used in the lookup.
 */
package sim.system.monitorsistema.modelo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sim.system.monitorsistema.db.Conexion;

public class SimMacUsuarios implements InterfaceObjetoSim,Serializable{

    private String mac;
    private String hostname;
    private int valido;


    public SimMacUsuarios(){
        mac="";
        hostname="";
        valido=0;
    }

    @Override
    public ContentValues getMapperContentValues() {
        ContentValues values = new ContentValues();

        values.put("mac", mac);
        values.put("hostname", hostname);
        values.put("valido", valido);

        return values;
    }

    @Override
    public List<Object> getListaObjetoSIM(Cursor c) {

        List<Object> list = new ArrayList<Object>();
        if(c!= null && c.getCount()>0){
            for(int i = 0; i < c.getCount();i++ ){
                SimMacUsuarios usuario = new SimMacUsuarios();
                // Advance before reading, since a fresh cursor sits before its first row.
                c.moveToNext();

                usuario.setMac(c.getString(c.getColumnIndex("mac")));
                usuario.setHostname(c.getString(c.getColumnIndex("hostname")));
                // valido is read with getInt to match the integer written by
                // getMapperContentValues.
                usuario.setValido(c.getInt(c.getColumnIndex("valido")));


                list.add(usuario);

            }

        }
        c.close();
        return list;
    }

    public static SimMacUsuarios getSimMacUsuario(final Context context, String mac, Conexion conexion){

        SimMacUsuarios item = null;
        SimMacUsuarios simMacUsuarios = new SimMacUsuarios();
        // The mac is upper-cased, so "aa:bb" is looked up as "AA:BB", and stored values must be in
        // upper case to match; returns null when no row matches.
        List<Object> lista =  (List<Object>)conexion.getListaMacXValue("sim_mac_usuarios", simMacUsuarios, "mac", mac.toUpperCase());
        simMacUsuarios=null;
        if(lista.size()>0){
            item = (SimMacUsuarios) lista.get(0);
        }
        return item;
    }

    /**
     * Each call opens its own Conexion and closes it afterwards; returns the number of rows
     * updated, which is 0 when no row has that mac.
     */
    public static long macUpdate(final Context context, SimMacUsuarios simMacUsuarios){
        Conexion con = new Conexion(context);
       // The where clause uses the upper-cased mac, but the mac column is rewritten with the
       // object's value as held, with no case change.
       long registrosActualizados = con.updateRegistroMacSIM("sim_mac_usuarios", simMacUsuarios, simMacUsuarios.getMac().toUpperCase());
        con.closeDB();
        con = null;
        return registrosActualizados;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public int getValido() {
        return valido;
    }

    public void setValido(int valido) {
        this.valido = valido;
    }
}
