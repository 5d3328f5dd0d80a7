package tellario.jmescriptgui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void explora() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        a.getEditScript().setText("imprimir 'hola'\nimprimir 1+1\ndevolver [[1,2],[3,4]]");
        shadowOf(a).clickMenuItem(R.id.menuitem_run);
        a.scriptThread.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        System.err.println("TITLE=" + a.getSupportActionBar().getTitle() + " / " + a.getSupportActionBar().getSubtitle());
        String out = a.getEditConsola().getText().toString();
        java.nio.file.Files.writeString(java.nio.file.Path.of("/tmp/out.txt"), out);
    }
}
