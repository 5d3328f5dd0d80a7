package tellario.jmescriptgui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/** Un EditText con numeración de línea.
 *
 */

public class NumerosLineaEditText extends AppCompatEditText {

    private Paint paint;
    private Rect rect;
    private Rect bounds;
    private final int fontSize = 24;

    public NumerosLineaEditText(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);

        // In the layout editor paint, rect and bounds stay null.
        if (isInEditMode()) {
            // Salta las inicializaciones si estamos en el editor de Android Studio
            return;
        }
        rect = new Rect();
        bounds = new Rect();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(0, 0, 200));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            // En el editor de Android Studio no hay pintura: solo se dibuja el texto
            super.onDraw(canvas);
            return;
        }
        // Line numbers are drawn at 67% of the text size.
        paint.setTextSize(0.67f * getTextSize());
        String tst = getLineCount() + ":";
        paint.getTextBounds(tst, 0, tst.length(), bounds);
        // Left padding is 10 px plus the width of the widest label, the last line number with its
        // colon, so the text never overlaps the numbers.
        setPadding(10 + bounds.width(), 0, 0, 0);
        for (int i = 0; i < getLineCount(); i++) {
            // rect is never set, so labels start at x = 0. Each label sits on its line's baseline,
            // counting wrapped visual lines.
            canvas.drawText((i+1) + ":", rect.left, getBaseline() + i * getLineHeight(), paint);
        }
        super.onDraw(canvas);
    }
}
