package tellario.jmescriptgui;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.widget.EditText;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Un OutputStream Personalizado.
 * Implementación de OutputStream orientada a volcar
 * en un EditText lo que se escribe por las asignaciones
 * System.setOut y System.setErr, redirigiéndolas hacia consola.
 */

class CustomOutputStream extends OutputStream {

    private EditText editText;

    /** "Constructor" del objeto
     *
     * @param editText El EditText sobre el que se vuelcan estas cosas
     */

    CustomOutputStream(EditText editText) {
        this.editText = editText;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void write(@NonNull byte[] buffer, int inicio, final int len) {
        // The writer reuses its buffer before the posted Runnable runs, so the bytes are copied now.
        final byte[] b = Arrays.copyOfRange(buffer, inicio, inicio + len);
        final int off = 0;
        // The cast requires this EditText to live in a MainActivity, because the size limit is
        // read from its tamaBuffer.
        final MainActivity activity = (MainActivity) editText.getContext();
        // Writes can come from the script thread, so the text change is posted to the view's UI
        // thread instead of touching the EditText here.
        editText.post(new Runnable() {

            // These fields are set when the Runnable is built, so the limit in force at write time
            // applies. With the default 4000, recorte is 1000.
            final int maxlen = activity.tamaBuffer;
            final int recorte = (int) (0.25F * maxlen);
            final String codificacion = "UTF-8";

            @Override
            public void run() {
                int textlen = editText.getText().length();
                try {
                    // A single write longer than the limit replaces the whole text with "(...)"
                    // plus its last maxlen − 5 bytes, which is 3995 bytes at 4000.
                    if (len > maxlen) {
                        // El entrante no cabe en el maxlen. Solo cabe la parte final del entrante
                        editText.setText("(...)" + new String(b, off + len - (maxlen - "(...)".length()), maxlen - "(...)".length(), codificacion));
                    } else {
                        if (textlen + len > maxlen) {
                            // El entrante no cabe entero
                            // Hay que evacuar la parte vieja del buffer
                            String bufferActual = editText.getText() + new String(b, off, len, codificacion);
                            // Drops the first quarter of old text plus new text, or more if the rest
                            // would still pass the limit. For example, 3900 chars plus 200 gives
                            // 4100, and it keeps the last 3100 after "(...)".
                            editText.setText("(...)" + bufferActual.substring(Math.max(recorte, bufferActual.length() + "(...)".length() - maxlen)));
                        } else {
                            // El entrante cabe entero
                            editText.append(new String(b, off, len, codificacion));
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                }
                // Moves the cursor to the end so the view follows the newest output.
                editText.setSelection(editText.length());
            }
        });
    }

    @Override
    public void write(int b) {
    }
}
