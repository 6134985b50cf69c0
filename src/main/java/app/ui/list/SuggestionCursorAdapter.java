/*
 * Shows suggestion rows from a cursor as single-line list items. newView builds each row and
 * caches its TextView in the view tag, and bindView reads that tag to set the text.
 */
package app.ui.list;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adapter.BaseCursorAdapter;

public class SuggestionCursorAdapter extends BaseCursorAdapter {

    public final String[]
            projection = {"_id", "title"};

    public SuggestionCursorAdapter(Context context) {
        // Passes null to the base as the starting cursor.
        super(context, null, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        SuggestionViewHolder viewHolder = (SuggestionViewHolder) view.getTag();
        // Column index 1 is read, which is title when the cursor's columns follow the order in
        // projection.
        viewHolder.titleView.setText(cursor.getString(1));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        SuggestionViewHolder viewHolder = new SuggestionViewHolder();
        viewHolder.titleView = (TextView) view.findViewById(android.R.id.text1);
        view.setTag(viewHolder);
        return view;
    }

    public static class SuggestionViewHolder {
        public TextView titleView;
    }
}
