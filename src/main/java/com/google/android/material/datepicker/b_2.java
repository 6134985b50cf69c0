/*
 * Inflates a layout resource with the context of a given view, and lets the caller choose the
 * parent and whether to attach the result to it.
 */
package com.google.android.material.datepicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stands for the layout-inflation helper the minified build shared across adapters:
 * LayoutInflater.from(view.getContext()).inflate(layout, root, attachToRoot).
 */
public final class b_2 {

    /**
     * The constructor is private, so the class is never instantiated and only its static helper is
     * called.
     */
    private b_2() {
    }

    /** Inflates layout with the context of view, into root (attached or not). */
    public static View a(View view, int layout, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, LayoutInflater returns root itself, not the newly inflated
        // layout.
        return LayoutInflater.from(view.getContext()).inflate(layout, root, attachToRoot);
    }
}
