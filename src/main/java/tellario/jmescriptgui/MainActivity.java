/*
 * Hosts a four-tab pager and runs JMEScript code typed in the first tab. lanzarScript parses the
 * editor text into a Script and starts a ScriptThread with the variables from listVarAdapter. The
 * thread's alTerminar reports through System.out, which OutputFragment sends into the console tab.
 * runningScript and scriptThread are shared by the menu handlers, onBackPressed and onDestroy, and
 * their state decides whether run or stop is enabled. tamaBuffer caps the console length, and the
 * fragment editors are found by the tags FragmentPagerAdapter gives each position.
 */
package tellario.jmescriptgui;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashMap;

import jme.abstractas.Terminal;
import jme.abstractas.Token;
import jme.script.Script;
import jme.script.ScriptException;
import jme.script.ScriptThread;
import jme.terminales.Diccionario;
import jme.terminales.VectorEvaluado;

/** Nuestro objeto MainActivity, el de toda la vida
 *
 */

public class MainActivity extends AppCompatActivity {

    ViewPager mainViewPager;
    ListVarAdapter listVarAdapter;
    /**
     * The console's maximum length in characters. CustomOutputStream reads it when it queues a
     * write, and setTamaBuffer keeps it at 100 or more.
     */
    int tamaBuffer = 4000;
    String srcCode = "";
    /**
     * The script from the latest run. It stays null until a run parses, and lanzarScript sets it
     * back to null before parsing, so a syntax error leaves it null.
     */
    Script runningScript;
    /**
     * The thread of the latest run. lanzarScript interrupts the previous thread before replacing
     * it but does not wait for it to end.
     */
    ScriptThread scriptThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // System.in
        System.setIn(null);

        // Toolbar título y subtítulo
        if (getSupportActionBar() != null) {
            // The title shows the installed versionName. If the package lookup throws, neither the
            // title nor the subtitle is set.
            try {
                PackageInfo pInfo = getApplicationContext()
                        .getPackageManager().getPackageInfo(getPackageName(), 0);
                getSupportActionBar()
                        .setTitle(getString(R.string.app_name) + " v" + pInfo.versionName);
                getSupportActionBar()
                        .setSubtitle("JMEScript v0.1.2, JME v0.6.0.1");
            } catch (PackageManager.NameNotFoundException ignored) {}
        }

        // Listado de variables
        listVarAdapter = new ListVarAdapter(this);

