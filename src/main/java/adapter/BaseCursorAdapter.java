/*
 * Abstract base that only passes its constructor arguments on, so subclasses must supply newView
 * and bindView as CursorAdapter requires.
 */
package adapter;

import android.content.Context;
import android.database.Cursor;

import androidx.cursoradapter.widget.CursorAdapter;

/**
 * Stands for androidx.cursoradapter.widget.CursorAdapter: binds the rows of a cursor to views.
 */
public abstract class BaseCursorAdapter extends CursorAdapter {

    public BaseCursorAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
    }
}
