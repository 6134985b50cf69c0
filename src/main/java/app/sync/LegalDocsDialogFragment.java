package app.sync;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.fenmero.mauritania.R;

/**
 * Dialog with the legal documents that apply to the YouTube content: the YouTube Terms of
 * Service and the Google Privacy Policy, as links. Opened from settings it only has OK; opened
 * from a video list it also records that the user accepted them (youtube_terms_and_privacy).
 */
public class LegalDocsDialogFragment extends DialogFragment {

    public static final String YOUTUBE_TERMS_URL = "https://www.youtube.com/t/terms";
    public static final String GOOGLE_PRIVACY_URL = "https://policies.google.com/privacy";

    public static LegalDocsDialogFragment newInstance(boolean fromSettings) {
        LegalDocsDialogFragment fragment = new LegalDocsDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("from_settings", fromSettings);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String message = "<a href=\"" + YOUTUBE_TERMS_URL + "\">YouTube Terms of Service</a><br><br>"
                + "<a href=\"" + GOOGLE_PRIVACY_URL + "\">Google Privacy Policy</a>";
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.action_youtube_terms);
        builder.setMessage(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        if (requireArguments().getBoolean("from_settings")) {
            builder.setPositiveButton(android.R.string.ok, new DismissDialogClickListener(this, 0));
        } else {
            builder.setPositiveButton(android.R.string.ok, new DialogClickListener(this, 0));
            builder.setNegativeButton(R.string.cancel, new DialogClickListener(this, 1));
        }
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Makes the two links in the message open in the browser.
        Dialog dialog = getDialog();
        TextView messageView = dialog != null ? dialog.findViewById(android.R.id.message) : null;
        if (messageView != null) messageView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
