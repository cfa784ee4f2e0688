package sim.system.monitorsistema.modelo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UtilSIM {

	public static boolean borroArchivosTemporales=false;
	/**
	 * These formats are public and not final. Changing one changes every parser and formatter here
	 * that uses it.
	 */
	public static String formatodd_MM_yyyy="dd/MM/yyyy";
	public static String formatodd_MM_yy="dd/MM/yy";
	public static String formatoyyyyMMdd="yyyyMMdd";
	public static String rutaImagen;
	public static boolean editaUsuario;
	public static int itemSeleccionado;


	/**
	 * Obtiene una fecha a partir de la cadena dada.
	 *
	 * Si la cadena dada no tiene un formato correcto se devolvera un null.
	 *
	 * @param fecha
	 * @return
	 */
	public static Date getFechaDeCadena(String fecha){
		Date dateRet=null;

		// SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over
		// instead of failing. Null input is caught by the general catch and yields null.
		SimpleDateFormat formato = new SimpleDateFormat(formatoyyyyMMdd);

		
		try {
			dateRet = formato.parse(fecha);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return dateRet;
	}


	public static Date getFechaDeCadenadd_MM_yyyy(String fecha){
		Date dateRet=null;

		SimpleDateFormat formato = new SimpleDateFormat(formatodd_MM_yyyy);


		try {
			dateRet = formato.parse(fecha);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return dateRet;
	}

	/**
	 * Borra un archivo previamente existente en la ruta dada.
	 * <p>
	 * Si el archivo existe se intenta borrar y devolverá <b>true</b>
	 * <p>
	 * Si el archivo no existe devolverá <b>false</b>
	 *
	 * @param ruta Ruta del archivo que se desea eliminar
	 * @return true si el archivo existía, en caso contrario false.
	 */
	public static boolean borraArchivo(String ruta) {
		boolean fueBorrado = false;

		File archivo = new File(ruta);

		// The result of delete() is ignored, so true only means the file existed, not that it was
		// removed.
		if (archivo.exists()) {
			archivo.delete();
			fueBorrado = true;
		}

		return fueBorrado;
	}

	/**
	 * Devuelve el valor entero de la cadena dada.
	 * <p>
	 * Si la cadena no tiene valor numerico se devolvera <b>-1</b>.
	 *
	 * @param cadena
	 * @return
	 */
	public static int getIntCadena(String cadena) {
		// A value of -1 is returned both for the text "-1" and for null or non-numeric input, so
		// callers cannot tell them apart.
		int cantidad = -1;
		try {
			cantidad = Integer.parseInt(cadena);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return cantidad;
	}

	/**
	 * Devuelve el valor float de la cadena dada.
	 * <p>
	 * Si la cadena no tiene valor numerico se devolvera <b>0</b>.
	 *
	 * @param cadena
	 * @return
	 */
	public static float getFloatCadena(String cadena) {
		float cantidad = 0;
		try {
			cantidad = Float.parseFloat(cadena);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return cantidad;
	}

	/**
	 * Obtiene la fecha en formato "dd/MM/yyyy".
	 *
	 * @param fecha
	 * @return
	 */
	public static String getFechaCadenadd_MM_yyyy(int fecha) {
		String cadena = "";
		SimpleDateFormat formato = new SimpleDateFormat(formatoyyyyMMdd);
		SimpleDateFormat formatoRetorno = new SimpleDateFormat(formatodd_MM_yyyy);


		try {
			// The int is turned into its decimal string, which must have eight digits in yyyyMMdd
			// order. Any parse failure returns "".
			cadena = formatoRetorno.format(formato.parse(String.valueOf(fecha)));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return cadena;
	}
	
	
	/**
	 * Obtiene la fecha en formato "dd/MM/yy".
	 *
	 * @param fecha
	 * @return
	 */
	public static String getFechaCadenadd_MM_yy(int fecha) {
		String cadena = "";
		SimpleDateFormat formato = new SimpleDateFormat(formatoyyyyMMdd);
		SimpleDateFormat formatoRetorno = new SimpleDateFormat(formatodd_MM_yy);


		try {
			cadena = formatoRetorno.format(formato.parse(String.valueOf(fecha)));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return cadena;
	}
	
	/**
	 * Obtiene un entero con el valor de la fecha en formato yyyyMMdd.
     * Esta funcion se utiliza para darle un valor a la fecha que pueda ser almacenado en una base de datos con facilidad.
	 *
	 * @param fecha
	 * @return
	 */
	public static int getFechaInt_yyyyMMdd(Date fecha) {
		int fechaInt=0;
		SimpleDateFormat formato = new SimpleDateFormat(formatoyyyyMMdd);

		
		try {
			// Returns the date as an 8-digit number whose numeric order matches date order for
			// four-digit years. A null date is caught and returns 0.
			fechaInt = Integer.parseInt(formato.format(fecha));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return fechaInt;
	}

	/**
	 * Obtiene la fecha en formato "dd/MM/yyyy".
	 *
	 * @param fecha
	 * @return
	 */
	public static String getFechaCadenadd_MM_yyyy(Date fecha) {
		String cadena = null;
		SimpleDateFormat formatoRetorno = new SimpleDateFormat(formatodd_MM_yyyy);

		try {
			cadena = formatoRetorno.format(fecha);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return cadena;
	}

	/**
	 * Obtiene la fecha en formato "dd/MM/yyyy".
	 *
	 * @param fecha
	 * @return
	 */
	public static String getFechaCadenayyyy_MM_dd(Date fecha) {
		String cadena = null;
		SimpleDateFormat formatoRetorno = new SimpleDateFormat(formatodd_MM_yyyy);

		try {
			cadena = formatoRetorno.format(fecha);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return cadena;
	}

	public static double redondeaNumero(double numero, int cantidadDecimales) {
		// FLOOR rounds toward negative infinity, not toward zero. For example, 2.789 to 2 places
		// gives 2.78, and -2.781 gives -2.79. BigDecimal.valueOf goes through Double.toString, so
		// 0.1 stays 0.1 rather than its binary expansion.
		return BigDecimal.valueOf(numero).setScale(cantidadDecimales, RoundingMode.FLOOR).doubleValue();
	}

	public static boolean esCadenaObligatoria(String cadena) {
		boolean esObligatoria = false;

		// A string that is only whitespace counts as empty.
		if (cadena != null && cadena.trim().length() > 0)
			esObligatoria = true;

		return esObligatoria;
	}

	/**
	 * Muestra u mensaje de error para el usuario en caso de que la cadena dada este vacia.
	 * <p>
	 *
	 * @param cadena
	 * @return Si la cadena tiene contenido devuelve <b>true</b> en caso contrario
	 * devolverá <b>false</b>
	 */
	public static boolean getDialogoObligatorio(Context context, final View view, String mensaje, String cadena) {
		boolean esObligatoria = esCadenaObligatoria(cadena);

		if (!esObligatoria) { // muestra el mensaje en caso de que la cadena este vacia
			new AlertDialog.Builder(context)
					.setTitle("Información incorrecta")
					.setMessage(mensaje)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// The view may be null, in which case closing the dialog moves no
							// focus.
							if (view != null)
								view.requestFocus();

						}
					})
					.setIcon(android.R.drawable.ic_dialog_alert)
					.show();

		}

		return esObligatoria;
	}

	public static Date truncate(Date d) {
		// Uses the default time zone, so the result is local midnight of that day.
		Calendar cal = Calendar.getInstance(); // locale-specific
		cal.setTime(d);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		return cal.getTime();
	}

    public static int getCheckBoxInt(boolean valor) {
        int valorEntero = 0;

        if (valor)
            valorEntero = 1;

        return valorEntero;
    }

    public static boolean getCheckBoxValue(int valor) {

        // Any non-zero value is true; for example, 2 gives true.
        if (valor == 0)
            return false;


        return true;
    }


}
