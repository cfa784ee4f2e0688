/*
 * Lets Conexion write an object as ContentValues and read cursor rows back as objects.
 */
package sim.system.monitorsistema.modelo;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

public interface InterfaceObjetoSim {

	ContentValues getMapperContentValues();

	List<Object> getListaObjetoSIM(Cursor c);
	
}
