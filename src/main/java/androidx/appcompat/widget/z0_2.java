/*
 * Spinner adapter contract plus a helper that chooses the inflater for dropdown views from the
 * theme set on it, falling back to no themed inflater when the theme is null.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * Stands for androidx.appcompat.widget.ThemedSpinnerAdapter: an adapter whose dropdown views
 * can take a theme of their own.
 */
public interface z0_2 extends ThemedSpinnerAdapter {

    /**
     * Stands for ThemedSpinnerAdapter.Helper: b is the inflater of the adapter's context, c the
     * inflater of the dropdown theme (null until a theme is set).
     */
    class a_2 {
        public final Context context;
        public final LayoutInflater b;
        public LayoutInflater c;

        public a_2(Context context) {
            this.context = context;
            // Made once from the adapter's own context, and reused as c when the dropdown theme is
            // that context's theme.
            this.b = LayoutInflater.from(context);
        }

        /** setDropDownViewTheme: null drops the themed inflater. */
        public void a(Resources.Theme theme) {
            if (theme == null) {
                c = null;
            } else if (theme == context.getTheme()) {
                c = b;
            } else {
                // The wrapper lays the theme over the context, so views inflated through c pick up
                // its attributes. A new wrapper is made on every such call.
                c = LayoutInflater.from(new ContextThemeWrapper(context, theme));
            }
        }
    }
}
