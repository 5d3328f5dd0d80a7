/*
 * Passes script source between an editor field and MainActivity.srcCode. onResume copies srcCode
 * into the EditText and then clears the field, and onPause writes the edited text back. Code that
 * sets srcCode while this fragment is paused therefore replaces the editor contents on the next
 * resume.
 */
package tellario.jmescriptgui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class ScriptCodeFragment extends Fragment {

    ViewGroup rootView;
    EditText editScript;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_script_code, container, false);
        editScript = (EditText) rootView.findViewById(R.id.editScript);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity activity = (MainActivity) getActivity();
        editScript.setText(activity.srcCode);
        // Clearing the field after the copy leaves the EditText as the only holder of the text
        // while the fragment is resumed.
        activity.srcCode = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) getActivity()).srcCode = editScript.getText().toString();
    }
}
