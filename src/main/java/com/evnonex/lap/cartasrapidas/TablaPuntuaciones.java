/*
 * Reads the score row from the SQLite table and shows the player name plus games played and games
 * won per difficulty, then writes the edited name back when the screen is closed. onCreateView
 * opens the accionesBD helper, queries the table and fills the views. It records in a field
 * whether a row was found, and cerrarFragmento later relies on that flag and on the name box to
 * choose between updating and inserting. Each of the five difficulty labels adds two adjacent
 * level columns, and the two totals add all ten.
 */
package com.evnonex.lap.cartasrapidas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Esta clase gestiona la subpantalla donde se muestran las puntuaciones de todas las partidas
 * jugadas. Dichas tablas aparecen categorizadas según la dificultad del juego.
 */

public class TablaPuntuaciones extends Fragment{

    /**
     * Kept beyond onCreateView so cerrarFragmento can read whatever the user typed; it is null
     * until the view has been created.
     */
    private EditText ctNombreJugador = null;
    /**
     * Set only when the query returns a row. cerrarFragmento updates when it is true and inserts a
     * new row when it is false, so the first close creates the row.
     */
    private boolean encontradoRegistroTablaPuntuaciones = false;
    /**
     * Created in onCreateView and reused by cerrarFragmento, so the close step only works after
     * the view exists.
     */
    private accionesBD accesoBD;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tabla_puntuaciones, container, false);

        // Comenzamos cargar los parámetros de configuración almacenados
        accesoBD = new accionesBD(getActivity().getApplicationContext());

        ctNombreJugador = root.findViewById(R.id.ctNombreJugador);

        TextView etJugadosBasico = root.findViewById(R.id.etJugadosBasico);
        TextView etJugadosFacil = root.findViewById(R.id.etJugadosFacil);
        TextView etJugadosDificil = root.findViewById(R.id.etJugadosDificil);
        TextView etJugadosComplicado = root.findViewById(R.id.etJugadosComplicado);
        TextView etJugadosExtremo = root.findViewById(R.id.etJugadosExtremo);

        TextView etConseguidosBasico = root.findViewById(R.id.etConseguidosBasico);
        TextView etConseguidosFacil = root.findViewById(R.id.etConseguidosFacil);
        TextView etConseguidosDificil = root.findViewById(R.id.etConseguidosDificil);
        TextView etConseguidosComplicado = root.findViewById(R.id.etConseguidosComplicado);
        TextView etConseguidosExtremo = root.findViewById(R.id.etConseguidosExtremo);

        TextView etJugadosTotal = root.findViewById(R.id.etJugadosTotal);
        TextView etConseguidosTotal = root.findViewById(R.id.etConseguidosTotal);

        // The save in cerrarFragmento runs from this click.
        Button btSalir = root.findViewById(R.id.btSalirPuntuacion);
        btSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {cerrarFragmento();}
        });

        // Se comprueba de que se encuentra algún registro en la base de datos
        SQLiteDatabase bd = accesoBD.getReadableDatabase();
        // Every column of every row is selected, but only the first row is read. The update in
        // cerrarFragmento has no where clause, so it applies to all rows anyway.
        Cursor cursor = bd.rawQuery("select * from " + constantesBD.NOMBRE_TABLA, null);
        if (cursor.moveToFirst()) {
            encontradoRegistroTablaPuntuaciones = true;

            // Column positions are looked up by name, so the column order in CREAR_BD does not
            // matter here.
            ctNombreJugador.setText(cursor.getString(cursor.getColumnIndex(constantesBD.COLUMNA_NOMBRE)));

            // Each difficulty shows the sum of two levels, highest first: Basico 1000+900, Facil
            // 800+700, Dificil 600+500, Complicado 400+300, Extremo 200+100. For example, 3 games
            // at level 1000 and 2 at level 900 show as 5.
            etJugadosBasico.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_JUGADAS1000))
                + cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_JUGADAS900))));
            etJugadosFacil.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_JUGADAS800))
                    + cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_JUGADAS700))));
            etJugadosDificil.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_JUGADAS600))
                    + cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_JUGADAS500))));
            etJugadosComplicado.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_JUGADAS400))
                    + cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_JUGADAS300))));
            etJugadosExtremo.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_JUGADAS200))
                    + cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_JUGADAS100))));

            // Sum over all ten levels, equal to the sum of the five labels above.
            int jugadasTotales = cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_JUGADAS1000))
                    + cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_JUGADAS900))
                    + cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_JUGADAS800))
                    + cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_JUGADAS700))
                    + cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_JUGADAS600))
                    + cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_JUGADAS500))
                    + cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_JUGADAS400))
                    + cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_JUGADAS300))
                    + cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_JUGADAS200))
                    + cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_JUGADAS100));
            // The number is appended after the text the layout already put in this label, with a
            // space between them. For example, a label reading "Total:" with 12 games becomes
            // "Total: 12".
            etJugadosTotal.setText(etJugadosTotal.getText() + " " + String.valueOf(jugadasTotales));

            // Won games use the same pairing of levels as played games, but read the conseguidas
            // columns.
            etConseguidosBasico.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_CONSEGUIDAS1000))
                    + cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_CONSEGUIDAS900))));
            etConseguidosFacil.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_CONSEGUIDAS800))
                    + cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_CONSEGUIDAS700))));
            etConseguidosDificil.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_CONSEGUIDAS600))
                    + cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_CONSEGUIDAS500))));
            etConseguidosComplicado.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_CONSEGUIDAS400))
                    + cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_CONSEGUIDAS300))));
            etConseguidosExtremo.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_CONSEGUIDAS200))
                    + cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_CONSEGUIDAS100))));

            int conseguidosTotal = cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_CONSEGUIDAS1000))
                    + cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_CONSEGUIDAS900))
                    + cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_CONSEGUIDAS800))
                    + cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_CONSEGUIDAS700))
                    + cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_CONSEGUIDAS600))
                    + cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_CONSEGUIDAS500))
                    + cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_CONSEGUIDAS400))
                    + cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_CONSEGUIDAS300))
                    + cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_CONSEGUIDAS200))
                    + cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_CONSEGUIDAS100));
            // Appended to the layout text the same way as the played total.
            etConseguidosTotal.setText(etConseguidosTotal.getText() + " " + String.valueOf(conseguidosTotal));
        }

        // Both the database and the cursor are released before returning, whether or not a row was
        // found.
        bd.close();
        cursor.close();
        return root;
    }

    // Esta función es la encargada de cerrar el fragmento.
    public void cerrarFragmento() {

        // Comenzamos salvando parámetros de configuración en la base de datos:
        SQLiteDatabase bd = accesoBD.getWritableDatabase();
        // Only the name is written. On insert, the twenty counter columns are left without a
        // value.
        ContentValues valoresBD = new ContentValues();
        valoresBD.put(constantesBD.COLUMNA_NOMBRE, String.valueOf(ctNombreJugador.getText()));
        // With a null where clause and null arguments, the update changes every row of the table.
        if (encontradoRegistroTablaPuntuaciones)
            bd.update(constantesBD.NOMBRE_TABLA, valoresBD, null, null);
        else
            bd.insert(constantesBD.NOMBRE_TABLA, null, valoresBD);
        // The database is closed before the activity title and the fragment stack are changed.
        bd.close();

        // Damos el título de la aplicación.
        ((ActividadPrincipal) getActivity()).asignarTituloAplicacion();

        // Se elimina finalmente el fragmento actual.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        // After this fragment is removed, one back stack entry is popped if any exist, so the back
        // button does not return to this screen.
        if (getFragmentManager().getBackStackEntryCount() > 0) getFragmentManager().popBackStack();
    }
}
