/*
 * Shows each script saved in the "scripts" SharedPreferences file as one list row: the name in
 * bold, then the code on a single line. The constructor loads the saved entries once, and getView
 * reuses row views through the Holder kept in each view's tag. The row at the list's checked
 * position is painted blue.
 */
package tellario.jmescriptgui;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

/** Adapter para casar los scripts guardados con su disposición en pantalla
 *
 */

class ListScriptAdapter extends ArrayAdapter<Map.Entry<String, ?>> {

    ListScriptAdapter(Context context) {
        super(context, 0);
        // The entry set is copied into the adapter here, so the list reflects the scripts saved at
        // construction time.
        addAll(getContext()
                .getSharedPreferences("scripts", Context.MODE_PRIVATE)
                .getAll().entrySet());
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        Holder h;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            h = new Holder();
            convertView.setTag(h);
            h.txtScriptPreference = (TextView) convertView.findViewById(android.R.id.text1);
        } else {
            h = (Holder) convertView.getTag();
        }
        // Key and value are HTML-escaped before the bold markup is added, so code with < or &
        // shows as typed. Newlines become "  ⋰  " to keep the row on one line, so "a=1\nb=2" shows
        // as "a=1  ⋰  b=2".
        h.txtScriptPreference.setText(Html.fromHtml("<html><b>" +
                Html.escapeHtml(getItem(position).getKey()) + ": </b>" +
                Html.escapeHtml(getItem(position).getValue().toString()
                        .replace("\n", "  ⋰  "))+ "</html>"));
        // The cast needs the parent to be a ListView, because the highlight follows its checked
        // position.
        convertView.setBackgroundColor(
                ((ListView)parent).getCheckedItemPosition() == position ? Color.BLUE : Color.TRANSPARENT);
        return convertView;
    }

    static class Holder {
        TextView txtScriptPreference;
    }
}
