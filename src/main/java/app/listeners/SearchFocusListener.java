/*
 * Keeps the soft keyboard in step with a search field's focus, for a field hosted by either a
 * fragment or an activity.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

/**
 * Focus listener of a search field: shows the soft keyboard when the field gains focus and
 * hides it when the field loses focus. Does nothing once the host has no context.
 */
public final class SearchFocusListener implements View.OnFocusChangeListener {

    public final Fragment fragment;
    public final Activity activity;

    public SearchFocusListener(Fragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    public SearchFocusListener(Activity activity) {
        this.fragment = null;
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The activity is used when it is set; otherwise the fragment's context is used, which is
        // null while the fragment is detached.
        Context context = activity != null ? activity : fragment.getContext();
        if (context == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        if (hasFocus) {
            // Shows the keyboard for the focused descendant when there is one, else for the view
            // itself; SHOW_IMPLICIT marks the request as not made directly by the user.
            imm.showSoftInput(view.findFocus() != null ? view.findFocus() : view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding goes through the view's window token, so it acts on the window the field is
            // in.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
