/*
 * Resolves a colour resource to its colour int through ContextCompat, which applies the context's
 * theme where the platform supports it.
 */
package app.colors;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Stands for androidx.core.content.ContextCompat's colour lookup (also named colors.AppConstants
 * and compat.AppConstants).
 */
public final class AppConstants {

    private AppConstants() {
    }

    /** ContextCompat.getColor(context, colorRes). */
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
