/*
 * Adds nothing to DrawerArrowDrawable; the constructor only passes on the context, from whose
 * theme the parent reads its drawing style.
 */
package app.drawable;

import android.content.Context;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

/**
 * Stands for androidx.appcompat.graphics.drawable.DrawerArrowDrawable: the hamburger that
 * turns into an arrow as its progress goes from 0 to 1.
 */
public class ArrowDrawable extends DrawerArrowDrawable {

    public ArrowDrawable(Context context) {
        super(context);
    }
}
