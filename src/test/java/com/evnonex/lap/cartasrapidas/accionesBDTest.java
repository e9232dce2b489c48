/*
 * Checks that upgrading the database helper from version 1 to 2 rebuilds the score table empty,
 * after a row with jugadas100 set to 4 has been inserted.
 */
package com.evnonex.lap.cartasrapidas;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class accionesBDTest {
    @Test
    public void alActualizarseRehaceLaTablaVacia() {
        accionesBD accesoBD = new accionesBD(RuntimeEnvironment.getApplication());
        SQLiteDatabase bd = accesoBD.getWritableDatabase();
        ContentValues valores = new ContentValues();
        valores.put(constantesBD.COLUMNA_JUGADAS100, 4);
        bd.insert(constantesBD.NOMBRE_TABLA, null, valores);

        // Calls onUpgrade directly on the open database instead of raising the schema version.
        accesoBD.onUpgrade(bd, 1, 2);

        assertEquals(0, DatabaseUtils.queryNumEntries(bd, constantesBD.NOMBRE_TABLA));
    }
}
