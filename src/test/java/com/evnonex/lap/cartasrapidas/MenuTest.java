/*
 * Robolectric tests of the main screen controls. They cover the delay spinner and its difficulty
 * labels, and the score fragment, which sums ten per-delay columns into five difficulties and
 * saves the player's name. They also cover the exit button, which must call System.exit with
 * status 0. Each test opens the activity in @Before and stops its card thread in @After.
 */
package com.evnonex.lap.cartasrapidas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Tag used to look up the score fragment in the support fragment manager.
     */
    private static final String TABLA = "mostrarTablaPuntuaciones";
    private ActividadPrincipal actividad;

    @Before
    public void abrir() throws Exception {
        actividad = Juego.abrir();
    }

    @After
    public void cerrar() throws Exception {
        Juego.cerrar(actividad);
    }

    @Test
    public void cadaTiempoTieneSuEtiquetaYSeJuegaConEl() {
        Spinner tiempos = actividad.findViewById(R.id.dpTiempos);
        TextView dificultad = actividad.findViewById(R.id.etDificultad);
        Button iniciar = actividad.findViewById(R.id.btIniciarJugada);
        String[] etiquetas = {"Extremo", "Complicado", "Difícil", "Fácil", "Básico"};
        // Two positions share each label through posicion / 2, for example positions 0 and 1 give
        // Extremo and 8 and 9 give Básico. Position p plays with a delay of (p + 1) * 100 ms, so
        // position 4 counts in jugadas500.
        for (int posicion = 0; posicion < 10; posicion++) {
            tiempos.setSelection(posicion);
            Juego.esperar();
            assertEquals(etiquetas[posicion / 2], dificultad.getText().toString());

            // Starting a play and touching all four cards at once records one play in that delay's
            // column.
            iniciar.performClick();
            Juego.tocarLasCuatro(actividad);
            Juego.esperar();
            assertEquals(1, Juego.cuenta("jugadas" + (posicion + 1) * 100));
        }

        // The dropdown item for position 0 is built directly so that its text and its colour can
        // be checked.
        TextView opcion = (TextView) tiempos.getAdapter().getDropDownView(0, null, tiempos);
        assertEquals("100 ms", opcion.getText().toString());
        assertEquals(Color.BLUE, opcion.getCurrentTextColor());
    }

    private View mostrarTabla() {
        actividad.findViewById(R.id.btPuntuacion).performClick();
        Juego.esperar();
        // Fails with a NullPointerException if no fragment with the tag is showing.
        return actividad.getSupportFragmentManager().findFragmentByTag(TABLA).getView();
    }

    private static String texto(View tabla, int id) {
        return ((TextView) tabla.findViewById(id)).getText().toString();
    }

    private void guardarNombre(View tabla, String nombre) {
        ((EditText) tabla.findViewById(R.id.ctNombreJugador)).setText(nombre);
        // Leaving the table must remove the fragment, put the name in the title and leave exactly
        // one score row.
        tabla.findViewById(R.id.btSalirPuntuacion).performClick();
        Juego.esperar();
        assertNull(actividad.getSupportFragmentManager().findFragmentByTag(TABLA));
        assertTrue(actividad.getTitle().toString().endsWith("(" + nombre + ")"));
        assertEquals(1, Juego.filas());
    }

    @Test
    public void laTablaSumaCadaDificultadYGuardaElNombre() {
        View tabla = mostrarTabla();
        // A second press must not add another fragment.
        mostrarTabla();
        assertEquals(1, actividad.getSupportFragmentManager().getFragments().size());
        assertEquals("0", texto(tabla, R.id.etJugadosBasico));
        // With no plays, the total label shows only its prefix, with no number.
        assertEquals("Total jugadas:", texto(tabla, R.id.etJugadosTotal));
        // Saving the name creates the single row that the update below fills.
        guardarNombre(tabla, "Ana");

        // Jugadas n y conseguidas 10 n en la columna de n * 100 ms.
        ContentValues valores = new ContentValues();
        for (int n = 1; n <= 10; n++) {
            valores.put("jugadas" + n * 100, n);
            valores.put("conseguidas" + n * 100, 10 * n);
        }
        // A null where clause updates every row, and there is only one.
        Juego.bd().update(constantesBD.NOMBRE_TABLA, valores, null, null);

        tabla = mostrarTabla();
        assertEquals("Ana", texto(tabla, R.id.ctNombreJugador));
        int[] jugados = {R.id.etJugadosBasico, R.id.etJugadosFacil, R.id.etJugadosDificil, R.id.etJugadosComplicado, R.id.etJugadosExtremo};
        int[] conseguidos = {R.id.etConseguidosBasico, R.id.etConseguidosFacil, R.id.etConseguidosDificil,
                R.id.etConseguidosComplicado, R.id.etConseguidosExtremo};
        for (int i = 0; i < 5; i++) {
            // Básico suma las columnas de 1000 y 900 ms (10 + 9), y así hasta Extremo con 200 y 100 (2 + 1).
            int suma = (10 - 2 * i) + (9 - 2 * i);
            assertEquals(String.valueOf(suma), texto(tabla, jugados[i]));
            assertEquals(String.valueOf(10 * suma), texto(tabla, conseguidos[i]));
        }
        assertEquals("Total jugadas: 55", texto(tabla, R.id.etJugadosTotal));
        assertEquals("Total conseguidas: 550", texto(tabla, R.id.etConseguidosTotal));
        guardarNombre(tabla, "Luis");
        // Saving a new name must keep the counts, so jugadas1000 still holds 10.
        assertEquals(10, Juego.cuenta("jugadas1000"));

        mostrarTabla();
        // Pressing back must also close the table.
        actividad.onBackPressed();
        Juego.esperar();
        assertNull(actividad.getSupportFragmentManager().findFragmentByTag(TABLA));
    }

    @Test
    @SuppressWarnings("removal")
    public void salirTerminaElProcesoConEstadoCero() {
        // A one-element array lets the anonymous manager record the exit code.
        int[] estado = {-1};
        SecurityManager anterior = System.getSecurityManager();
        // This manager allows every permission check but the exit check. The exit check stores the
        // code and throws, so the test JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permiso) {}

            @Override
            public void checkExit(int codigo) {
                estado[0] = codigo;
                throw new SecurityException("System.exit");
            }
        });
        try {
            actividad.findViewById(R.id.btSalir).performClick();
            fail("no se llamó a System.exit");
        } catch (SecurityException esperada) {
            assertEquals(0, estado[0]);
        } finally {
            // Puts back the previous manager so the rest of the run can exit normally.
            System.setSecurityManager(anterior);
        }
    }
}
