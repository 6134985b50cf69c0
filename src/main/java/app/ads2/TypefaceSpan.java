/*
 * Text span that sets one Typeface on the paint for both measuring and drawing, so the covered
 * text is laid out and drawn in the same font.
 */
package app.ads2;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class TypefaceSpan extends MetricAffectingSpan {
    public final Typeface typeface;

    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(this.typeface);
    }

    public void updateMeasureState(TextPaint tp) {
        tp.setTypeface(this.typeface);
    }

    public TypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }
}
