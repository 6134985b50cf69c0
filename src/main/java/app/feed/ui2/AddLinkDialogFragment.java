/*
 * Builds a rename dialog around a view that onCreate inflates once and onCreateDialog wraps, so
 * onCreate must run first, which the fragment lifecycle ensures. The title argument both fills the
 * field and titles the dialog.
 */
package app.feed.ui2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.sync.DialogClickListener;

import org.fenmero.mauritania.R;

/**
 * Dialog that renames a category: its field starts with the cat_title argument, and Save stores
 * the new title for cat_id (DialogClickListener); Cancel closes it.
 */
public class AddLinkDialogFragment extends DialogFragment {

    public View contentView;
    public EditText editText;

    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent because the dialog attaches it.
        contentView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_feed_settings, null);
        editText = contentView.findViewById(R.id.title_edit_text);
        // The shared layout's category section is hidden, leaving only the title field.
        contentView.findViewById(R.id.categoryViewsContainer).setVisibility(View.GONE);
        // Only on first creation: after recreation the field keeps its restored text instead of
        // being reset to the argument.
        if (savedInstanceState == null) {
            editText.setText(requireArguments().getString("cat_title"));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setView(contentView);
        builder.setTitle(requireArguments().getString("cat_title"));
        // A null listener means Cancel just dismisses the dialog.
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.save, new DialogClickListener(this));
        return builder.create();
    }
}
