/*
 * Holds the table and column names of the score table and the CREATE TABLE statement built from
 * them. accionesBD uses them to create and drop the table, and TablaPuntuaciones uses them to
 * query, update and insert. The table has an integer key, the player name and, for each of ten
 * levels from 100 to 1000, a pair of columns counting games played and games won. The statement
 * spells the level columns out as literals, so a rename must be made both in CREAR_BD and in the
 * matching constant. A schema change reaches existing databases only if the version in accionesBD
 * is raised, because onUpgrade drops the table and recreates it.
 */
package com.evnonex.lap.cartasrapidas;

import android.provider.BaseColumns;

/**
 *  Esta clase está destinada a guardar definiciones de nombres de tabla y campos, así como a tener prefabricado
 *  el comando SQL que se usa para crear la base de datos.
*/

public class constantesBD {

    /**
     * The same name is used by the create, drop, select, update and insert statements.
     */
    public static final String NOMBRE_TABLA = "tbPuntuacionesCartasRapidas";

    /**
     * Declared INTEGER PRIMARY KEY in CREAR_BD, so SQLite assigns a value on insert when none is
     * given, as cerrarFragmento does.
     */
    public static final String COLUMNA_ID = BaseColumns._ID;
    public static final String COLUMNA_NOMBRE = "nombreJugador";

    // Comando SQL que crea la tabla de puntuaciones.
    public static final String CREAR_BD =
            "CREATE TABLE " + NOMBRE_TABLA + " (" + COLUMNA_ID + " INTEGER PRIMARY KEY, " +
                    COLUMNA_NOMBRE + " TEXT" +
                    ", jugadas100 INTEGER" +
                    ", conseguidas100 INTEGER" +
                    ", jugadas200 INTEGER" +
                    ", conseguidas200 INTEGER" +
                    ", jugadas300 INTEGER" +
                    ", conseguidas300 INTEGER" +
                    ", jugadas400 INTEGER" +
                    ", conseguidas400 INTEGER" +
                    ", jugadas500 INTEGER" +
                    ", conseguidas500 INTEGER" +
                    ", jugadas600 INTEGER" +
                    ", conseguidas600 INTEGER" +
                    ", jugadas700 INTEGER" +
                    ", conseguidas700 INTEGER" +
                    ", jugadas800 INTEGER" +
                    ", conseguidas800 INTEGER" +
                    ", jugadas900 INTEGER" +
                    ", conseguidas900 INTEGER" +
                    ", jugadas1000 INTEGER" +
                    ", conseguidas1000 INTEGER" +
                    ")";

    /**
     * TablaPuntuaciones reads these names through getColumnIndex. Each must equal the literal
     * written in CREAR_BD; otherwise the lookup returns -1 instead of a column position.
     */
    public static final String COLUMNA_JUGADAS100 = "jugadas100";
    public static final String COLUMNA_CONSEGUIDAS100 = "conseguidas100";
    public static final String COLUMNA_JUGADAS200 = "jugadas200";
    public static final String COLUMNA_CONSEGUIDAS200 = "conseguidas200";
    public static final String COLUMNA_JUGADAS300 = "jugadas300";
    public static final String COLUMNA_CONSEGUIDAS300 = "conseguidas300";
    public static final String COLUMNA_JUGADAS400 = "jugadas400";
    public static final String COLUMNA_CONSEGUIDAS400 = "conseguidas400";
    public static final String COLUMNA_JUGADAS500 = "jugadas500";
    public static final String COLUMNA_CONSEGUIDAS500 = "conseguidas500";
    public static final String COLUMNA_JUGADAS600 = "jugadas600";
    public static final String COLUMNA_CONSEGUIDAS600 = "conseguidas600";
    public static final String COLUMNA_JUGADAS700 = "jugadas700";
    public static final String COLUMNA_CONSEGUIDAS700 = "conseguidas700";
    public static final String COLUMNA_JUGADAS800 = "jugadas800";
    public static final String COLUMNA_CONSEGUIDAS800 = "conseguidas800";
    public static final String COLUMNA_JUGADAS900 = "jugadas900";
    public static final String COLUMNA_CONSEGUIDAS900 = "conseguidas900";
    public static final String COLUMNA_JUGADAS1000 = "jugadas1000";
    public static final String COLUMNA_CONSEGUIDAS1000 = "conseguidas1000";

    /**
     * The class only holds constants, and the private constructor keeps it from being
     * instantiated.
     */
    private constantesBD() {}
}
