/*
 * Once the share sheet's link task succeeds, builds one plain-text ACTION_SEND intent from the
 * sheet's subject and the resolved link, and routes it by SharePlatform. Social platforms go
 * through sendTo, which tries the main app, then its lite app, then the chooser. MESSAGE prefers
 * an smsto: intent. COPY and REPORT build their own output instead. Every launch goes through
 * start, so a target that can't be started never throws out of onSuccess.
 */
package callback;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.ads2.AppConfig;
import app.ads2.AppUtils;
import app.share.SharePlatform;
import app.sync.ShareBottomSheet;
import tasks.OnSuccessListener;

/**
 * Success listener of the share sheet's link task: sends the sheet's subject and body with the
 * link to the chosen platform. The link is the task's result when that is a Uri or text, else the
 * long link the sheet built. A platform app that is not installed falls back to the system share
 * sheet; COPY puts the text on the clipboard; REPORT writes a mail to the report contact.
 */
public final class ShareResultListener implements OnSuccessListener {

    public final ShareBottomSheet sheet;
    public final Uri link;
    public final SharePlatform platform;
    public final Activity context;

    public ShareResultListener(ShareBottomSheet sheet, Uri link, SharePlatform platform, Activity context) {
        this.sheet = sheet;
        this.link = link;
        this.platform = platform;
        this.context = context;
    }

    @Override
    public void onSuccess(Object result) {
        // A Uri or text result is used as is. A null result, or one of any other type, falls back
        // to the link field.
        String url = result instanceof Uri || result instanceof CharSequence ? result.toString() : String.valueOf(link);
        String subject = sheet.shareSubject == null ? "" : sheet.shareSubject;
        // With subject Watch and url U, text is Watch, a newline, then U; with no subject, text is
        // just the url.
        String text = TextUtils.isEmpty(subject) ? url : subject + "\n" + url;
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        send.putExtra(Intent.EXTRA_TEXT, text);
        switch (platform) {
            case WHATSAPP:
                sendTo(send, "com.whatsapp", "com.whatsapp.w4b");
                return;
            case FACEBOOK:
                sendTo(send, "com.facebook.katana", "com.facebook.lite");
                return;
            case TWITTER:
                sendTo(send, "com.twitter.android", "com.twitter.android.lite");
                return;
            case MESSAGE: {
                Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                sms.putExtra("sms_body", text);
                // Without an app that handles smsto:, the plain-text chooser is shown instead.
                start(AppUtils.canHandleIntent(sms, context) ? sms : Intent.createChooser(send, null));
                return;
            }
            case COPY: {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // The clipboard gets only the url, labelled with the subject; the subject is
                    // not part of the copied text.
                    clipboard.setPrimaryClip(ClipData.newPlainText(subject, url));
                }
                return;
            }
            case REPORT: {
                // The mail carries the same subject and text as a share, addressed to the contact
                // from AppConfig.
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AppConfig.getAppContactEmail()));
                mail.putExtra(Intent.EXTRA_SUBJECT, subject);
                mail.putExtra(Intent.EXTRA_TEXT, text);
                start(mail);
                return;
            }
            default:
                // Any other platform goes straight to the system chooser.
                start(Intent.createChooser(send, null));
        }
    }

    /** Sends through the first installed package of the two, else through the system chooser. */
    private void sendTo(Intent send, String app, String liteApp) {
        // setPackage restricts the intent to that app, so the check below asks about that app
        // alone.
        send.setPackage(app);
        if (!AppUtils.canHandleIntent(send, context)) {
            send.setPackage(liteApp);
        }
        // Checked again because the lite package may be missing too.
        if (!AppUtils.canHandleIntent(send, context)) {
            // The package is cleared before the chooser so every app that takes text/plain is
            // offered.
            send.setPackage(null);
            start(Intent.createChooser(send, null));
            return;
        }
        start(send);
    }

    /** Starts the intent; a target that went away in between is ignored. */
    private void start(Intent intent) {
        try {
            // Any exception is caught here, not only a missing activity.
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