        // Inicialización del ViewPager y del Adapter
        mainViewPager = (ViewPager) findViewById(R.id.mainViewPager);
        // PagerAdapter's positions (0 editor, 1 console) are what getEditScript, getEditConsola
        // and the tab checks below rely on.
        mainViewPager.setAdapter(
                new PagerAdapter(getSupportFragmentManager(), this));
        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                // Rebuilds the menu so the save, buffer and font items follow the new tab.
                invalidateOptionsMenu();
                // Tabs after the editor take no typing, so the keyboard is hidden on them.
                if (position > 0) {
                    // Oculta el teclado
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A live script thread is interrupted, and the activity gives it at most one second to end
        // before returning.
        if (scriptThread != null && scriptThread.isAlive()) {
            Log.i("APP_STATUS", "Cerrando...");
            scriptThread.interrupt();
            try {
                scriptThread.join(1000);
            } catch (InterruptedException ignored) {}
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Menú de Ejecutar/Parar
        boolean isSombraEjecutar = runningScript != null && !runningScript.isTerminado() && !runningScript.isInterrumpido();
        // A script counts as running when it exists and is neither finished nor interrupted. Then
        // run is disabled and stop is enabled, and each disabled icon is dimmed to alpha 32 out of
        // 255.
        menu.findItem(R.id.menuitem_run).setEnabled(!isSombraEjecutar);
        menu.findItem(R.id.menuitem_run).getIcon().setAlpha(isSombraEjecutar ? 32 : 255);
        menu.findItem(R.id.menuitem_stop).setEnabled(isSombraEjecutar);
        menu.findItem(R.id.menuitem_stop).getIcon().setAlpha(isSombraEjecutar ? 255 : 32);

        // Menú de Guardar (solo en el primer tab)
        boolean isSombraGuardar = mainViewPager.getCurrentItem() == 0;
        // Save shows only on the editor tab (0) and buffer size only on the console tab (1). Font
        // shows on both, matching the two editors that setFuente handles.
        menu.findItem(R.id.menuitem_save).setVisible(isSombraGuardar);

        // Menú de Buffer de Consola (solo en el segundo tab)
        boolean isSombraConsola = mainViewPager.getCurrentItem() == 1;
        menu.findItem(R.id.menuitem_buffer_cons).setVisible(isSombraConsola);

        // Menú de Fuente
        boolean isSombraFuente = mainViewPager.getCurrentItem() <= 1;
        menu.findItem(R.id.menuitem_fuente).setVisible(isSombraFuente);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuitem_run: // Ejecutar
                lanzarScript();
                break;
            case R.id.menuitem_stop: // Parar
                pararScript();
                break;
            case R.id.menuitem_save: // Guardar
                guardarScript();
                break;
            case R.id.menuitem_buffer_cons: // Buffer de E/S
                setTamaBuffer();
                break;
            case R.id.menuitem_fuente: // Fuente de letra
                setFuente();
                break;
            case R.id.menuitem_acerca: // Acerca De
                mostrarAcercaDe();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // On the editor tab, back closes at once only when the editor is empty and no script is
        // running; otherwise a dialog asks first. On any other tab, back moves one tab to the
        // left.
        if (mainViewPager.getCurrentItem() == 0) {
            if (getEditScript().length() == 0 && (
                    runningScript == null ||
                    runningScript.isTerminado() ||
                    runningScript.isInterrumpido())) {
                super.onBackPressed();
            } else {
                // Pregunta por si quiere cerrar
                new AlertDialog.Builder(this)
                        .setIcon(R.mipmap.jmescriptgui_logo).setTitle(
                        String.format(getString(R.string.ttl_cerrar),
                                getString(R.string.app_name)))
                        .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // MainActivity.super reaches the activity's inherited handler,
                                // since a plain super inside this anonymous listener would refer
                                // to the listener's own superclass.
                                MainActivity.super.onBackPressed();
                            }
                        }).setNegativeButton(R.string.btn_cancelar, null).show();
            }
        } else {
            mainViewPager.setCurrentItem(mainViewPager.getCurrentItem() - 1);
        }
    }

    // ------------------------------
    // accesores a los EditText de los fragmentos
    // ------------------------------

    EditText getEditScript() {
        // FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>", so
        // position 0 finds the editor. The fragment must already be added; otherwise the lookup
        // yields null and reading editScript throws.
        return ((ScriptCodeFragment) getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.mainViewPager + ":" + 0)).editScript;
    }

    /**
     * Same tag lookup at position 1, giving the console EditText.
     */
    EditText getEditConsola() {
        return ((OutputFragment) getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.mainViewPager + ":" + 1)).editSalida;
    }

    // Helper HashMap<String, Token> de variables
    // -------------------------

    HashMap<String, Token> getMapaVariables() {
        // Copies every row of the variable list into a new map keyed by name. If a name appears
        // twice, the later row's value wins, and an empty list gives an empty map.
        HashMap<String, Token> mapaVarClass = new HashMap<>();
        for (int i = 0; i < listVarAdapter.getCount(); i++) {
            mapaVarClass.put(listVarAdapter.getItem(i).varname, listVarAdapter.getItem(i).valor);
        }
        return mapaVarClass;
    }

    // --------------------
    // métodos de menú
    // --------------------

    private void lanzarScript() {
        // Crea un Script
        runningScript = null;
        try {
            // Parsing happens here, before any thread exists. A syntax error is shown in a dialog
            // and returns with runningScript null, so no thread starts and the old scriptThread is
            // left untouched.
            runningScript = new Script(getEditScript().getText().toString());
        } catch (ScriptException e) {
            Log.e("ERROR-SINTAXIS", e.getMessage());
            new AlertDialog.Builder(this)
                    .setTitle(R.string.ttl_sin_error).setMessage(e.getMessage())
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
            return;
        }

        // Empieza a hilear el Script
        if (scriptThread != null) {
            // The earlier thread is only interrupted, not joined, so it may still be ending while
            // the new one starts.
            scriptThread.interrupt();
        }
        // The new thread receives the map built from the Variables tab at this moment.
        scriptThread = new ScriptThread(runningScript, getMapaVariables()) {
            @Override
            public void alTerminar() {
                // alTerminar reports how the run ended. When isTerminado is true the end was
                // normal; otherwise the exception held by the thread is reported.
                if (getScript().isTerminado()) {
                    // El Script terminó con éxito
                    System.out.println(getString(R.string.msg_script_end));
                    // The last result, when present, is printed with its class's simple name and
                    // then laid out by terminalCadena.
                    if (getScript().getUltimoResultado() != null) {
                        System.out.println(getString(R.string.str_result) +
                                getScript().getUltimoResultado().getClass().getSimpleName() +
                                "\n" + terminalCadena(getScript().getUltimoResultado()) + "\n");
                    }
                    // The script's text is logged, cut to 1000 characters plus "...".
                    Log.i("AL TERMINAR",
                            cadenaCortada(getScript().toString(), 1000, "..."));
                } else {
                    // ¡El Script murió!
                    getException().printStackTrace();
                    // The stack trace above goes to System.err, which OutputFragment also points
                    // at the console.
                    System.out.println(getString(R.string.msg_script_interrupt));
                    Log.e("SCRIPT_STATUS", getString(R.string.msg_script_interrupt));
                    Log.e("ERROR-EVAL", getException().getMessage());
                }
                // The menu refresh is posted to the pager's view, so run and stop are rebuilt on
                // the UI thread.
                mainViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        invalidateOptionsMenu();
                    }
                });
                // The array is one larger than activeCount because that count is only an estimate.
                // enumerate fills what fits, and the list is only logged.
                Thread[] hilos = new Thread[Thread.activeCount() + 1];
                Thread.enumerate(hilos);
                Log.i("THREADS:", Arrays.toString(hilos));
            }
        };
        // The console is cleared before start, so the run's output follows the start message.
        getEditConsola().setText(getString(R.string.msg_start)); // Limpia la consola
        Log.i("SCRIPT_STATUS", getString(R.string.msg_start)); // Y el log
        scriptThread.start(); // Recién aqui empieza a mandar...
        // Rebuilds the menu from the new runningScript, so run and stop reflect the launched
        // script.
        supportInvalidateOptionsMenu(); // Y ahora deshabilita el botón de ejecutar y habilita el de parar
    }

    private void pararScript() {
        // Only a live script is interrupted. Otherwise the menu was out of date, so it is simply
        // rebuilt.
        if (runningScript != null && !runningScript.isTerminado() && !runningScript.isInterrumpido()) {
            scriptThread.interrupt();
            System.out.println(getString(R.string.msg_stop));
            Log.i("SCRIPT_STATUS", getString(R.string.msg_stop));
        } else {
            supportInvalidateOptionsMenu();
        }
    }

    private void guardarScript() {
        final EditText editNombre = new EditText(this);
        editNombre.setHint(R.string.msg_guardar);

        new AlertDialog.Builder(this)
                .setView(editNombre).setIcon(R.mipmap.save_icon)
                .setTitle(R.string.ttl_guardar)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saves under the typed name in the same "scripts" preferences that
                        // ListScriptAdapter reads. An existing name is overwritten, and an empty
                        // name is stored as a key like any other.
                        getSharedPreferences("scripts", MODE_PRIVATE)
                                .edit().putString(editNombre.getText().toString(),
                                getEditScript().getText().toString()).apply();
                    }
                }).setNegativeButton(R.string.btn_cancelar, null).show();
    }

    private void setTamaBuffer() {
        final EditText editTama = new EditText(this);
        editTama.setHint("tama > 99");
        editTama.setInputType(InputType.TYPE_CLASS_NUMBER);
        editTama.setText(String.valueOf(tamaBuffer));
        new AlertDialog.Builder(this)
                .setView(editTama).setTitle(R.string.menuitem_buffer_cons)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Sizes below 100 are raised to 100, so 50 becomes 100 and 5000 stays.
                            // Text that is not a number, whether empty or too large for an int,
                            // throws NumberFormatException and keeps the current size.
                            tamaBuffer = Math.max(100, Integer.valueOf(editTama.getText().toString()));
                        } catch (NumberFormatException ignore) {
                            // valor no numérico: se conserva el tamaño actual
                        }
                   }
               }
        ).setNegativeButton(R.string.btn_cancelar, null).show();
    }

    private void setFuente() {
        EditText aux;
        // Only pages 0 and 1 show this item, so any position other than 0 is treated as the
        // console.
        if (mainViewPager.getCurrentItem() == 0) {
            // El editor de JMEScript
            aux = getEditScript();
        } else {
            // El editor de salida por consola
            aux = getEditConsola();
        }
        final EditText edit = aux;

        final ViewGroup dialogView = (ViewGroup) getLayoutInflater().inflate(R.layout.font_dialog, null);

        // propiedades
        final NumberPicker nPickerFontSize = (NumberPicker) dialogView.findViewById(R.id.npFontSize);
        nPickerFontSize.setMinValue(8);
        nPickerFontSize.setMaxValue(100);
        nPickerFontSize.setWrapSelectorWheel(false);
        // getTextSize is in pixels and the picker works in sp, so the value is divided by
        // scaledDensity; 42 px at 2.625 gives 16. Picker limits are 8 to 100.
        nPickerFontSize.setValue(Math.round(edit.getTextSize() / getResources().getDisplayMetrics().scaledDensity));
        final EditText editColor = (EditText) dialogView.findViewById(R.id.editColor);
        // Masking off the alpha byte leaves six hex digits, so 0xFF00FF00 shows as #00FF00.
        editColor.setText(String.format("#%06X", (0xFFFFFF & edit.getCurrentTextColor())));
        final CheckBox checkBold = (CheckBox) dialogView.findViewById(R.id.checkBold);
        // Each box is ticked when the current style includes that trait, so BOLD_ITALIC ticks
        // both.
        checkBold.setChecked(edit.getTypeface().getStyle() == Typeface.BOLD ||
                edit.getTypeface().getStyle() == Typeface.BOLD_ITALIC);
        final CheckBox checkItalic = (CheckBox) dialogView.findViewById(R.id.checkItalic);
        checkItalic.setChecked(edit.getTypeface().getStyle() == Typeface.ITALIC ||
                edit.getTypeface().getStyle() == Typeface.BOLD_ITALIC);

        // el diálogo
        new AlertDialog.Builder(this)
                .setView(dialogView)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, nPickerFontSize.getValue());
                        try {
                            // Color.parseColor accepts #RRGGBB, #AARRGGBB and some color names.
                            // Other text throws IllegalArgumentException, and the old color stays.
                            edit.setTextColor(Color.parseColor(editColor.getText().toString()));
                        } catch (IllegalArgumentException ignore) {
                            // color malformado, no hace nada
                        }
                        // The two boxes map to the four Typeface styles, and each style is applied
                        // over the current face's family.
                        if (checkBold.isChecked()) {
                            if (checkItalic.isChecked()) {
                                edit.setTypeface(edit.getTypeface(), Typeface.BOLD_ITALIC);
                            } else {
                                edit.setTypeface(edit.getTypeface(), Typeface.BOLD);
                            }
                        } else {
                            if (checkItalic.isChecked()) {
                                edit.setTypeface(edit.getTypeface(), Typeface.ITALIC);
                            } else {
                                // Style 0 would keep a bold typeface as it is, so the normal
                                // face of its family is made.
                                edit.setTypeface(Typeface.create(edit.getTypeface(), Typeface.NORMAL));
                            }
                        }
                    }
                }).setNegativeButton(R.string.btn_cancelar, null).show();
    }

    private void mostrarAcercaDe() {
        final ViewGroup dialogView = (ViewGroup) getLayoutInflater().inflate(R.layout.about_dialog, null);

        // Arregla el TextView de los hiperenlaces
        TextView txtLinks = (TextView) dialogView.findViewById(R.id.txtLinks);
        // Without a LinkMovementMethod, links in this TextView would not respond to taps.
        txtLinks.setMovementMethod(LinkMovementMethod.getInstance());

        // diálogo
        new AlertDialog.Builder(this)
                .setView(dialogView).setIcon(R.mipmap.jmescriptgui_logo).setTitle(R.string.menuitem_acerca)
                .setPositiveButton(R.string.btn_ok, null).show();
    }

    // ------------------------------------------
    // métodos de funcionamiento del script (JME)
    // ------------------------------------------

    /** Produce una cadena imprimible a partir de un objeto Terminal.
     * @param terminal El terminal a imprimir
     * @return El toString(), su conversión a Matriz (si lo fuere) o toStringVertical por claves (si fuere Diccionario)
     */
    static String terminalCadena(@NonNull Terminal terminal) {
        // Checks run in a fixed order: a vector that is a matrix uses toStringMatriz, a dictionary
        // uses toStringVertical with " " and ":", and anything else, including a vector that is
        // not a matrix, uses toString.
        if (terminal.esVector()) {
            VectorEvaluado vectorEvaluado = (VectorEvaluado) terminal;
            if (vectorEvaluado.esMatriz()) {
                return vectorEvaluado.toStringMatriz();
            }
        }
        if (terminal.esDiccionario()) {
            return ((Diccionario) terminal).toStringVertical(" ", ":");
        }
        return terminal.toString();
    }

    // --------------------
    // métodos auxiliares
    // --------------------

    @Nullable
    static String cadenaCortada(String str, int tamanio, @Nullable String catalizador) {
        // A null or short enough string comes back unchanged. A longer one keeps its first tamanio
        // characters plus catalizador, when that is not null or empty; 1200 characters with 1000
        // and "..." give 1003.
        if (str == null || str.length() <= tamanio ) {
            return str;
        } else if (catalizador == null || catalizador.isEmpty()) {
            return str.substring(0, tamanio);
        } else {
            return str.substring(0, tamanio) + catalizador;
        }
    }
}
