package tellario.jmescriptgui;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import jme.abstractas.Token;

/** Adapter para casar la lista de variables de JMEScript con su disposición en pantalla
 *
 */

class ListVarAdapter extends ArrayAdapter<ListVarAdapter.VarClass> {

    /**
     * Starts empty. Rows are VarClass items added through the ArrayAdapter methods.
     */
    ListVarAdapter(Context context) {
        super(context, 0);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        Holder h;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listvar_adapter, parent, false);
            h = new Holder();
            convertView.setTag(h);
            h.txtVarname = (TextView) convertView.findViewById(R.id.txtVarname);
            h.txtValor = (TextView) convertView.findViewById(R.id.txtValor);
        } else {
            h = (Holder) convertView.getTag();
        }
        // Each row shows the variable name with a colon and the Token's toString() as its value.
        h.txtVarname.setText(new SpannableString(getItem(position).varname + ":"));
        h.txtValor.setText(getItem(position).valor.toString());
        // The checked row gets a blue background with black value text. Other rows are transparent
        // with green text, so the value stays readable on both.
        convertView.setBackgroundColor(
                ((ListView)parent).getCheckedItemPosition() == position ? Color.BLUE : Color.TRANSPARENT);
        h.txtValor.setTextColor(
                ((ListView)parent).getCheckedItemPosition() == position ? Color.BLACK : Color.GREEN);
        return convertView;
    }

    static class Holder {
        TextView txtVarname, txtValor;
    }

    /** Una clase VarClass es una clase muy sencillita, parecida
     * a Map.Entry, cuyo propósito es definir los items que
     * rellenarán la lista de variables de JMEScript.
     */
    static class VarClass {
        /**
         * Name and value pair. getMapaVariables keys by varname, so duplicate names keep the last
         * item.
         */
        String varname;
        Token valor;

        // Constructor
        VarClass(String varname, Token valor) {
            this.varname = varname;
            this.valor = valor;
        }
    }
}
