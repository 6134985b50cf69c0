/*
 * Presents a bottom sheet of share buttons and builds the share link for a post. Arguments passed
 * to newInstance are read into the public fields in onCreate, and onCreateView wires each button
 * to a listener that holds this fragment. createDynamicLink is called directly or through share.
 * It copies bundle values into query parameters of an https URI on the configured domain and hands
 * that URI to the DynamicLinks builder. It then registers failure and success listeners bound to
 * the activity, and the success listener receives the built URI and the chosen platform.
 */
package app.sync;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.h0_2;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.fenmero.mauritania.R;

import java.io.StringReader;

import app.ads2.AppConfig;
import app.ads2.AppUtils;
import app.html.StringFormatter;
import app.html.StringUtils;
import callback.ShareResultListener;
import config.RemoteConfig;
import links.DynamicLinks;
import listeners.LinkFailureListener;
import app.share.SharePlatform;
import tasks.ResultTask;

public class ShareBottomSheet extends BottomSheetDialogFragment {


    /**
     * Passed to setStyle as the style; 0 equals DialogFragment.STYLE_NORMAL, so only the theme
     * argument changes the dialog.
     */
    public static final int DEFAULT_OFFSET = 0;
    public boolean showReportButton;
    public String postId;
    public String shareSubject;
    public String shareBody;

    /**
     * Missing keys fall back to empty strings, except post_id, which stays null; an empty body
     * still adds an empty link parameter. Nothing is returned: the outcome arrives later through
     * the listeners registered at the end, tied to the activity passed in.
     */
    public final void createDynamicLink(final Activity context, final Bundle bundle, final SharePlatform socialMedia) {

        final String xPostId = bundle.getString("post_id", null);
        final String tmpSubject = bundle.getString("shareSubject", "");
        final String tmpBody = bundle.getString("shareBody", "");
        final String tmpImage = bundle.getString("shareImage", "");
        final String tmpCustomUri = bundle.getString("shareCustomUri", "");
        final String tmpUriScheme = bundle.getString("shareCustomScheme", "");
        // build xPostId path as deep link source param
        String xpIdQueryString = "";
        // The fragment starts with an ampersand because it is appended to the end of the
        // custom-URI value below rather than added as its own parameter, so it is used only when
        // that branch runs; with post_id 42 it is "&xpId=42".
        if (!TextUtils.isEmpty(xPostId)) {
            xpIdQueryString = StringUtils.concat("&xpId=", xPostId);
        }

        Uri.Builder finalLinkBuilder = new Uri.Builder()
                .scheme("https")
                .authority(AppConfig.getAppDynamicLinkDomain())
                .path("/")
                .appendQueryParameter("link", tmpBody);

        // Subject and image are added only together; if either is empty, neither parameter is
        // sent.
        if (!TextUtils.isEmpty(tmpSubject) && !TextUtils.isEmpty(tmpImage)) {

            String subj = tmpSubject;
            try {
                // reduce the subject markup to its plain text
                h0_2 parser = h0_2.l();
                subj = parser.s.parse(new StringReader(tmpSubject), "", parser).text();
            } catch (Exception e) {
                subj = tmpSubject;
            }
            finalLinkBuilder.appendQueryParameter("st", subj)
                    .appendQueryParameter("si", tmpImage);
        }

        // Both custom values must be non-empty; otherwise this parameter, and with it the post id,
        // is left out.
        if (!TextUtils.isEmpty(tmpCustomUri) && !TextUtils.isEmpty(tmpUriScheme)) {
            String scheme = StringFormatter.concat(tmpUriScheme, ":", (tmpCustomUri.startsWith("https://")) ? "//https:" : "//http:");
            Uri uri = Uri.parse(tmpCustomUri);
            String ssp = uri.getEncodedSchemeSpecificPart();
            // The parameter name itself, not only its value, comes from remote configuration under
            // this key.
            String afl = RemoteConfig.getInstance().getString("app_dynamic_link_afl");
            finalLinkBuilder.appendQueryParameter(afl, new StringBuilder().append(scheme).append(ssp).append(xpIdQueryString).toString());
        }

        // Added last and unconditionally, so every link carries these two fixed values whichever
        // optional branches ran.
        finalLinkBuilder
                .appendQueryParameter("apn", "org.fenmero.mauritania")
                .appendQueryParameter("amv", Integer.toString(9));
        // create final link
        Uri finalBuiltLink = finalLinkBuilder.build();
        // The built URI is stored in the builder's bundle under "dynamicLink" before b(2) yields
        // the task; changing this key or this order leaves the builder without the link.
        h0_2 linkBuilder = DynamicLinks.getInstance().createLink();
        ((Bundle) linkBuilder.t).putParcelable("dynamicLink", finalBuiltLink);
        ResultTask task = linkBuilder.b(2);
        task.addFailureListener(context, LinkFailureListener.INSTANCE);
        // Both listeners are scoped to the activity; the success listener keeps this fragment, the
        // built URI and the platform so it can act on the result.
        task.addSuccessListener(context, new ShareResultListener(this, finalBuiltLink, socialMedia, context));
    }


