/*
 * Robolectric tests that start the game through its launcher intent with the shared Juego helpers.
 * They check the window title, the default delay and the difficulty label. They also check how
 * many card threads stay alive after the activity is recreated and after it is destroyed. Each
 * test stores its activity in the field so that the @After method can stop that activity's card
 * thread.
 */
package com.evnonex.lap.cartasrapidas;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentValues;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AbrirJuegoTest {
    private ActividadPrincipal actividad;

    /**
     * Runs after every test, because otherwise the card thread keeps running into later tests.
     */
    @After
    public void cerrar() throws Exception {
        Juego.cerrar(actividad);
    }

    @Test
    public void abreConUsuarioDesconocidoEnBasico() throws Exception {
        actividad = Juego.abrir();

        assertEquals("Cartas Rápidas [1.2.3] (Usuario desconocido)", actividad.getTitle().toString());
        Spinner tiempos = actividad.findViewById(R.id.dpTiempos);
        assertEquals("1000 ms", tiempos.getSelectedItem());
        assertEquals("Básico", ((TextView) actividad.findViewById(R.id.etDificultad)).getText().toString());
    }

    @Test
    public void muestraElNombreGuardado() throws Exception {
        ContentValues valores = new ContentValues();
        valores.put(constantesBD.COLUMNA_NOMBRE, "Marta");
        // The name is inserted before launch, so the activity must read it while it is being
        // created for the title to show it.
        Juego.bd().insert(constantesBD.NOMBRE_TABLA, null, valores);

        actividad = Juego.abrir();

        assertEquals("Cartas Rápidas [1.2.3] (Marta)", actividad.getTitle().toString());
    }

    @Test
    public void girarLaPantallaOSalirNoDejaHilosDeCartas() throws Exception {
        ActivityController<? extends Activity> controlador = Juego.lanzar();
        // Recreating must leave exactly one card thread, so the old instance's thread has to end.
        controlador.recreate();
        actividad = (ActividadPrincipal) controlador.get();
        Juego.esperarHilosDeCartas(1);

        // Destroying the activity must end its card thread too, so none remain.
        controlador.pause().stop().destroy();
        Juego.esperarHilosDeCartas(0);
    }
}
