/*
 * Represents one row of the sim_mac table, with its mac and empresa columns, converting to
 * ContentValues for writes and building lists from query cursors. The static helpers go through
 * Conexion: one reads the first row matching a mac, the other rewrites a row keyed by its mac.
 */
package sim.system.monitorsistema.modelo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sim.system.monitorsistema.db.Conexion;

public class SimMac implements InterfaceObjetoSim,Serializable{

    private static final long serialVersionUID = -3074358557775288832L;


    private String mac;
    private String empresa;

    public SimMac(){
        mac="";
        empresa="";
    }

    @Override
    public ContentValues getMapperContentValues() {
        ContentValues values = new ContentValues();

        values.put("mac", mac);
        values.put("empresa", empresa);

        return values;
    }

    @Override
    public List<Object> getListaObjetoSIM(Cursor c) {

        List<Object> list = new ArrayList<Object>();
        if(c!= null && c.getCount()>0){
            for(int i = 0; i < c.getCount();i++ ){
                SimMac simMac = new SimMac();
                // The cursor starts before the first row, so moveToNext comes before each read;
                // the loop runs getCount times.
                c.moveToNext();

                simMac.setMac(c.getString(c.getColumnIndex("mac")));
                simMac.setEmpresa(c.getString(c.getColumnIndex("empresa")));


                list.add(simMac);

            }

        }
        c.close();
        return list;
    }

    public static SimMac getSimMacActivo(final Context context, String mac, Conexion conexion){

        SimMac item = null;
        SimMac simMacConsulta= new SimMac();
        // The empty instance serves only as the row factory; the mac is matched exactly, with no
        // case change.
        List<Object> lista =  (List<Object>)conexion.getListaMacXValue("sim_mac", simMacConsulta, "mac", mac);
        simMacConsulta = null;
        if(lista.size()>0){
            item = (SimMac) lista.get(0);
        }
        return item;
    }

    public static void macUpdate(final Context context, SimMac simMac){
        Conexion con = new Conexion(context);
        // updateRegistroSIM matches the column sim_mac_id against the mac string, for example
        // sim_mac_id = 'AA:BB'; the count of updated rows is discarded.
        con.updateRegistroSIM("sim_mac", simMac, String.valueOf(simMac.getMac()));
        con.closeDB();
        con = null;
    }



    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }



}
