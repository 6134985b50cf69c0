/*
 * Offers AppCompatResources.getDrawable under the name b, so vector drawables inflate on every
 * supported API level.
 */
package g;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Stands for androidx.appcompat.content.res.AppCompatResources: drawable lookup that also
 * inflates vector drawables.
 */
public final class a_2 {

    /**
     * Private, so the class is only used through its static method.
     */
    private a_2() {
    }

    /** AppCompatResources.getDrawable(context, resId). */
    public static Drawable b(Context context, int resId) {
        // Returns null when no drawable can be loaded for resId.
        return AppCompatResources.getDrawable(context, resId);
    }
}
