package sim.system.monitorsistema.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

import sim.system.monitorsistema.modelo.InterfaceObjetoSim;
import sim.system.monitorsistema.modelo.UtilSIM;

/**
 * Data access over the single SQLiteDatabase held by SqliteHelperSIM. The model objects passed in
 * must implement InterfaceObjetoSim, which supplies both the ContentValues to write and the
 * cursor-to-list mapping.
 */
public class Conexion {

	private Context context;

	private SqliteHelperSIM helperSIM;

	private SQLiteDatabase db;
	
	

	public Conexion(Context context){
		this.context = context;
		try {
			// Must run before the helper is built, because the helper's constructor builds its
			// file path from DB_PATH. If it has not run, the path begins with "null/".
			SqliteHelperSIM.setVariablesEntorno(context);
			helperSIM = new SqliteHelperSIM(context);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}



	/**
	 * Neither open method opens anything. Both point db at the handle the helper already opened
	 * read-write, so reads and writes share one connection.
	 */
	public void openReadableDB() {
		db = helperSIM.myDataBase;
	}

	private void openWriteableDB() {
		db = helperSIM.myDataBase;
	}

	/**
	 * This closes the helper's shared handle. Queries through this Conexion after this call run on
	 * a closed database.
	 */
	public void closeDB() {
		if (db != null)
			db.close();
	}



	public long insertaRegistro(String tabla, String columnaId, Object objeto) {
		long nuevaId;
		openWriteableDB();
		ContentValues registroNuevo = ((InterfaceObjetoSim) objeto).getMapperContentValues();

		// Drops the id column so SQLite assigns the key. SQLiteDatabase.insert returns the new row
		// id, or -1 on failure.
		registroNuevo.remove(columnaId);
		nuevaId = db.insert(tabla, null, registroNuevo);
		return nuevaId;
	}

	public Object getListaRegistro(String tabla, Object objeto, String id, String activo) {
		InterfaceObjetoSim interfaceObjetoSim = (InterfaceObjetoSim) objeto;

		openReadableDB();
		String condicionSelect = null;
        int intId = UtilSIM.getIntCadena(id);

		// The id string is also the bound value. So "-1" gives "tabla_id > -1", which matches
		// every row with a non-negative id.
		if (id.equals("-1")) {
            condicionSelect = tabla + "_id > ?";
		} else if(intId >= 0){
            condicionSelect = tabla+"_id= ?";
		}

		Cursor cursor = null;
        String[] args = null;
		// The placeholders and args must stay in the same order: id first, then activo.
		if(activo != null && activo.length() > 0){
            condicionSelect = condicionSelect + " and activo=?";

            args = new String[]{id, activo};
            
		} else {

            args = new String[]{id};

            
		}
        cursor = db.query(tabla,
                null, // Las columnas a devolver (columnas != null ? columnas : null)
                condicionSelect, // Condiciones del where (con parámetros)
                args, // Valores a sustituir en los parámetros de la condición
                null, // Agrupar con GRUPY BY
                null, // Condición HAVING para GRUPY BY
                null); // Cláusula ORDER BY
		
		// The model builds the list from the cursor. SimMac and SimMacUsuarios close the cursor
		// when done.
		return interfaceObjetoSim.getListaObjetoSIM(cursor);
	}


    /**
     * clave is concatenated into the SQL as a column name and only valor is bound, so clave must
     * come from code.
     */
    public Object getListaMacXValue(String tabla, Object objeto, String clave, String valor) {
        InterfaceObjetoSim interfaceObjetoSim = (InterfaceObjetoSim) objeto;

        openReadableDB();
        String condicionSelect = clave+"=?";

        String args[] = null;

        args = new String[]{valor};

        Cursor cursor = null;
        cursor = db.query(tabla,
                null, // Las columnas a devolver (columnas != null ? columnas : null)
                condicionSelect, // Condiciones del where (con parámetros)
                args, // Valores a sustituir en los parámetros de la condición
                null, // Agrupar con GRUPY BY
                null, // Condición HAVING para GRUPY BY
                null); // Cláusula ORDER BY

        return interfaceObjetoSim.getListaObjetoSIM(cursor);
    }


    public Object getListaMac(String tabla, Object objeto) {
        InterfaceObjetoSim interfaceObjetoSim = (InterfaceObjetoSim) objeto;

        openReadableDB();

        Cursor cursor = null;
        cursor = db.query(tabla,
                null, // Las columnas a devolver (columnas != null ? columnas : null)
                null, // Condiciones del where (con parámetros)
                null, // Valores a sustituir en los parámetros de la condición
                null, // Agrupar con GRUPY BY
                null, // Condición HAVING para GRUPY BY
                null); // Cláusula ORDER BY

        return interfaceObjetoSim.getListaObjetoSIM(cursor);
    }


    public Object getListaTabla(String tabla, Object objeto, String condicionSelect, String[] args) {
        InterfaceObjetoSim interfaceObjetoSim = (InterfaceObjetoSim) objeto;

        openReadableDB();

        Cursor cursor = db.query(tabla,
                null, // Las columnas a devolver (columnas != null ? columnas : null)
                condicionSelect, // Condiciones del where (con parámetros)
                args, // Valores a sustituir en los parámetros de la condición
                null, // Agrupar con GRUPY BY
                null, // Condición HAVING para GRUPY BY
                null); // Cláusula ORDER BY

        return interfaceObjetoSim.getListaObjetoSIM(cursor);
    }

    public Object getListaTablaQuery(String sql, Object objeto, String[] args) {
        InterfaceObjetoSim interfaceObjetoSim = (InterfaceObjetoSim) objeto;

        openReadableDB();

        // The sql runs as given. Each ? is bound from args in order.
        Cursor cursor = db.rawQuery(sql, args);

        return interfaceObjetoSim.getListaObjetoSIM(cursor);
    }

	/**
	 * Actualiza el registro de la tabla cuyo id (columna tabla + "_id") coincide con el dado.
	 *
	 * @param tabla
	 * @param objeto
	 * @return numero de registros actualizados
	 */

	public long updateRegistroSIM(String tabla, Object objeto, String idUpdate) {

		openWriteableDB();

        String condicionUpdate = tabla+"_id= ?";



		InterfaceObjetoSim interfaceObjetoSim = (InterfaceObjetoSim) objeto;

		// Writes every column from getMapperContentValues to rows whose id matches. For example,
		// tabla "sim_mac" gives "sim_mac_id= ?". Returns the count of rows updated.
		return db.update(tabla, interfaceObjetoSim.getMapperContentValues(), condicionUpdate, new String[]{idUpdate});


	}

    public long updateRegistroMacSIM(String tabla, Object objeto, String macUpdate) {

        openWriteableDB();

        String condicionUpdate = "mac= ?";



        InterfaceObjetoSim interfaceObjetoSim = (InterfaceObjetoSim) objeto;

        // Matches on the exact mac text, so the caller must pass it in the same case as stored.
        return db.update(tabla, interfaceObjetoSim.getMapperContentValues(), condicionUpdate, new String[]{macUpdate});


    }

	public SQLiteDatabase getDb() {
		return db;
	}

	public void setDb(SQLiteDatabase db) {
		this.db = db;
	}

}
