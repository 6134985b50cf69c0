/*
 * Drawer toggle bound to a toolbar. The superclass wires the toolbar's navigation button to open
 * and close the drawer, and the constructor then swaps the superclass's arrow for an ArrowDrawable
 * it keeps, so setPosition can both animate and mirror it. ToolbarDelegate sets the navigation
 * icon and its spoken description for a given indicator.
 */
package app.compat;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.drawable.ArrowDrawable;

/**
 * Stands for androidx.appcompat.app.ActionBarDrawerToggle with a toolbar: a drawer listener
 * that turns the toolbar's hamburger into an arrow as the drawer opens. Its arrow drawable,
 * descriptions and toolbar delegate are open so the activity can sync the indicator itself.
 */
public class DrawerToggle extends ActionBarDrawerToggle {

    public final DrawerLayout drawerLayout;
    public final ArrowDrawable arrowDrawable;
    public final int openDescRes;
    public final int closeDescRes;
    public final ToolbarDelegate delegate;
    public boolean warnedNoIcon;

    public DrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                        int openDescRes, int closeDescRes) {
        super(activity, drawerLayout, toolbar, openDescRes, closeDescRes);
        this.drawerLayout = drawerLayout;
        this.openDescRes = openDescRes;
        this.closeDescRes = closeDescRes;
        this.delegate = new ToolbarDelegate(toolbar);
        this.arrowDrawable = new ArrowDrawable(toolbar.getContext());
        // Must come after super: it replaces the drawable the superclass installed, so the
        // superclass's slide handling now animates arrowDrawable.
        setDrawerArrowDrawable(arrowDrawable);
    }

    /** Moves the arrow to position (0 hamburger, 1 arrow), mirrored once fully open or closed. */
    public void setPosition(float position) {
        // The mirror flips only at exactly 1 or 0, so intermediate positions keep the last state.
        // Opening through 0, 0.5 and 1 stays unmirrored until 1; closing through 1, 0.5 and 0
        // stays mirrored until 0.
        if (position == 1.0F) {
            arrowDrawable.setVerticalMirror(true);
        } else if (position == 0.0F) {
            arrowDrawable.setVerticalMirror(false);
        }
        arrowDrawable.setProgress(position);
    }

    /** Shows the indicator as the toolbar's navigation icon. */
    public static class ToolbarDelegate {
        public final Toolbar toolbar;

        public ToolbarDelegate(Toolbar toolbar) {
            this.toolbar = toolbar;
        }

        /** A toolbar always shows its navigation icon. */
        public boolean isNavigationVisible() {
            return true;
        }

        public void setUpIndicator(Drawable upDrawable, int contentDescRes) {
            toolbar.setNavigationIcon(upDrawable);
            // A resource id of 0 means no description, so the description is cleared with null
            // rather than passed on as an id.
            if (contentDescRes == 0) {
                toolbar.setNavigationContentDescription(null);
            } else {
                toolbar.setNavigationContentDescription(contentDescRes);
            }
        }
    }
}
