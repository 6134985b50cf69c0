/*
 * Static helper that returns a drawable for a resource id through AppCompatResources, which can
 * also inflate vector drawables where the platform cannot; the private constructor keeps the class
 * from being instantiated.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Drawable lookup that also inflates vector drawables on old platforms.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /** The drawable of the resource id (AppCompatResources.getDrawable). */
    public static Drawable getDrawable(Context context, int id) {
        return AppCompatResources.getDrawable(context, id);
    }
}
