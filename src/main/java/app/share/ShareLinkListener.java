/*
 * Runs once the share-link task succeeds and ignores that task's result. It builds a text/plain
 * ACTION_SEND intent from the stored text and link, then starts the chooser from the given
 * context.
 */
package app.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import tasks.OnSuccessListener;

/**
 * Success listener of an article's share-link task: opens the system share sheet with the
 * article's text followed by the link.
 */
public final class ShareLinkListener implements OnSuccessListener {

    public final Uri link;
    public final Context context;
    public final String text;

    public ShareLinkListener(Uri link, Context context, String text) {
        this.link = link;
        this.context = context;
        this.text = text;
    }

    @Override
    public void onSuccess(Object result) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // The text and the link are on separate lines: text "Watch this" with link L sends "Watch
        // this\nL".
        send.putExtra(Intent.EXTRA_TEXT, text + "\n" + link);
        Intent chooser = Intent.createChooser(send, null);
        // NEW_TASK lets the chooser start when context is not an Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
