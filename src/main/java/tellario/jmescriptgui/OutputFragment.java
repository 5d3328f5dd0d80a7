/*
 * The console tab: it inflates the output EditText and, each time the fragment resumes, points
 * System.out and System.err at a CustomOutputStream that writes into it. MainActivity reads
 * editSalida directly to clear the console when a run starts.
 */
package tellario.jmescriptgui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.PrintStream;

/**
 * Fragmento de salida de consola
 */

public class OutputFragment extends Fragment {
    ViewGroup rootView;
    EditText editSalida;
    public OutputFragment() {
        // Constructor vacío
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_output, container, false);
        editSalida = (EditText) rootView.findViewById(R.id.editSalida);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Inicializa la redirección System.out y System.err
        PrintStream ps = new PrintStream(new CustomOutputStream(editSalida));
        // Redirecting on every resume keeps both streams on the current editSalida after the view
        // is recreated. Output and errors share one PrintStream, so they are written in the order
        // they occur.
        System.setOut(ps);
        System.setErr(ps);
    }
}
