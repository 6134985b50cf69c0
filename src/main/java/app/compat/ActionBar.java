/*
 * Wraps one support action bar and forwards each call to the matching setter. The wrapper keeps no
 * state besides the bar, so a fresh wrapper per lookup, as CompatActivity.H makes, acts the same
 * as a kept one. Several pairs reach the same setter, such as n and setDisplayShowTitleEnabled, or
 * x and setTitle(int).
 */
package app.compat;

import android.graphics.drawable.Drawable;

/**
 * Stands for androidx.appcompat.app.ActionBar (also named app.compat.ActionBar and appbar.ActionBar): hands
 * each call on to the activity's support action bar, under the short names the activities call.
 */
public class ActionBar {

    /**
     * Never null-checked: a null bar makes every method throw NullPointerException on its first
     * call.
     */
    public final androidx.appcompat.app.ActionBar bar;

    public ActionBar(androidx.appcompat.app.ActionBar bar) {
        this.bar = bar;
    }

    /** setDisplayHomeAsUpEnabled. */
    public void m(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    /** setDisplayShowTitleEnabled. */
    public void n(boolean enabled) {
        bar.setDisplayShowTitleEnabled(enabled);
    }

    /** setDisplayShowHomeEnabled. */
    public void o(boolean enabled) {
        bar.setDisplayShowHomeEnabled(enabled);
    }

    /** setHomeAsUpIndicator from a drawable resource. */
    public void q(int resId) {
        // q takes a resource id, not a drawable; t is the method taking a Drawable, and it sets
        // the icon, not the up indicator.
        bar.setHomeAsUpIndicator(resId);
    }

    /** setHomeButtonEnabled. */
    public void s(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    /** setIcon. */
    public void t(Drawable icon) {
        bar.setIcon(icon);
    }

    /** setSubtitle from a string resource. */
    public void v(int resId) {
        bar.setSubtitle(resId);
    }

    /** setSubtitle. */
    public void w(CharSequence subtitle) {
        bar.setSubtitle(subtitle);
    }

    /** setTitle from a string resource. */
    public void x(int resId) {
        bar.setTitle(resId);
    }

    /** setTitle. */
    public void y(CharSequence title) {
        bar.setTitle(title);
    }

    public void setDisplayShowTitleEnabled(boolean enabled) {
        bar.setDisplayShowTitleEnabled(enabled);
    }

    public void setSubtitle(int resId) {
        bar.setSubtitle(resId);
    }

    public void setTitle(int resId) {
        bar.setTitle(resId);
    }
}
