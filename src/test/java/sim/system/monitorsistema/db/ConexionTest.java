/*
 * Exercises Conexion against a fresh copy of the bundled database. Deleting the copy and opening a
 * Conexion must recreate it. Then sim_mac is read and updated, and a sim_mac_usuarios row is
 * inserted, found and updated before the connection is closed.
 */
package sim.system.monitorsistema.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import sim.system.monitorsistema.modelo.SimMac;
import sim.system.monitorsistema.modelo.SimMacUsuarios;

@RunWith(RobolectricTestRunner.class)
public class ConexionTest
{
    @SuppressWarnings("unchecked")
    @Test public void copiaLaBaseYConsultaInsertaYActualiza()
    {
        Context context=RuntimeEnvironment.getApplication();
        SqliteHelperSIM.setVariablesEntorno(context);
        File copia=new File(SqliteHelperSIM.getBaseDatosURL());
        copia.delete();
        Conexion conexion=new Conexion(context);
        // Constructing a Conexion is enough to copy the database back.
        assertTrue(copia.exists());

        // sim_mac: a vendor by its first three bytes, matched exactly; every row with "-1"; one by id.
        assertEquals("Cisco Systems, Inc",SimMac.getSimMacActivo(context,"00000C",conexion).getEmpresa());
        assertNull(SimMac.getSimMacActivo(context,"00000c",conexion));
        assertEquals(32530,((List<Object>)conexion.getListaRegistro("sim_mac",new SimMac(),"-1",null)).size());
        List<Object> primera=(List<Object>)conexion.getListaRegistro("sim_mac",new SimMac(),"1",null);
        assertEquals(1,primera.size());
        SimMac simMac=(SimMac)primera.get(0);
        simMac.setEmpresa("Otra empresa");
        // updateRegistroSIM returns the number of rows changed, 1 here, and the new empresa is
        // then found by the row's own MAC.
        assertEquals(1,conexion.updateRegistroSIM("sim_mac",simMac,"1"));
        assertEquals("Otra empresa",SimMac.getSimMacActivo(context,simMac.getMac(),conexion).getEmpresa());

        // sim_mac_usuarios: insert, look up by MAC in any case, update through the static call.
        SimMacUsuarios usuario=new SimMacUsuarios();
        usuario.setMac("AA:BB:CC:00:11:22");
        usuario.setHostname("impresora");
        usuario.setValido(1);
        // insertaRegistro returns a positive value on success; the id column name is passed
        // alongside the table name.
        assertTrue(conexion.insertaRegistro("sim_mac_usuarios","sim_mac_usuarios_id",usuario)>0);
        // Unlike the sim_mac prefix lookup, this one finds the upper-case stored MAC from a
        // lower-case query.
        SimMacUsuarios guardado=SimMacUsuarios.getSimMacUsuario(context,"aa:bb:cc:00:11:22",conexion);
        assertEquals("impresora",guardado.getHostname());
        guardado.setHostname("router");
        guardado.setValido(0);
        // macUpdate takes only the context, not the open Conexion, yet reading back through that
        // connection still shows the change.
        assertEquals(1,SimMacUsuarios.macUpdate(context,guardado));
        guardado=SimMacUsuarios.getSimMacUsuario(context,"AA:BB:CC:00:11:22",conexion);
        assertEquals("router",guardado.getHostname());
        assertEquals(0,guardado.getValido());
        // A MAC that differs only in the last digit finds nothing.
        assertNull(SimMacUsuarios.getSimMacUsuario(context,"AA:BB:CC:00:11:23",conexion));
        conexion.closeDB();
        // After closeDB the underlying database reports itself closed.
        assertFalse(conexion.getDb().isOpen());
    }
}
