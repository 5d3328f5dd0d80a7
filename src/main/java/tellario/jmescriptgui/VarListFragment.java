/*
 * Edits the list of script variables kept in MainActivity's listVarAdapter. Row clicks check a
 * row; edit, delete and long press act on the checked row, and the new-variable button opens the
 * same dialog with no variable. mostrarDialogo checks the name against Script.id, rejects
 * duplicates and parses the value as an Expresion. Only then does it write into the VarClass and
 * add it or refresh the list. The positive button gets its listener after the dialog is shown, so
 * failed checks leave the dialog open.
 */
package tellario.jmescriptgui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.regex.Pattern;

import jme.Expresion;
import jme.excepciones.ExpresionException;
import jme.script.Script;
import jme.terminales.Texto;

public class VarListFragment extends Fragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    ViewGroup rootView;
    ListView varList;
    ImageButton btnNuevaVar, btnEditar, btnBorrar, btnLimpiar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_var_list, container, false);

        varList = (ListView) rootView.findViewById(R.id.varList);
        // The adapter belongs to the activity rather than this fragment, so the variables do not
        // depend on this fragment's view.
        varList.setAdapter(((MainActivity) getActivity()).listVarAdapter);
        varList.setOnItemClickListener(this);
        varList.setOnItemLongClickListener(this);

        btnNuevaVar = (ImageButton) rootView.findViewById(R.id.btnNuevaVar);
        btnNuevaVar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mostrarDialogo(null);
            }
        });

        btnEditar = (ImageButton) rootView.findViewById(R.id.btnEditar);
        btnEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens when no row is checked.
                if (varList.getCheckedItemPosition() != ListView.INVALID_POSITION)
                    mostrarDialogo(((ListVarAdapter) varList.getAdapter()).getItem(varList.getCheckedItemPosition()));
            }
        });

        btnBorrar = (ImageButton) rootView.findViewById(R.id.btnBorrar);
        btnBorrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int checkedItemPosition = varList.getCheckedItemPosition();

                if (checkedItemPosition != ListView.INVALID_POSITION) {
                    ListVarAdapter adapter = (ListVarAdapter) varList.getAdapter();
                    adapter.remove(adapter.getItem(checkedItemPosition));
                    // The row is unchecked so the position does not stay checked on the item that
                    // moves into it.
                    varList.setItemChecked(checkedItemPosition, false);
                }
            }
        });

        btnLimpiar = (ImageButton) rootView.findViewById(R.id.btnLimpiarTodo);
        btnLimpiar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ListVarAdapter) varList.getAdapter()).clear();
                // Clearing the choices removes the checked position, which no longer has an item
                // after clear().
                varList.clearChoices();
            }
        });

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        varList.setItemChecked(position, true);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Checking the pressed row first makes the dialog edit that row; returning true consumes
        // the long press so no ordinary click follows it.
        varList.setItemChecked(position, true);
        ListVarAdapter adapter = (ListVarAdapter) varList.getAdapter();
        if (varList.getCheckedItemPosition() != ListView.INVALID_POSITION)
            mostrarDialogo(adapter.getItem(varList.getCheckedItemPosition()));
        return true;
    }

    /**
     * A null var means a new variable; otherwise the given instance is edited in place and stays
     * in the list.
     */
    private void mostrarDialogo(@Nullable final ListVarAdapter.VarClass var) {

        final ViewGroup dialogView = (ViewGroup) getLayoutInflater().inflate(R.layout.var_dialog, null);
        final EditText editVarname = (EditText) dialogView.findViewById(R.id.editVarname);
        final EditText editValor = (EditText) dialogView.findViewById(R.id.editValor);

        // A new variable starts as a placeholder with an empty name and Texto.VACIO, and it is
        // added to the list only after every check passes.
        final ListVarAdapter.VarClass item = var == null ? new ListVarAdapter.VarClass("", Texto.VACIO) : var;
        editVarname.setText(var == null ? "" : var.varname);
        editValor.setText(var == null ? "" : var.valor.entrada());

        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setIcon(var == null ? R.mipmap.newvar_icon : R.mipmap.edit_icon)
                .setView(dialogView)
                .setTitle(" ")
                .setNegativeButton(R.string.btn_cancelar, null)
                .setPositiveButton(R.string.btn_guardar, null)
                .create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface di) {
                // The button exists only once the dialog is shown, so its own listener is
                // installed here and dismisses only when every check passes.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        ListVarAdapter adapter = (ListVarAdapter) varList.getAdapter();

                        // The name is trimmed and lower-cased before the checks, so " X " becomes
                        // "x" and clashes with an existing "x".
                        String varname = editVarname.getText().toString().trim().toLowerCase();

                        //comprobar id
                        if (!Pattern.matches(Script.id, varname)) {
                            // The error opens as a separate dialog, and the return leaves the edit
                            // dialog open with the input unchanged.
                            new AlertDialog.Builder(getContext())
                                    .setNeutralButton(R.string.btn_ok, null)
                                    .setTitle(R.string.ttl_error_entrada)
                                    .setMessage(R.string.msg_error_varname)
                                    .setIcon(R.mipmap.error_icon)
                                    .show();
                            return;
                        }

                        //comprobar que no existe ya
                        for (int i = 0; i < adapter.getCount(); i++)
                            if (adapter.getItem(i) != var && adapter.getItem(i).varname.equals(varname)) {
                                // The comparison skips var by identity, so an edit that keeps its
                                // own name is not a duplicate; for a new variable var is null and
                                // nothing is skipped.
                                new AlertDialog.Builder(getContext())
                                        .setNeutralButton(R.string.btn_ok, null)
                                        .setTitle(R.string.ttl_error_entrada)
                                        .setMessage(R.string.msg_error_dup_var)
                                        .setIcon(R.mipmap.error_icon)
                                        .show();
                                return;
                            }

                        //comprobar valor
                        Expresion valor;
                        try {
                            // Parsing the value text here means a malformed value is rejected with
                            // the parser's own message before anything is changed.
                            valor = new Expresion(editValor.getText().toString());
                        } catch (ExpresionException e) {
                            new AlertDialog.Builder(getContext())
                                    .setNeutralButton(R.string.btn_ok, null)
                                    .setTitle(R.string.ttl_error_entrada)
                                    .setMessage(e.getMessage())
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                            return;
                        }

                        // only modify the variable once all input is valid
                        item.varname = varname;
                        item.valor = valor;

                        // Only new items are added; an edited one is already in the list and
                        // changes in place, so the list is told to redraw it.
                        if (var == null)
                            adapter.add(item);
                        else
                            adapter.notifyDataSetChanged();
                        // The dialog is dismissed only on this successful path; every failure
                        // returns earlier.
                        dialog.dismiss();
                    }
                });
            }
        });
        // show() comes after the show listener is set, so onShow runs and installs the button
        // listener.
        dialog.show();
    }
}
