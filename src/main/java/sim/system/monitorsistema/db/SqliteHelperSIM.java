/*
 * Provides the app's SQLite database by copying a prebuilt dbase.db from the assets into the files
 * directory the first time, then opening that copy read-write into myDataBase, which Conexion uses
 * directly. setVariablesEntorno must run before the constructor, because every path here is built
 * from the static DB_PATH and IMG_PATH it fills in. The constructor checks for the file, copies it
 * when absent and then opens it; close shuts both myDataBase and the database the base class
 * manages.
 */
package sim.system.monitorsistema.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SqliteHelperSIM extends SQLiteOpenHelper {

	private Context mycontext;
	/**
	 * Set once by setVariablesEntorno; while it is still null, paths resolve to "null/dbase.db".
	 */
	public static String DB_PATH;
	public static String IMG_PATH;
	public static String RAIZ_PATH;
	public static String RUTA_COMPLETA_BD;
	public static String DB_NAME = "dbase.db" ;// Database name
	public SQLiteDatabase myDataBase;

	public SqliteHelperSIM(Context context) throws IOException {

		super(context, DB_NAME, null, 1);// 1 is the database version
		this.mycontext = context;
		if(checkdatabase()){
			System.out.println("Database exists");
			opendatabase();
		}
		else{
			System.out.println("Database doesn't exist");
			createdatabase();
			opendatabase();
		}


	}

	public void createdatabase() throws IOException{
		boolean dbexist = checkdatabase();
		if(dbexist){
			System.out.println(" Database exists.");
		}
		else{
			// Opens the base class's own database before the copy; the returned handle is not
			// kept.
			this.getReadableDatabase();
			try {
				copydatabase();
			} catch (IOException e) {
				// The IOException becomes an unchecked Error, so callers that catch IOException,
				// such as Conexion's constructor, do not catch it.
				throw new Error("Error copying database");
			}
		}
	}
	private boolean checkdatabase() {
		boolean checkdb = false;
		try{
			String myPath = DB_PATH + "/" + DB_NAME;
			File dbfile = new File(myPath);
			// Only checks that the file exists, so an empty or damaged file still counts as
			// present.
			checkdb = dbfile.exists();
		}
		catch(SQLiteException e){
			System.out.println("Database doesn't exist");
		}

		return checkdb;
	}

	private void copydatabase() throws IOException {
		//Carpeta de jpgs
		File file = new File(IMG_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}


		//Open your local db as the input stream
		String outputFileName = DB_PATH + "/" + DB_NAME;
		InputStream myinput = null;
		File f = new File(DB_PATH);
		if (!f.exists()) {
			f.mkdirs();
		}
		myinput = mycontext.getAssets().open(DB_NAME);
		//Open the empty db as the output stream
		OutputStream myoutput = new FileOutputStream(outputFileName);
		//transfer byte to inputfile to outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at the end of the stream, which stops the loop; each pass writes exactly
		// the bytes read, up to 1024.
		while ((length = myinput.read(buffer))>0){
			myoutput.write(buffer,0,length);
		}
		//Close the streams
		myoutput.flush();
		myoutput.close();
		myinput.close();
	}

	public void opendatabase() throws SQLException {
		String mypath = DB_PATH + "/" + DB_NAME;
		myDataBase = SQLiteDatabase.openDatabase(mypath, null, SQLiteDatabase.OPEN_READWRITE);
	}
	
	@Override
	public synchronized void close(){
		if(myDataBase != null)
			this.myDataBase.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase myDataBase, int oldVersion,
			int newVersion) {
		
		
	}
	
	public static String getBaseDatosURL(){
		return DB_PATH+"/"+DB_NAME;
	}
	
	public static void setVariablesEntorno(Context context){
		
		// The guard means this runs once per process, and later calls with another context keep
		// the first paths.
		if(RAIZ_PATH==null){

			ContextWrapper cw = new ContextWrapper(context);
			RAIZ_PATH=cw.getFilesDir().getAbsolutePath();

			//Carpeta de bases de datos designada
			DB_PATH = cw.getFilesDir().getAbsolutePath()+"/databases";

			//Carpeta de jpgs
			IMG_PATH=RAIZ_PATH+"/imagenes";

			RUTA_COMPLETA_BD = DB_PATH+"/"+DB_NAME;
		}
	}
	
}
