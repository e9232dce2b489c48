/*
 * Robolectric tests that play as the player would: press start, wait for the card thread to post a
 * round, touch the four suit cards, then check the score row, the start button and the success
 * screen. Card numbers are read from each ImageView's drawable resource name. The @Before method
 * opens the activity and looks up the four cards and the start button. The @After method stops the
 * card thread.
 */
package com.evnonex.lap.cartasrapidas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JugadaTest {
    private ActividadPrincipal actividad;
    private ImageView oros, copas, espadas, bastos;
    private Button iniciar;

    @Before
    public void abrir() throws Exception {
        actividad = Juego.abrir();
        oros = actividad.findViewById(R.id.imagen0);
        copas = actividad.findViewById(R.id.imagen1);
        espadas = actividad.findViewById(R.id.imagen2);
        bastos = actividad.findViewById(R.id.imagen3);
        iniciar = actividad.findViewById(R.id.btIniciarJugada);
    }

    @After
    public void cerrar() throws Exception {
        Juego.cerrar(actividad);
    }

    /** Juega hasta que las cuatro cartas mostradas no coinciden y entonces las para. */
    private void jugarSinAcierto() throws Exception {
        iniciar.performClick();
        // The start button is disabled while a play is running and is enabled again once the play
        // ends.
        assertFalse(iniciar.isEnabled());
        // A round with four equal numbers would count as a success, so rounds are drawn until at
        // least one number differs.
        do {
            Juego.siguienteRonda();
        } while (Juego.numero(oros) == Juego.numero(copas) && Juego.numero(oros) == Juego.numero(espadas)
                && Juego.numero(oros) == Juego.numero(bastos));
        Juego.tocarLasCuatro(actividad);
        // Runs what the touches posted to the main looper before the caller checks the score.
        Juego.esperar();
    }

    @Test
    public void jugadaSinAciertoSeCuentaYLaSegundaActualizaLaFila() throws Exception {
        // Touching before start must not play, so no score row may exist yet.
        Juego.tocarLasCuatro(actividad);
        assertEquals("tocar antes de iniciar no juega", 0, Juego.filas());

        jugarSinAcierto();

        // The default delay is 1000 ms, so the play lands in the jugadas1000 column.
        assertEquals(1, Juego.cuenta("jugadas1000"));
        assertEquals(0, Juego.cuenta("conseguidas1000"));
        // A failed play must not open the success screen.
        assertNull(shadowOf(actividad).getNextStartedActivity());
        assertTrue(iniciar.isEnabled());

        jugarSinAcierto();

        // The second play still leaves a single row and raises the count from 1 to 2, so the row
        // is updated rather than inserted again.
        assertEquals(1, Juego.filas());
        assertEquals(2, Juego.cuenta("jugadas1000"));
    }

    private int[] mostradas() {
        return new int[] {Juego.numero(oros), Juego.numero(copas), Juego.numero(espadas), Juego.numero(bastos)};
    }

    @Test
    public void unaCartaParadaNoCambiaConLaRondaYaEnviada() throws Exception {
        iniciar.performClick();
        // The first round is shown, then rondaPendiente waits until the next round is queued but
        // not yet run, so the touches below happen with a round already sent.
        Juego.siguienteRonda();
        Juego.rondaPendiente();
        int[] paradas = mostradas();

        Juego.tocarLasCuatro(actividad);
        Juego.esperar();

        // Cards stopped before the queued round runs must keep the numbers they showed.
        assertArrayEquals(paradas, mostradas());
    }

    @Test
    public void cuatroCartasIgualesAbrenLaPantallaDeAcierto() throws Exception {
        ((Spinner) actividad.findViewById(R.id.dpTiempos)).setSelection(0);
        Juego.esperar();
        iniciar.performClick();

        Juego.siguienteRonda();
        // Oros is stopped on its first number. Each other card is then stopped in the first later
        // round where it shows that same number, so all four end equal.
        Juego.tocar(oros);
        List<ImageView> pendientes = new ArrayList<>(Arrays.asList(copas, espadas, bastos));
        long limite = System.currentTimeMillis() + 60000;
        while (!pendientes.isEmpty()) {
            assertTrue("no salió el número de oros a tiempo", System.currentTimeMillis() < limite);
            Juego.siguienteRonda();
            // Iterates over a copy because matched cards are removed from pendientes inside the
            // loop.
            for (ImageView carta : new ArrayList<>(pendientes)) {
                if (Juego.numero(carta) == Juego.numero(oros)) {
                    Juego.tocar(carta);
                    pendientes.remove(carta);
                }
            }
        }

        // The success is counted under the 100 ms columns chosen above.
        assertEquals(1, Juego.cuenta("jugadas100"));
        assertEquals(1, Juego.cuenta("conseguidas100"));
        Intent siguiente = shadowOf(actividad).getNextStartedActivity();
        assertEquals(ActividadPantallaAcierto.class.getName(), siguiente.getComponent().getClassName());
    }

    @Test
    public void laPantallaDeAciertoSeCierraSola() throws Exception {
        // The success screen is built directly, without playing, to test only its timer.
        ActividadPantallaAcierto acierto = Robolectric.buildActivity(ActividadPantallaAcierto.class).setup().get();
        assertFalse(acierto.isFinishing());
        // Real time passes while the main looper is idle. Running the looper afterwards must find
        // that the screen has called finish.
        Thread.sleep(5500);
        Juego.esperar();
        assertTrue(acierto.isFinishing());
    }
}
