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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;

/** Lo que las pruebas hacen como lo haría Android o el jugador. */
final class Juego {
    private Juego() {}

    /** Abre la actividad que el manifiesto declara como lanzador, como hace Android. */
    static ActivityController<? extends Activity> lanzar() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> clase = Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controlador = Robolectric.buildActivity(clase, lanzador).setup();
        esperar();
        return controlador;
    }

    static ActividadPrincipal abrir() throws Exception {
        return (ActividadPrincipal) lanzar().get();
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

    /** Espera a que el hilo de las cartas mande su ronda, sin mostrarla aún. */
    static void rondaPendiente() throws InterruptedException {
        ShadowLooper principal = shadowOf(Looper.getMainLooper());
        long limite = System.currentTimeMillis() + 5000;
        while (principal.isIdle()) {
            assertTrue("las cartas no cambian", System.currentTimeMillis() < limite);
            Thread.sleep(1);
        }
        // Deja que lleguen las cuatro cartas de la ronda; el hilo duerme después.
        Thread.sleep(20);
    }

    /** Espera a que el hilo de las cartas mande su ronda y la muestra. */
    static void siguienteRonda() throws InterruptedException {
        rondaPendiente();
        esperar();
    }

    /** Espera a que queden vivos tantos hilos de cartas como se piden. */
    static void esperarHilosDeCartas(int cuantos) throws InterruptedException {
        long limite = System.currentTimeMillis() + 5000;
        while (hilosDeCartas() != cuantos) {
            assertTrue("quedan " + hilosDeCartas() + " hilos de cartas", System.currentTimeMillis() < limite);
            Thread.sleep(10);
        }
    }

    private static int hilosDeCartas() {
        int hilos = 0;
        for (Map.Entry<Thread, StackTraceElement[]> hilo : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement marco : hilo.getValue()) {
                if (hilo.getKey() != Thread.currentThread() && marco.getClassName().startsWith(ActividadPrincipal.class.getName())) {
                    hilos++;
                    break;
                }
            }
        }
        return hilos;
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
