package com.evnonex.lap.cartasrapidas;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Esta clase gestiona los accesos a la base de datos para guardar los datos correspondientes a las
 * puntuaciones obtenidas durante el juego. Únicamente se define la tabla necesaria.
 */

public class accionesBD extends SQLiteOpenHelper {
    // Contiene el nombre de la base de datos.
    private static String NOMBRE_BD = "cartas_rapidas.db";

    // Cualquier cambio de definición de la base de datos se traduce en cambiar la versión del fichero en almacenamiento para forzar su reconstrucción.
    private static int VERSION_BD = 1;

    // El constructor simplemente recibe el contexto del activity.
    public accionesBD(Context context) {super(context, NOMBRE_BD, CONSTRUCCION_BD, VERSION_BD);}

    /**
     * A null factory makes SQLite use its default cursors.
     */
    private static SQLiteDatabase.CursorFactory CONSTRUCCION_BD = null;

    // Este método crea la tabla de puntuaciones.
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet.
        db.execSQL(constantesBD.CREAR_BD);
    }

    // En caso de que se actualice la base de datos, se destruye y se recrea desde cero.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every previous score is lost on a version change, because the table is dropped rather
        // than migrated.
        db.execSQL("DROP TABLE IF EXISTS " + constantesBD.NOMBRE_TABLA);
        onCreate(db);
    }
}
