package com.evnonex.lap.cartasrapidas;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/** Lo que las pruebas hacen como lo haría Android o el jugador. */
final class Juego {
    private Juego() {}

    /** Abre la actividad que el manifiesto declara como lanzador, como hace Android. */
    static ActividadPrincipal abrir() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> clase = Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class);
        Activity actividad = Robolectric.buildActivity(clase, lanzador).setup().get();
        esperar();
        return (ActividadPrincipal) actividad;
    }

    /** Termina el hilo de las cartas, que de otro modo sigue vivo tras la prueba. */
    static void cerrar(ActividadPrincipal actividad) throws Exception {
        Field activos = ActividadPrincipal.class.getDeclaredField("subprocesosActivos");
        activos.setAccessible(true);
        activos.setBoolean(actividad, false);
    }

    static void esperar() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Espera a que el hilo de las cartas mande su ronda y la muestra. */
    static void siguienteRonda() throws InterruptedException {
        ShadowLooper principal = shadowOf(Looper.getMainLooper());
        long limite = System.currentTimeMillis() + 5000;
        while (principal.isIdle()) {
            assertTrue("las cartas no cambian", System.currentTimeMillis() < limite);
            Thread.sleep(1);
        }
        // Deja que lleguen las cuatro cartas de la ronda; el hilo duerme después.
        Thread.sleep(20);
        principal.idle();
    }

    static void tocar(View carta) {
        long ahora = SystemClock.uptimeMillis();
        carta.dispatchTouchEvent(MotionEvent.obtain(ahora, ahora, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /** Toca las cuatro cartas: oros, copas, espadas y bastos. */
    static void tocarLasCuatro(Activity actividad) {
        for (int carta : new int[] {R.id.imagen0, R.id.imagen1, R.id.imagen2, R.id.imagen3}) {
            tocar(actividad.findViewById(carta));
        }
    }

    /** El número de la carta mostrada, leído del nombre de su imagen (p. ej. oros7_120x200 da 7). */
    static int numero(ImageView carta) {
        String nombre = carta.getResources().getResourceEntryName(shadowOf(carta.getDrawable()).getCreatedFromResId());
        return Integer.parseInt(nombre.replaceAll("^[a-z]+(\\d+)_.*$", "$1"));
    }

    static SQLiteDatabase bd() {
        return new accionesBD(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    static long filas() {
        return DatabaseUtils.queryNumEntries(bd(), constantesBD.NOMBRE_TABLA);
    }

    /** Un valor de la única fila de puntuaciones, leído como lo lee el juego (NULL da 0). */
    static int cuenta(String columna) {
        try (Cursor cursor = bd().query(constantesBD.NOMBRE_TABLA, new String[] {columna}, null, null, null, null, null)) {
            assertTrue("no hay fila de puntuaciones", cursor.moveToFirst());
            return cursor.getInt(0);
        }
    }
}
