/*
 * Runs a reaction game on one screen: a background loop keeps changing four suit cards to random
 * card images at the interval chosen in the spinner, and touching a card stops that card. The
 * start button sets four per-suit flags. For each flagged suit the loop draws a new index and
 * posts a Runnable to the UI thread, which shows the matching drawable and records the index as
 * shown. When the last card is stopped, comprobarFinalizacionJugada compares the four shown
 * indices. It adds one play, plus one win if they all match, to the counters for the current
 * interval in the scores table, and opens the success screen on a win.
 */
package com.evnonex.lap.cartasrapidas;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.Random;

/**
 * Keeps all game state in fields shared by the UI thread and the loop thread started in onCreate;
 * the flags that both threads read and write are volatile.
 */
public class ActividadPrincipal extends AppCompatActivity {

    /**
     * Database helper for the scores table; each method that uses it gets a database, reads or
     * writes it, and closes it before returning.
     */
    private accionesBD accesoBD;
    /**
     * Spinner labels; position p stands for (p + 1) * 100 ms, which is the value onItemSelected
     * stores in tiempoEspera.
     */
    private final String[] aTiempos = {"100 ms", "200 ms", "300 ms", "400 ms", "500 ms", "600 ms", "700 ms", "800 ms", "900 ms", "1000 ms"};
    /**
     * Milliseconds the loop thread sleeps between redraws; it also picks which pair of counters a
     * finished play updates.
     */
    private int tiempoEspera = 500;
    private ImageView imagenCartaOros;
    private ImageView imagenCartaCopas;
    private ImageView imagenCartaEspadas;
    private ImageView imagenCartaBastos;
    private Button btIniciarJugada;
    private Random generarNumerosAleatorios;
    /**
     * A suit keeps changing while its flag is true; the start button sets all four flags and a
     * touch on a card clears its own flag. The flags are volatile because the loop thread reads
     * what the UI thread writes.
     */
    private volatile boolean jugadaOrosIniciada = false;
    private volatile boolean jugadaCopasIniciada = false;
    private volatile boolean jugadaEspadasIniciada = false;
    private volatile boolean jugadaBastosIniciada = false;
    /**
     * True from the start button until the play is scored; the card touch handlers ignore touches
     * outside this window.
     */
    private boolean iniciadoJuego = false;
    /**
     * Loop condition of the background thread, cleared by the exit button and by onDestroy.
     */
    private volatile boolean subprocesosActivos = true;
    private TextView etDificultad = null;
    /**
     * The guarda fields hold the index last shown on each card, set by the Runnables on the UI
     * thread; the numeroGenerado fields hold the latest index drawn by the loop thread. Scoring
     * compares only the shown indices, so a drawn index that was never displayed does not count.
     */
    private int guardaNumeroGeneradoOros = 0;
    private int numeroGeneradoOros = 0;
    private int guardaNumeroGeneradoCopas = 0;
    private int numeroGeneradoCopas = 0;
    private int guardaNumeroGeneradoEspadas = 0;
    private int numeroGeneradoEspadas = 0;
    private int guardaNumeroGeneradoBastos = 0;
    private int numeroGeneradoBastos = 0;
    /**
     * These Handlers are created while the activity is built on the main thread, so each one
     * queues its Runnable on the UI thread, the only thread allowed to change the ImageViews.
     */
    final Handler manejadorOros = new Handler();
    final Handler manejadorCopas = new Handler();
    final Handler manejadorEspadas = new Handler();
    final Handler manejadorBastos = new Handler();
    /**
     * Tells whether the scores table already has its row. asignarTituloAplicacion sets it when it
     * reads a row, and the first successful insert sets it too; when a play is scored it decides
     * between update and insert.
     */
    private boolean encontradoRegistroTablaPuntuaciones = false;

