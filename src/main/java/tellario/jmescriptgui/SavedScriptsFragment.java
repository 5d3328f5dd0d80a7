/*
 * Lists saved scripts and lets the user load or delete the checked one. Tapping a row only checks
 * it, and both buttons act on getCheckedItemPosition. Loading copies the entry's value into the
 * activity's shared srcCode and moves the pager to page 0, first asking for confirmation when
 * srcCode already holds non-blank text. Deleting asks for confirmation, then removes the entry
 * from the adapter, unchecks the row and drops its key from the "scripts" SharedPreferences file.
 */
package tellario.jmescriptgui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.Map;

public class SavedScriptsFragment extends Fragment implements AdapterView.OnItemClickListener {

    ViewGroup rootView;
    ListView listScripts;
    ImageButton btnCargar, btnBorrar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_saved_scripts, container, false);

        listScripts = (ListView) rootView.findViewById(R.id.listScripts);
        // Each item is a Map.Entry: the handlers below use its key as the script name and
        // preferences key, and its value's toString() as the source.
        listScripts.setAdapter(new ListScriptAdapter(getContext()));
        listScripts.setOnItemClickListener(this);

        btnCargar = (ImageButton) rootView.findViewById(R.id.btnCargar);
        btnCargar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured once, so the confirmation callback loads the row that
                // was checked when the button was pressed.
                final int pos = listScripts.getCheckedItemPosition();
                // With no row checked nothing is loaded.
                if (pos == ListView.INVALID_POSITION)
                    return;

                final ListScriptAdapter adapter = (ListScriptAdapter) listScripts.getAdapter();
                final MainActivity activity = (MainActivity) getActivity();

                // Confirmation is needed only when existing code would be overwritten; empty or
                // whitespace-only code is replaced at once.
                if (!activity.srcCode.trim().isEmpty())
                    new AlertDialog.Builder(getContext())
                            .setIcon(R.mipmap.open_icon)
                            .setTitle(R.string.ttl_cargar)
                            .setNegativeButton(R.string.btn_cancelar, null)
                            .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    activity.srcCode = adapter.getItem(pos).getValue().toString();
                                    // srcCode is set before the page switch, so code that reads it
                                    // when page 0 shows sees the loaded script.
                                    activity.mainViewPager.setCurrentItem(0);
                                }
                            }).show();
                else {
                    activity.srcCode = adapter.getItem(pos).getValue().toString();
                    activity.mainViewPager.setCurrentItem(0);
                }
            }
        });

        btnBorrar = (ImageButton) rootView.findViewById(R.id.btnBorrar);
        btnBorrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final int pos = listScripts.getCheckedItemPosition();
                if (pos == ListView.INVALID_POSITION)
                    return;

                final ListScriptAdapter adapter = (ListScriptAdapter) listScripts.getAdapter();
                // The entry is captured before the dialog opens, so the removed entry is the same
                // one named in the title.
                final Map.Entry entry = adapter.getItem(pos);

                new AlertDialog.Builder(getContext())
                        .setIcon(R.mipmap.remove_icon)
                        .setTitle(String.format(getString(R.string.ttl_borrar_script), entry.getKey()))
                        .setNegativeButton(R.string.btn_cancelar, null)
                        .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                adapter.remove(entry);
                                // Unchecking stops the same position from pointing at whatever row
                                // shifts into it after the removal.
                                listScripts.setItemChecked(pos, false);
                                // The key is cast to String, so this only works for entries whose
                                // keys are strings.
                                getContext().getSharedPreferences("scripts", Context.MODE_PRIVATE)
                                        .edit().remove((String) entry.getKey()).apply();
                            }
                        }).show();
            }
        });

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The row is checked by hand so the button handlers can find it through
        // getCheckedItemPosition.
        listScripts.setItemChecked(position, true);
    }
}
