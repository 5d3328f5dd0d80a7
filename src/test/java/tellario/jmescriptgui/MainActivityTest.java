/*
 * Robolectric tests for MainActivity that work it through its menu, pager tabs and dialogs, then
 * check script output, errors, stopping, saved scripts, variables, font and buffer settings, line
 * numbers and the back button. Each test starts from a fresh activity built in iniciar. Every
 * helper that acts on the UI ends with idle(), so posted work and the pager's scroll are finished
 * before a test asserts. Dialogs are read as the latest one shown, so a test must fetch each
 * dialog right after the action that opens it.
 */
package tellario.jmescriptgui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Standard output, held so the first test can print the Output tab it checks.
     */
    private static final PrintStream CONSOLA = System.out;

    private MainActivity activity;

    @Before
    public void iniciar() {
        // setup() takes the activity through create, start and resume, so its menu, pager and
        // fragments exist before any test acts.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /**
     * Lets the main looper run. Robolectric draws no frames, so the pager's smooth scroll is
     * finished here as the frames would finish it.
     */
    private void idle() {
        // Three rounds of 500 ms each, with a scroll step after every round. The null check lets
        // this run even when the activity field has not been set.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (activity != null)
                activity.mainViewPager.computeScroll();
        }
    }

    private void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    private void tab(int posicion) {
        activity.mainViewPager.setCurrentItem(posicion);
        idle();
    }

    private String texto(int id) {
        return activity.getString(id);
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T fragmento(int posicion) {
        // FragmentPagerAdapter tags its fragments as "android:switcher:<pager id>:<position>". The
        // result is null until that page has been created, so tests call tab() first. A wrong type
        // parameter fails with a ClassCastException at the caller's assignment.
        return (T) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.mainViewPager + ":" + posicion);
    }

    /** Types a script, runs it from the menu, waits for its thread and returns the Output tab. */
    private String ejecutar(String script) throws InterruptedException {
        activity.getEditScript().setText(script);
        menu(R.id.menuitem_run);
        // No thread is started when the script fails to compile, so this can be null. join with a
        // timeout returns after ten seconds even if the thread is still running.
        if (activity.scriptThread != null)
            activity.scriptThread.join(10000);
        idle();
        return activity.getEditConsola().getText().toString();
    }

    private static AlertDialog dialogo() {
        // Casts to the support AlertDialog. If the latest dialog is a framework one, the cast
        // throws.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void aceptar(Dialog d) {
        // The app shows both support and framework AlertDialogs, and each has its own class for
        // reaching the positive button.
        View boton = d instanceof AlertDialog ? ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) d).getButton(android.app.AlertDialog.BUTTON_POSITIVE);
        boton.performClick();
        idle();
    }

    /** The first view of a class in a dialog, for views that have no id. */
    private static <T extends View> T buscar(View v, Class<T> clase) {
        // Depth-first and pre-order: returns the view itself if it matches, else the first match
        // among its children in order, else null.
        if (clase.isInstance(v))
            return clase.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = buscar(((ViewGroup) v).getChildAt(i), clase);
                if (t != null)
                    return t;
            }
        return null;
    }

    /** The app's start (README): runs a script and shows what the Output tab holds. */
    @Test
    public void ejecutarMuestraSalida() throws Exception {
        String salida = ejecutar("imprimir 'hola'\npara i desde 1 hasta 2 inicio:\nimprimir i*10\nfin\n"
                + "devolver [[1,2],[3,4]]");
        CONSOLA.println(salida);
        // Each imprimir line ends in two spaces and a newline. The loop from 1 to 2 prints 1*10
        // and 2*10. The returned matrix is shown after its type name, one row per line, followed
        // by a blank line.
        assertEquals(texto(R.string.msg_start) + "hola  \n10  \n20  \n" + texto(R.string.msg_script_end) + "\n"
                + texto(R.string.str_result) + "VectorEvaluado\n[1, 2]\n[3, 4]\n\n", salida);
        assertTrue(activity.runningScript.isTerminado());
    }

    @Test
    public void erroresDeCompilacionYDeEjecucion() throws Exception {
        // The second line cannot be parsed, so an error dialog appears and runningScript stays
        // null.
        ejecutar("x := 1\nhola mundo");
        AlertDialog d = dialogo();
        assertTrue(d.isShowing());
        assertTrue(((TextView) d.findViewById(android.R.id.message)).getText().toString()
                .contains("Sentencia irreconocible en #2"));
        assertNull(activity.runningScript);

        // The second line fails only when the script runs. The first print is kept, the third
        // never runs, and the interrupt message follows.
        String salida = ejecutar("imprimir 'antes'\nx := 1/0b\nimprimir 'despues'");
        assertTrue(salida, salida.contains("antes"));
        assertFalse(salida.contains("despues"));
        assertTrue(salida.contains(texto(R.string.msg_script_interrupt)));
    }

    @Test
    public void pararUnScriptSinFin() throws Exception {
        // An endless loop, so the thread is still alive when stop is clicked.
        activity.getEditScript().setText("mientras verdadero inicio:\npasar\nfin");
        menu(R.id.menuitem_run);
        assertTrue(activity.scriptThread.isAlive());
        menu(R.id.menuitem_stop);
        activity.scriptThread.join(10000);
        idle();
        String salida = activity.getEditConsola().getText().toString();
        assertTrue(salida, salida.contains(texto(R.string.msg_stop)));
        assertTrue(salida.contains(texto(R.string.msg_script_interrupt)));
        assertTrue(activity.runningScript.isInterrumpido());
    }

    @Test
    public void guardarCargarYBorrarScripts() {
        activity.getEditScript().setText("imprimir 1");
        menu(R.id.menuitem_save);
        // The name field in the save dialog has no id, so buscar finds it by class.
        buscar(dialogo().getWindow().getDecorView(), EditText.class).setText("uno");
        aceptar(dialogo());
        activity.getEditScript().setText("otro");

        tab(3);
        SavedScriptsFragment guardados = fragmento(3);
        assertEquals(1, guardados.listScripts.getCount());
        shadowOf(guardados.listScripts).performItemClick(0);
        guardados.btnCargar.performClick();
        // The editor holds "otro", so loading first asks for confirmation. Accepting it loads the
        // script and returns to tab 0.
        android.app.AlertDialog pregunta = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(texto(R.string.ttl_cargar), shadowOf(pregunta).getTitle().toString());
        aceptar(pregunta);
        assertEquals(0, activity.mainViewPager.getCurrentItem());
        assertEquals("imprimir 1", activity.getEditScript().getText().toString());

        // With the editor empty, loading shows no new dialog: the latest dialog is still the
        // earlier one, and the script loads directly.
        activity.getEditScript().setText("");
        tab(3);
        guardados = fragmento(3);
        shadowOf(guardados.listScripts).performItemClick(0);
        guardados.btnCargar.performClick();
        idle();
        assertSame(pregunta, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("imprimir 1", activity.getEditScript().getText().toString());

        tab(3);
        guardados = fragmento(3);
        shadowOf(guardados.listScripts).performItemClick(0);
        guardados.btnBorrar.performClick();
        android.app.AlertDialog borrar = ShadowAlertDialog.getLatestAlertDialog();
        // The delete confirmation names the script in its title.
        assertTrue(shadowOf(borrar).getTitle().toString().contains("uno"));
        aceptar(borrar);
        assertEquals(0, guardados.listScripts.getCount());
        // Saved scripts live in the "scripts" shared preferences, so deleting the only one leaves
        // that store empty.
        assertTrue(activity.getSharedPreferences("scripts", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    /** Opens the variable dialog with the given button, fills it and saves; returns the dialog. */
    private android.app.AlertDialog variable(View boton, String nombre, String valor) {
        boton.performClick();
        idle();
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.editVarname)).setText(nombre);
        ((EditText) d.findViewById(R.id.editValor)).setText(valor);
        aceptar(d);
        return d;
    }

    @Test
    public void variablesDelScript() throws Exception {
        tab(2);
        VarListFragment vars = fragmento(2);
        // The name " A " is stored as "a". The dialog closes when the input is valid.
        assertFalse(variable(vars.btnNuevaVar, " A ", "2+1").isShowing());
        assertFalse(variable(vars.btnNuevaVar, "b", "[1, 2]").isShowing());
        assertEquals("a", activity.listVarAdapter.getItem(0).varname);

        // Each row holds a name, a value and text that the error message must contain: a bad name,
        // a duplicate name, and an unbalanced parenthesis. On each error the variable dialog stays
        // open.
        String[][] malas = { { "1a", "5", texto(R.string.msg_error_varname) },
                { "b", "5", texto(R.string.msg_error_dup_var) }, { "c", "(1", "falta parentesis cerrado" } };
        for (String[] mala : malas) {
            android.app.AlertDialog d = variable(vars.btnNuevaVar, mala[0], mala[1]);
            assertTrue(d.isShowing());
            android.app.AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(shadowOf(error).getMessage().toString().contains(mala[2]));
            d.dismiss();
        }
        assertEquals(2, activity.listVarAdapter.getCount());

        vars.varList.setItemChecked(0, true);
        variable(vars.btnEditar, "a", "5");
        assertEquals("5", activity.listVarAdapter.getItem(0).valor.toString());
        // A long click on position 1 opens the edit dialog already filled with b's value.
        vars.varList.getOnItemLongClickListener().onItemLongClick(vars.varList, null, 1, 1);
        idle();
        android.app.AlertDialog edicion = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("[1, 2]", ((EditText) edicion.findViewById(R.id.editValor)).getText().toString());
        ((EditText) edicion.findViewById(R.id.editValor)).setText("a * 2 + 1");
        aceptar(edicion);

        tab(0);
        String salida = ejecutar("devolver b + a");
        assertTrue(salida, salida.contains("RealDoble\n16"));

        tab(2);
        vars = fragmento(2);
        vars.varList.setItemChecked(0, true);
        // Deleting the checked first row removes a, so b moves to position 0.
        vars.btnBorrar.performClick();
        assertEquals("b", activity.listVarAdapter.getItem(0).varname);
        vars.varList.setItemChecked(0, true);
        vars.btnLimpiar.performClick();
        assertEquals(0, activity.listVarAdapter.getCount());
        // Edit with an empty list is only clicked, with no assertion afterwards.
        vars.btnEditar.performClick();
    }

    @Test
    public void dialogosDeConsolaFuenteYAcercaDe() {
        tab(1);
        menu(R.id.menuitem_buffer_cons);
        // Entering 50 leaves the buffer size at 100, as the next line checks.
        buscar(dialogo().getWindow().getDecorView(), EditText.class).setText("50");
        aceptar(dialogo());
        assertEquals(100, activity.tamaBuffer);

        // The font dialog applies to the editor of the current tab: tab 0 for the script, tab 1
        // for the console.
        for (int pestana = 0; pestana <= 1; pestana++) {
            tab(pestana);
            menu(R.id.menuitem_fuente);
            AlertDialog d = dialogo();
            ((NumberPicker) d.findViewById(R.id.npFontSize)).setValue(30);
            ((EditText) d.findViewById(R.id.editColor)).setText("#FF0000");
            ((CheckBox) d.findViewById(R.id.checkBold)).setChecked(true);
            aceptar(d);
            EditText editado = pestana == 0 ? activity.getEditScript() : activity.getEditConsola();
            assertEquals(Color.RED, editado.getCurrentTextColor());
            assertEquals(Typeface.BOLD, editado.getTypeface().getStyle());
            // The size is in sp, so its pixel size is 30 times scaledDensity. The 0.5 tolerance
            // absorbs rounding.
            assertEquals(30 * activity.getResources().getDisplayMetrics().scaledDensity, editado.getTextSize(), 0.5);
        }
        // The loop ends on tab 1, so clearing bold here resets only the console.
        menu(R.id.menuitem_fuente);
        ((CheckBox) dialogo().findViewById(R.id.checkBold)).setChecked(false);
        aceptar(dialogo());
        assertEquals(Typeface.NORMAL, activity.getEditConsola().getTypeface().getStyle());

        menu(R.id.menuitem_acerca);
        assertNotNull(dialogo().findViewById(R.id.txtLinks));
        assertTrue(dialogo().isShowing());
    }

    @Test
    public void atrasYNumerosDeLinea() {
        NumerosLineaEditText editor = (NumerosLineaEditText) activity.getEditScript();
        editor.setText("a\nb\nc");
        final List<String> numeros = new ArrayList<>();
        // The canvas records each drawText string instead of drawing it, which captures the line
        // numbers.
        Canvas lienzo = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                numeros.add(text);
            }
        };
        // The first frame sets the padding for the numbers, which drops the text layout.
        editor.onDraw(lienzo);
        numeros.clear();
        editor.onDraw(lienzo);
        // Each of the three lines gets its number followed by a colon.
        assertEquals(Arrays.asList("1:", "2:", "3:"), numeros);

        tab(2);
        // From tab 2, back moves one tab left, and the activity does not finish.
        activity.onBackPressed();
        assertEquals(1, activity.mainViewPager.getCurrentItem());
        activity.onBackPressed();
        idle();
        assertEquals(0, activity.mainViewPager.getCurrentItem());
        // On tab 0, back opens a confirmation dialog instead of finishing. Only accepting that
        // dialog finishes the activity.
        activity.onBackPressed();
        idle();
        assertFalse(activity.isFinishing());
        aceptar(dialogo());
        assertTrue(activity.isFinishing());

        // A freshly built activity finishes on its first back press, without the dialog the
        // previous activity showed.
        iniciar();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