    @Override
    protected void onCreate(Bundle estadoInstancia) {
        super.onCreate(estadoInstancia);
        setContentView(R.layout.activity_pantalla_principal);

        // Creando la BD.
        accesoBD = new accionesBD(getApplicationContext());

        // Añadiendo el nombre del jugador actual (si se ha registrado)
        // y el número de versión de la aplicación en el título de la pantalla principal.
        asignarTituloAplicacion();

        // Obteniendo campo con la etiqueta de dificultad del juego.
        etDificultad = findViewById(R.id.etDificultad);

        // Implementando lista con los tiempos disponibles.
        final Spinner dpTiempos = findViewById(R.id.dpTiempos);
        // The same adapter supplies both the closed spinner and its drop-down list, each from
        // layout_opciones_desplegable.
        dpTiempos.setAdapter(new adaptadorDesplegable(this, R.layout.layout_opciones_desplegable, aTiempos));
        dpTiempos.setSelection(9); // Selección por defecto del tiempo de 1000ms.

        // Comprobando que opción del desplegable esta seleccionada.
        dpTiempos.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each position p gives (p + 1) * 100 ms, and each pair of neighbouring positions
                // shares a difficulty label. For example, position 3 gives 400 ms with the
                // Complicado text, and position 8 gives 900 ms with the Basico text.
                switch (position) {
                    case 0:
                    case 1:
                        etDificultad.setText(getString(R.string.texto_Desplegable_Extremo));
                        tiempoEspera = (position == 0 ? 100 : 200);
                        break;
                    case 2:
                    case 3:
                        etDificultad.setText(getString(R.string.texto_Desplegable_Complicado));
                        tiempoEspera = (position == 2 ? 300 : 400);
                        break;
                    case 4:
                    case 5:
                        etDificultad.setText(getString(R.string.texto_Desplegable_Dificil));
                        tiempoEspera = (position == 4 ? 500 : 600);
                        break;
                    case 6:
                    case 7:
                        etDificultad.setText(getString(R.string.texto_Desplegable_Facil));
                        tiempoEspera = (position == 6 ? 700 : 800);
                        break;
                    case 8:
                    case 9:
                        etDificultad.setText(getString(R.string.texto_Desplegable_Basico));
                        tiempoEspera = (position == 8 ? 900 : 1000);
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Only the label is cleared; tiempoEspera keeps the last interval chosen.
                etDificultad.setText("");
            }
        });

        // Botón de salida de la aplicación.
        final Button btSalir = findViewById(R.id.btSalir);
        btSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loop flag is cleared before the process ends, so the thread does not start
                // another pass.
                subprocesosActivos = false;
                terminarAplicacion();
            }
        });

        // Botón de visualización de la clasificación de puntuaciones.
        final Button btPuntuacion = findViewById(R.id.btPuntuacion);
        btPuntuacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fragment with this tag means the score table is already open, so another tap
                // adds nothing.
                if (getSupportFragmentManager().findFragmentByTag("mostrarTablaPuntuaciones") != null) {
                    return;
                }

                // <- Necesario para volver a la aplicación.
                FragmentTransaction transaccion = getSupportFragmentManager().beginTransaction();
                transaccion.addToBackStack(null);

                TablaPuntuaciones primerPlano = new TablaPuntuaciones();

                // Adding the fragment to android.R.id.content lays the table over the whole
                // screen; the tag is what the check above looks for.
                transaccion.add(android.R.id.content, primerPlano, "mostrarTablaPuntuaciones")
                        .commit();
            }
        });

        // Botón de inicio de jugadas.
        btIniciarJugada = findViewById(R.id.btIniciarJugada);
        btIniciarJugada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until comprobarFinalizacionJugada enables it again, so
                // a second tap cannot restart cards that were already stopped mid-play.
                iniciadoJuego = true;
                btIniciarJugada.setEnabled(false);
                // Setting the four flags is all it takes to start a play; the loop thread picks
                // them up on its next pass.
                jugadaOrosIniciada = true;
                jugadaCopasIniciada = true;
                jugadaEspadasIniciada = true;
                jugadaBastosIniciada = true;
            }
        });

        // Primera imagen de la aplicación (oros).
        imagenCartaOros = findViewById(R.id.imagen0);

        // This loop thread runs until subprocesosActivos is cleared by the exit button or by
        // onDestroy. It generates new indices off the UI thread and posts each image change to a
        // Handler, because views may be touched only on the UI thread.
        new Thread(new Runnable() {
            public void run() {
                // Each pass draws a new index for every running suit, posts its redraw and then
                // sleeps once for tiempoEspera, so all running cards change together. At 300 ms,
                // for example, each card changes about three times a second.
                while (subprocesosActivos) {
                    if (jugadaOrosIniciada) {
                        // generarNumeroImagen methods read the generator from this field, so it
                        // has to be assigned before each call.
                        generarNumerosAleatorios = new Random();
                        generarNumeroImagenOros();
                        manejadorOros.post(ejecutarAccionOros);
                    }
                    if (jugadaCopasIniciada) {
                        generarNumerosAleatorios = new Random();
                        generarNumeroImagenCopas();
                        manejadorCopas.post(ejecutarAccionCopas);
                    }
                    if (jugadaEspadasIniciada) {
                        generarNumerosAleatorios = new Random();
                        generarNumeroImagenEspadas();
                        manejadorEspadas.post(ejecutarAccionEspadas);
                    }
                    if (jugadaBastosIniciada) {
                        generarNumerosAleatorios = new Random();
                        generarNumeroImagenBastos();
                        manejadorBastos.post(ejecutarAccionBastos);
                    }
                    // The sleep happens only while some suit is running. tiempoEspera is read
                    // again on every pass, so a new spinner choice takes effect on the next pass.
                    if ((jugadaOrosIniciada) || (jugadaCopasIniciada) || (jugadaEspadasIniciada) || (jugadaBastosIniciada)) {
                        try {
                            Thread.sleep(tiempoEspera);
                        } catch (Exception excepcion) {
                            // An interrupted sleep is ignored and the loop goes on to its next
                            // pass.
                            excepcion.getLocalizedMessage();
                        }
                    }
                }

            }
        }).start();

        imagenCartaOros.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches before the start button, or after the play has been scored, leave the
                // flags alone.
                if (iniciadoJuego) {
                    // Only the initial press counts, so the move and release events of the same
                    // touch do not stop the card again or score the play again.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        jugadaOrosIniciada = false;
                        // Every touch checks whether all four suits have stopped; only the touch
                        // that stops the last running suit scores the play.
                        comprobarFinalizacionJugada();
                    }
                }

                // Returning true consumes the gesture, so this view keeps receiving the rest of
                // its events.
                return true;
            }
        });

        // Segunda imagen de la aplicación (copas).
        imagenCartaCopas = findViewById(R.id.imagen1);

        // Same handling as the oros card, for the copas card.
        imagenCartaCopas.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (iniciadoJuego) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        jugadaCopasIniciada = false;
                        comprobarFinalizacionJugada();
                    }
                }
                return true;
            }
        });

        // Tercera imagen de la aplicación (espadas).
        imagenCartaEspadas = findViewById(R.id.imagen2);

        // Same handling as the oros card, for the espadas card.
        imagenCartaEspadas.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (iniciadoJuego) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        jugadaEspadasIniciada = false;
                        comprobarFinalizacionJugada();
                    }
                }
                return true;
            }
        });

        // Cuarta imagen de la aplicación (bastos).
        imagenCartaBastos = findViewById(R.id.imagen3);

        // Same handling as the oros card, for the bastos card.
        imagenCartaBastos.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (iniciadoJuego) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        jugadaBastosIniciada = false;
                        comprobarFinalizacionJugada();
                    }
                }

                return true;
            }
        });

    } // onCreate()

    @Override
    protected void onDestroy() {
        // Ends this screen's loop thread. After a rotation, the new screen's onCreate starts its
        // own.
        subprocesosActivos = false;
        super.onDestroy();
    }

    /**
     * Runs on the UI thread through manejadorOros. It turns the latest oros index into one of
     * twelve drawables and then records that index as the one shown.
     */
    final Runnable ejecutarAccionOros = new Runnable() {
        @Override
        public void run() {
            // A change posted just before the touch that stopped this suit is dropped, so the
            // stopped card does not change afterwards.
            if (!jugadaOrosIniciada) {
                return;
            }
            // Index n shows the drawable for card n + 1; a value outside 0..11 would leave the
            // image unchanged, but the generator only produces 0..11.
            switch (numeroGeneradoOros) {
                case 0:
                    imagenCartaOros.setImageResource(R.drawable.oros1_120x200);
                    break;
                case 1:
                    imagenCartaOros.setImageResource(R.drawable.oros2_120x200);
                    break;
                case 2:
                    imagenCartaOros.setImageResource(R.drawable.oros3_120x200);
                    break;
                case 3:
                    imagenCartaOros.setImageResource(R.drawable.oros4_120x200);
                    break;
                case 4:
                    imagenCartaOros.setImageResource(R.drawable.oros5_120x200);
                    break;
                case 5:
                    imagenCartaOros.setImageResource(R.drawable.oros6_120x200);
                    break;
                case 6:
                    imagenCartaOros.setImageResource(R.drawable.oros7_120x200);
                    break;
                case 7:
                    imagenCartaOros.setImageResource(R.drawable.oros8_120x200);
                    break;
                case 8:
                    imagenCartaOros.setImageResource(R.drawable.oros9_120x200);
                    break;
                case 9:
                    imagenCartaOros.setImageResource(R.drawable.oros10_120x200);
                    break;
                case 10:
                    imagenCartaOros.setImageResource(R.drawable.oros11_120x200);
                    break;
                case 11:
                    imagenCartaOros.setImageResource(R.drawable.oros12_120x200);
                    break;
                default:
                    break;
            }
            // This is recorded only after the image is set, so the value used for scoring matches
            // the oros card on screen.
            guardaNumeroGeneradoOros = numeroGeneradoOros;
        }
    };

    /**
     * Same as ejecutarAccionOros for copas: it drops the change once the suit has stopped,
     * otherwise it shows copas card n + 1 and records n.
     */
    final Runnable ejecutarAccionCopas = new Runnable() {
        @Override
        public void run() {
            if (!jugadaCopasIniciada) {
                return;
            }
            switch (numeroGeneradoCopas) {
                case 0:
                    imagenCartaCopas.setImageResource(R.drawable.copas1_120x200);
                    break;
                case 1:
                    imagenCartaCopas.setImageResource(R.drawable.copas2_120x200);
                    break;
                case 2:
                    imagenCartaCopas.setImageResource(R.drawable.copas3_120x200);
                    break;
                case 3:
                    imagenCartaCopas.setImageResource(R.drawable.copas4_120x200);
                    break;
                case 4:
                    imagenCartaCopas.setImageResource(R.drawable.copas5_120x200);
                    break;
                case 5:
                    imagenCartaCopas.setImageResource(R.drawable.copas6_120x200);
                    break;
                case 6:
                    imagenCartaCopas.setImageResource(R.drawable.copas7_120x200);
                    break;
                case 7:
                    imagenCartaCopas.setImageResource(R.drawable.copas8_120x200);
                    break;
                case 8:
                    imagenCartaCopas.setImageResource(R.drawable.copas9_120x200);
                    break;
                case 9:
                    imagenCartaCopas.setImageResource(R.drawable.copas10_120x200);
                    break;
                case 10:
                    imagenCartaCopas.setImageResource(R.drawable.copas11_120x200);
                    break;
                case 11:
                    imagenCartaCopas.setImageResource(R.drawable.copas12_120x200);
                    break;
                default:
                    break;
            }

            guardaNumeroGeneradoCopas = numeroGeneradoCopas;
        }
    };

    /**
     * Same as ejecutarAccionOros for espadas: it drops the change once the suit has stopped,
     * otherwise it shows espadas card n + 1 and records n.
     */
    final Runnable ejecutarAccionEspadas = new Runnable() {
        @Override
        public void run() {
            if (!jugadaEspadasIniciada) {
                return;
            }
            switch (numeroGeneradoEspadas) {
                case 0:
                    imagenCartaEspadas.setImageResource(R.drawable.espadas1_120x200);
                    break;
                case 1:
                    imagenCartaEspadas.setImageResource(R.drawable.espadas2_120x200);
                    break;
                case 2:
                    imagenCartaEspadas.setImageResource(R.drawable.espadas3_120x200);
                    break;
                case 3:
                    imagenCartaEspadas.setImageResource(R.drawable.espadas4_120x200);
                    break;
                case 4:
                    imagenCartaEspadas.setImageResource(R.drawable.espadas5_120x200);
                    break;
                case 5:
                    imagenCartaEspadas.setImageResource(R.drawable.espadas6_120x200);
                    break;
                case 6:
                    imagenCartaEspadas.setImageResource(R.drawable.espadas7_120x200);
                    break;
                case 7:
                    imagenCartaEspadas.setImageResource(R.drawable.espadas8_120x200);
                    break;
                case 8:
                    imagenCartaEspadas.setImageResource(R.drawable.espadas9_120x200);
                    break;
                case 9:
                    imagenCartaEspadas.setImageResource(R.drawable.espadas10_120x200);
                    break;
                case 10:
                    imagenCartaEspadas.setImageResource(R.drawable.espadas11_120x200);
                    break;
                case 11:
                    imagenCartaEspadas.setImageResource(R.drawable.espadas12_120x200);
                    break;
                default:
                    break;
            }

            guardaNumeroGeneradoEspadas = numeroGeneradoEspadas;
        }
    };

    /**
     * Same as ejecutarAccionOros for bastos: it drops the change once the suit has stopped,
     * otherwise it shows bastos card n + 1 and records n.
     */
    final Runnable ejecutarAccionBastos = new Runnable() {
        @Override
        public void run() {
            if (!jugadaBastosIniciada) {
                return;
            }
            switch (numeroGeneradoBastos) {
                case 0:
                    imagenCartaBastos.setImageResource(R.drawable.bastos1_120x200);
                    break;
                case 1:
                    imagenCartaBastos.setImageResource(R.drawable.bastos2_120x200);
                    break;
                case 2:
                    imagenCartaBastos.setImageResource(R.drawable.bastos3_120x200);
                    break;
                case 3:
                    imagenCartaBastos.setImageResource(R.drawable.bastos4_120x200);
                    break;
                case 4:
                    imagenCartaBastos.setImageResource(R.drawable.bastos5_120x200);
                    break;
                case 5:
                    imagenCartaBastos.setImageResource(R.drawable.bastos6_120x200);
                    break;
                case 6:
                    imagenCartaBastos.setImageResource(R.drawable.bastos7_120x200);
                    break;
                case 7:
                    imagenCartaBastos.setImageResource(R.drawable.bastos8_120x200);
                    break;
                case 8:
                    imagenCartaBastos.setImageResource(R.drawable.bastos9_120x200);
                    break;
                case 9:
                    imagenCartaBastos.setImageResource(R.drawable.bastos10_120x200);
                    break;
                case 10:
                    imagenCartaBastos.setImageResource(R.drawable.bastos11_120x200);
                    break;
                case 11:
                    imagenCartaBastos.setImageResource(R.drawable.bastos12_120x200);
                    break;
                default:
                    break;
            }

            guardaNumeroGeneradoBastos = numeroGeneradoBastos;
        }
    };

    /**
     * Draws an oros index in 0..11 that differs from the previous one, so every redraw visibly
     * changes the card. Runs on the loop thread.
     */
    private void generarNumeroImagenOros() {
        int guardaAnterior = numeroGeneradoOros;

        // nextInt() % 12 lies in -11..11 and Math.abs folds it into 0..11; for example, a
        // remainder of -7 becomes 7.
        numeroGeneradoOros = Math.abs(generarNumerosAleatorios.nextInt() % 12);
        // On a repeat the index is mirrored: a previous 3 gives 8 and a previous 0 gives 11. Since
        // 11 - x never equals x for a whole number, the result always differs from the previous
        // index.
        if (numeroGeneradoOros == guardaAnterior) {
            numeroGeneradoOros = 11 - guardaAnterior;
        }
    }

    /**
     * Same rule as generarNumeroImagenOros for the copas index: a value in 0..11, mirrored to 11 -
     * previous on a repeat.
     */
    private void generarNumeroImagenCopas() {
        int guardaAnterior = numeroGeneradoCopas;

        numeroGeneradoCopas = Math.abs(generarNumerosAleatorios.nextInt() % 12);
        if (numeroGeneradoCopas == guardaAnterior) {
            numeroGeneradoCopas = 11 - guardaAnterior;
        }
    }

    /**
     * Same rule as generarNumeroImagenOros for the espadas index: a value in 0..11, mirrored to 11
     * - previous on a repeat.
     */
    private void generarNumeroImagenEspadas() {
        int guardaAnterior = numeroGeneradoEspadas;

        numeroGeneradoEspadas = Math.abs(generarNumerosAleatorios.nextInt() % 12);
        if (numeroGeneradoEspadas == guardaAnterior) {
            numeroGeneradoEspadas = 11 - guardaAnterior;
        }
    }

    /**
     * Same rule as generarNumeroImagenOros for the bastos index: a value in 0..11, mirrored to 11
     * - previous on a repeat.
     */
    private void generarNumeroImagenBastos() {
        int guardaAnterior = numeroGeneradoBastos;

        numeroGeneradoBastos = Math.abs(generarNumerosAleatorios.nextInt() % 12);
        if (numeroGeneradoBastos == guardaAnterior) {
            numeroGeneradoBastos = 11 - guardaAnterior;
        }
    }

    /**
     * Ends the whole process with System.exit(0) rather than finishing only this activity, so any
     * open score table or success screen goes too.
     */
    private void terminarAplicacion() {
        System.exit(0);
    }

    /**
     * Scores a play once every suit has stopped. It reads the counters from the first scores row,
     * raises the play count for the current tiempoEspera, raises the win count if the four shown
     * indices match, writes the changed columns back, and then re-enables the start button.
     */
    private void comprobarFinalizacionJugada() {
        // While any suit is still running, nothing happens.
        if ((!jugadaOrosIniciada) && (!jugadaCopasIniciada) && (!jugadaEspadasIniciada) && (!jugadaBastosIniciada)) {
            SQLiteDatabase bd = accesoBD.getWritableDatabase();

            // Only the first row is read; if the table is empty, all twenty counters start at
            // zero.
            Cursor cursor = bd.rawQuery("select * from " + constantesBD.NOMBRE_TABLA, null);
            int nJugadas100 = 0;
            int nJugadas200 = 0;
            int nJugadas300 = 0;
            int nJugadas400 = 0;
            int nJugadas500 = 0;
            int nJugadas600 = 0;
            int nJugadas700 = 0;
            int nJugadas800 = 0;
            int nJugadas900 = 0;
            int nJugadas1000 = 0;
            int nConseguidas100 = 0;
            int nConseguidas200 = 0;
            int nConseguidas300 = 0;
            int nConseguidas400 = 0;
            int nConseguidas500 = 0;
            int nConseguidas600 = 0;
            int nConseguidas700 = 0;
            int nConseguidas800 = 0;
            int nConseguidas900 = 0;
            int nConseguidas1000 = 0;

            if (cursor.moveToFirst()) {
                nJugadas100 = cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_JUGADAS100));
                nConseguidas100 = cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_CONSEGUIDAS100));
                nJugadas200 = cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_JUGADAS200));
                nConseguidas200 = cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_CONSEGUIDAS200));
                nJugadas300 = cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_JUGADAS300));
                nConseguidas300 = cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_CONSEGUIDAS300));
                nJugadas400 = cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_JUGADAS400));
                nConseguidas400 = cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_CONSEGUIDAS400));
                nJugadas500 = cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_JUGADAS500));
                nConseguidas500 = cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_CONSEGUIDAS500));
                nJugadas600 = cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_JUGADAS600));
                nConseguidas600 = cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_CONSEGUIDAS600));
                nJugadas700 = cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_JUGADAS700));
                nConseguidas700 = cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_CONSEGUIDAS700));
                nJugadas800 = cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_JUGADAS800));
                nConseguidas800 = cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_CONSEGUIDAS800));
                nJugadas900 = cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_JUGADAS900));
                nConseguidas900 = cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_CONSEGUIDAS900));
                nJugadas1000 = cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_JUGADAS1000));
                nConseguidas1000 = cursor.getInt(cursor.getColumnIndex(constantesBD.COLUMNA_CONSEGUIDAS1000));
            }

            // Stays true only when the case for the current interval finds all four shown indices
            // equal.
            boolean jugadaConseguida = true;
            ContentValues valores = new ContentValues();

            // tiempoEspera picks the pair of columns. Only those columns are put in valores, so
            // the counters for other intervals keep their stored values on update.
            switch (tiempoEspera) {
                case 100:
                    nJugadas100++;
                    valores.put(constantesBD.COLUMNA_JUGADAS100, nJugadas100);
                    // A win needs all four shown indices to be equal. For example, 4, 4, 4, 4
                    // (card five of every suit) raises both counters, while 4, 4, 4, 7 raises only
                    // the play count.
                    if ((guardaNumeroGeneradoOros == guardaNumeroGeneradoCopas) && (guardaNumeroGeneradoOros == guardaNumeroGeneradoEspadas) && (guardaNumeroGeneradoOros == guardaNumeroGeneradoBastos)) {
                        nConseguidas100++;
                        valores.put(constantesBD.COLUMNA_CONSEGUIDAS100, nConseguidas100);
                    } else {
                        jugadaConseguida = false;
                    }
                    break;
                case 200:
                    nJugadas200++;
                    valores.put(constantesBD.COLUMNA_JUGADAS200, nJugadas200);
                    if ((guardaNumeroGeneradoOros == guardaNumeroGeneradoCopas) && (guardaNumeroGeneradoOros == guardaNumeroGeneradoEspadas) && (guardaNumeroGeneradoOros == guardaNumeroGeneradoBastos)) {
                        nConseguidas200++;
                        valores.put(constantesBD.COLUMNA_CONSEGUIDAS200, nConseguidas200);
                    } else {
                        jugadaConseguida = false;
                    }
                    break;
                case 300:
                    nJugadas300++;
                    valores.put(constantesBD.COLUMNA_JUGADAS300, nJugadas300);
                    if ((guardaNumeroGeneradoOros == guardaNumeroGeneradoCopas) && (guardaNumeroGeneradoOros == guardaNumeroGeneradoEspadas) && (guardaNumeroGeneradoOros == guardaNumeroGeneradoBastos)) {
                        nConseguidas300++;
                        valores.put(constantesBD.COLUMNA_CONSEGUIDAS300, nConseguidas300);
                    } else {
                        jugadaConseguida = false;
                    }
                    break;
                case 400:
                    nJugadas400++;
                    valores.put(constantesBD.COLUMNA_JUGADAS400, nJugadas400);
                    if ((guardaNumeroGeneradoOros == guardaNumeroGeneradoCopas) && (guardaNumeroGeneradoOros == guardaNumeroGeneradoEspadas) && (guardaNumeroGeneradoOros == guardaNumeroGeneradoBastos)) {
                        nConseguidas400++;
                        valores.put(constantesBD.COLUMNA_CONSEGUIDAS400, nConseguidas400);
                    } else {
                        jugadaConseguida = false;
                    }
                    break;
                case 500:
                    nJugadas500++;
                    valores.put(constantesBD.COLUMNA_JUGADAS500, nJugadas500);
                    if ((guardaNumeroGeneradoOros == guardaNumeroGeneradoCopas) && (guardaNumeroGeneradoOros == guardaNumeroGeneradoEspadas) && (guardaNumeroGeneradoOros == guardaNumeroGeneradoBastos)) {
                        nConseguidas500++;
                        valores.put(constantesBD.COLUMNA_CONSEGUIDAS500, nConseguidas500);
                    } else {
                        jugadaConseguida = false;
                    }
                    break;
                case 600:
                    nJugadas600++;
                    valores.put(constantesBD.COLUMNA_JUGADAS600, nJugadas600);
                    if ((guardaNumeroGeneradoOros == guardaNumeroGeneradoCopas) && (guardaNumeroGeneradoOros == guardaNumeroGeneradoEspadas) && (guardaNumeroGeneradoOros == guardaNumeroGeneradoBastos)) {
                        nConseguidas600++;
                        valores.put(constantesBD.COLUMNA_CONSEGUIDAS600, nConseguidas600);
                    } else {
                        jugadaConseguida = false;
                    }
                    break;
                case 700:
                    nJugadas700++;
                    valores.put(constantesBD.COLUMNA_JUGADAS700, nJugadas700);
                    if ((guardaNumeroGeneradoOros == guardaNumeroGeneradoCopas) && (guardaNumeroGeneradoOros == guardaNumeroGeneradoEspadas) && (guardaNumeroGeneradoOros == guardaNumeroGeneradoBastos)) {
                        nConseguidas700++;
                        valores.put(constantesBD.COLUMNA_CONSEGUIDAS700, nConseguidas700);
                    } else {
                        jugadaConseguida = false;
                    }
                    break;
                case 800:
                    nJugadas800++;
                    valores.put(constantesBD.COLUMNA_JUGADAS800, nJugadas800);
                    if ((guardaNumeroGeneradoOros == guardaNumeroGeneradoCopas) && (guardaNumeroGeneradoOros == guardaNumeroGeneradoEspadas) && (guardaNumeroGeneradoOros == guardaNumeroGeneradoBastos)) {
                        nConseguidas800++;
                        valores.put(constantesBD.COLUMNA_CONSEGUIDAS800, nConseguidas800);
                    } else {
                        jugadaConseguida = false;
                    }
                    break;
                case 900:
                    nJugadas900++;
                    valores.put(constantesBD.COLUMNA_JUGADAS900, nJugadas900);
                    if ((guardaNumeroGeneradoOros == guardaNumeroGeneradoCopas) && (guardaNumeroGeneradoOros == guardaNumeroGeneradoEspadas) && (guardaNumeroGeneradoOros == guardaNumeroGeneradoBastos)) {
                        nConseguidas900++;
                        valores.put(constantesBD.COLUMNA_CONSEGUIDAS900, nConseguidas900);
                    } else {
                        jugadaConseguida = false;
                    }
                    break;
                case 1000:
                    nJugadas1000++;
                    valores.put(constantesBD.COLUMNA_JUGADAS1000, nJugadas1000);
                    if ((guardaNumeroGeneradoOros == guardaNumeroGeneradoCopas) && (guardaNumeroGeneradoOros == guardaNumeroGeneradoEspadas) && (guardaNumeroGeneradoOros == guardaNumeroGeneradoBastos)) {
                        nConseguidas1000++;
                        valores.put(constantesBD.COLUMNA_CONSEGUIDAS1000, nConseguidas1000);
                    } else {
                        jugadaConseguida = false;
                    }
                    break;
                // An interval outside the ten spinner values changes no counter and counts as a
                // miss.
                default:
                    jugadaConseguida = false;
                    break;
            } // del switch

            if (this.encontradoRegistroTablaPuntuaciones) {
                // A null where clause updates every row in the table; this method inserts only
                // while no row has been found, which keeps the table to the row it reads.
                bd.update(constantesBD.NOMBRE_TABLA, valores, null, null);
            } else {
                // Tras insertar, las siguientes jugadas actualizan el registro creado.
                if (bd.insert(constantesBD.NOMBRE_TABLA, null, valores) != -1) {
                    this.encontradoRegistroTablaPuntuaciones = true;
                }
            }

            // All values were read from the cursor before the database and the cursor are closed.
            bd.close();

            cursor.close();

            // On a win the success screen opens on top of this one; the button is re-enabled
            // whether the play was won or lost.
            if (jugadaConseguida) {
                Intent pantallaAciertos = new Intent().setClass(this, ActividadPantallaAcierto.class);
                startActivity(pantallaAciertos);
            }

            // Clearing iniciadoJuego ends the play, so card touches are ignored until the next
            // start.
            btIniciarJugada.setEnabled(true);
            iniciadoJuego = false;
        }
    }

    /**
     * Sets the title to the app name, then versionName and versionCode joined by a dot inside
     * brackets, then a name in parentheses. The name comes from the first scores row, or is the
     * unknown-user text when the table is empty. Called from onCreate before the first play, which
     * is how encontradoRegistroTablaPuntuaciones gets its starting value.
     */
    public void asignarTituloAplicacion() {
        String version = "";

        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = "[" + info.versionName + "." + info.versionCode + "]";
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info cannot be read, a toast is shown and version stays an empty
            // string, so the title is still built.
            Toast.makeText(this, "Error accediendo a la información interna\n" +
                    ".de la aplicación.", Toast.LENGTH_LONG).show();
        }

        SQLiteDatabase bd = accesoBD.getReadableDatabase();
        Cursor cursor = bd.rawQuery("select * from " + constantesBD.NOMBRE_TABLA, null);

        // Finding a row here also sets encontradoRegistroTablaPuntuaciones, so the first scored
        // play updates this row instead of inserting a second one.
        if (cursor.moveToFirst()) {
            this.encontradoRegistroTablaPuntuaciones = true;
            setTitle(getString(R.string.app_name) + " " + version + " (" + cursor.getString(cursor.getColumnIndex(constantesBD.COLUMNA_NOMBRE)) + ")");
        } else {
            setTitle(getString(R.string.app_name) + " " + version + " (" + getText(R.string.texto_Etiqueta_Usuario_Desconocido) + ")");
        }

        bd.close();

        cursor.close();
    }

    /**
     * Feeds the aTiempos labels to the spinner through the custom option layout, with different
     * views for the closed spinner and the open list.
     */
    private class adaptadorDesplegable extends ArrayAdapter<String> {
        private adaptadorDesplegable(Context context, int resource, String[] tiempos) {
            super(context, resource, tiempos);
        }

        @NonNull
        @Override
        public View getDropDownView(int posicion, @Nullable View vistaConvertida, @NonNull ViewGroup padre) {
            View v = getLayoutInflater().inflate(R.layout.layout_opciones_desplegable, padre, false);
            TextView estiloOpcion = v.findViewById(R.id.estiloOpcionDesplegable);

            estiloOpcion.setText(aTiempos[posicion]);
            estiloOpcion.setTextColor(Color.BLUE);

            return v;
        }

        @NonNull
        @Override
        public View getView(int posicion, @Nullable View convertView, @NonNull ViewGroup parent) {
            // The layout is inflated and its text set from aTiempos only when no view is passed
            // in; a view that is passed in is returned as it is.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_opciones_desplegable, parent, false);
                TextView estiloOpcion = convertView.findViewById(R.id.estiloOpcionDesplegable);
                estiloOpcion.setText(aTiempos[posicion]);
            }
            return convertView;
        }
    }
}
