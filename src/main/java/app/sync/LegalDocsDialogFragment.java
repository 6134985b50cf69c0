/*
 * Shows the legal-documents page in a WebView inside a dialog, with buttons chosen by how the
 * dialog was opened. newInstance stores from_settings in the fragment arguments and onCreateDialog
 * reads it back, so the fragment must be created through newInstance, because requireArguments
 * throws when there are no arguments. The flag picks both the title and the buttons: a single OK
 * handled by DismissDialogClickListener, or OK and Cancel both handled by DialogClickListener.
 */
package app.sync;

import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.fenmero.mauritania.R;

import app.ads2.AppConfig;

/**
 * Dialog with the app's legal documents: the page at the remote-config legal_docs_url
 * (AppConfig.getLegalDocsUrl()) in a web view, whose links open in it too. Opened from settings
 * it only has OK; opened from a video list it also records that the user accepted them
 * (youtube_terms_and_privacy).
 */
public class LegalDocsDialogFragment extends DialogFragment {

    public static LegalDocsDialogFragment newInstance(boolean fromSettings) {
        LegalDocsDialogFragment fragment = new LegalDocsDialogFragment();
        Bundle args = new Bundle();
        // The flag goes in the arguments rather than a field, so it survives the system recreating
        // the fragment after a configuration change or process death.
        args.putBoolean("from_settings", fromSettings);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean fromSettings = requireArguments().getBoolean("from_settings");
        WebView webView = new WebView(requireContext());
        // Without a WebViewClient, a clicked link would be handed to another app; the plain client
        // keeps navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(AppConfig.getLegalDocsUrl());
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(fromSettings ? R.string.pref_title_privacy : R.string.action_youtube_terms);
        builder.setView(webView);
        if (fromSettings) {
            builder.setPositiveButton(android.R.string.ok, new DismissDialogClickListener(this, 0));
        } else {
            // OK and Cancel use the same listener class and differ only in the second argument: 0
            // for OK and 1 for Cancel.
            builder.setPositiveButton(android.R.string.ok, new DialogClickListener(this, 0));
            builder.setNegativeButton(R.string.cancel, new DialogClickListener(this, 1));
        }
        return builder.create();
    }
}
