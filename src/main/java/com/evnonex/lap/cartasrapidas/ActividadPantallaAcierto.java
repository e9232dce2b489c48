package com.evnonex.lap.cartasrapidas;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Esta actividad muestra la pantalla de acierto. Al cabo de unos pocos instantes se cierra
 * automáticamente y vuelta al juego.
 */

public class ActividadPantallaAcierto extends Activity{
    /**
     * Delay in milliseconds before the screen closes itself: 5000 ms is five seconds after
     * creation.
     */
    private static final long RETARDO_CERRAR_PANTALLA = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The no-title feature has to be requested before setContentView, or the framework rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pantalla_acierto);
        // A new Timer is made on every creation, so finish() still fires if the user has already
        // left. Its task cancels it, which ends the Timer's thread.
        final Timer timer = new Timer();
        final TimerTask tareaCerrarPantalla = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, not the UI thread.
                finish();
                timer.cancel();
            }
        };
        timer.schedule(tareaCerrarPantalla, RETARDO_CERRAR_PANTALLA);
    }
}