    /**
     * The bundle is kept as the fragment arguments, so it survives recreation and is read back in
     * onCreate.
     */
    public static ShareBottomSheet newInstance(Bundle bundle) {
        final ShareBottomSheet fragment = new ShareBottomSheet();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Refreshes the subject and body fields from this bundle before building the link, so they
     * match the link being shared; postId and showReportButton keep the values set in onCreate.
     */
    public void share(final Activity context, final Bundle bundle, final SharePlatform socialMedia) {
        shareSubject = bundle.getString("shareSubject", "");
        shareBody = bundle.getString("shareBody", "");

        createDynamicLink(context, bundle, socialMedia);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int theme = (AppUtils.isDarkTheme(requireActivity()))
                ? R.style.BottomSheetDialogTheme_Dark :
                R.style.BottomSheetDialogTheme_Light;
        setStyle(DEFAULT_OFFSET, theme);
        // Same keys and defaults that createDynamicLink reads, so a missing subject or body
        // becomes an empty string.
        postId = requireArguments().getString("post_id", null);
        shareSubject = requireArguments().getString("shareSubject", "");
        shareBody = requireArguments().getString("shareBody", "");
        // Defaults to true, so the report row appears unless the caller turns it off.
        showReportButton = requireArguments().getBoolean("show_report_button", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_layout, container, false);
        FrameLayout shareWhatsAppBtn = view.findViewById(R.id.share_whatsapp);
        FrameLayout shareFacebookBtn = view.findViewById(R.id.share_facebook);
        FrameLayout shareTwitterBtn = view.findViewById(R.id.share_twitter);
        FrameLayout shareMessageBtn = view.findViewById(R.id.share_message);
        FrameLayout copyLinkBtn = view.findViewById(R.id.copy_link);
        LinearLayout reportContainer = view.findViewById(R.id.reportContainer);
        FrameLayout reportBtn = view.findViewById(R.id.report);
        FrameLayout shareMoreBtn = view.findViewById(R.id.social_more);

        final String email = AppConfig.getAppContactEmail();

        final boolean isEmailSetup = !TextUtils.isEmpty(email);

        // The report row is shown only when it is enabled and a contact email is configured; an
        // empty email hides it even if it was requested.
        final boolean hasReportContainer = showReportButton && isEmailSetup;

        reportContainer.setVisibility(hasReportContainer ? View.VISIBLE : View.GONE);

        // Each button gets a new listener holding this fragment; buttons are told apart by
        // listener class plus index, and indices 0 to 2 appear under both classes.
        shareWhatsAppBtn.setOnClickListener(new ShareOptionClickListener(this, 0));
        shareFacebookBtn.setOnClickListener(new ShareMenuClickListener(this, 0));

        shareTwitterBtn.setOnClickListener(new ShareOptionClickListener(this, 1));
        shareMessageBtn.setOnClickListener(new ShareMenuClickListener(this, 1));

        copyLinkBtn.setOnClickListener(new ShareOptionClickListener(this, 2));
        reportBtn.setOnClickListener(new ShareMenuClickListener(this, 2));

        shareMoreBtn.setOnClickListener(new ShareOptionClickListener(this, 3));

        return view;
    }
}
