/*
 * Drives the two share paths in Robolectric. An entry is inserted through the cache DAO and opened
 * in EntryDetailActivity, whose share menu shows a ShareBottomSheet in the entry fragment's child
 * fragment manager; VideoPostDetailExoActivity shares from its own share row. sheet() finds the
 * shown sheet after draining the main looper, and sharedText() unwraps the last started chooser to
 * the EXTRA_TEXT of its inner intent, which both tests split into a title line and a link line.
 */
package org.fenmero.mauritania;

import static org.fenmero.mauritania.Host.await;
import static org.fenmero.mauritania.Host.bg;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import org.fenmero.mauritania.ui.activities.feed.EntryDetailActivity;
import org.fenmero.mauritania.ui.activities.modules.video.VideoPostDetailExoActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.feed.ui2.EntryDetailFragment;
import app.model.PagedItem;
import app.sync.ShareBottomSheet;

/** Shares hand on a link built from the app's link domain and the item's URL. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    /**
     * The two query parameters joined by & let the test see whether the URL comes back whole from
     * the link's link parameter.
     */
    private static final String ENTRY_URL = "http://127.0.0.1:8080/e1?a=1&b=2";

    @After
    public void reset() {
        Host.reset();
    }

    /** An entry's share sheet: "more" opens a chooser with the title and link; Copy link copies the link. */
    @Test
    public void entryShareSheetSharesAndCopiesLink() throws Exception {
        int feedId = Host.seededFeed().id;
        PagedItem e = new PagedItem();
        e.feedId = feedId;
        e.title = "Shared entry";
        e.url = ENTRY_URL;
        e.content = "<p>Body</p>";
        // insertPost gives the new row id as a boxed long; (long) unboxes it and (int) narrows it
        // for the bundle's int extra.
        int entryId = (int) (long) bg(() -> Host.db().getCacheDao().insertPost(e));
        Bundle b = new Bundle();
        b.putInt("entry_id", entryId);
        Intent intent = new Intent(Host.app(), EntryDetailActivity.class)
                .putExtra("i_bundle", b).putExtra("is_single_layout", true);
        EntryDetailActivity detail = Robolectric.buildActivity(EntryDetailActivity.class, intent).setup().get();
        EntryDetailFragment entry = (EntryDetailFragment) detail.getSupportFragmentManager().findFragmentByTag("frag_entry_detail");
        // The fragment fills entryLink only after it loads the entry, so the share menu is used
        // only once a link exists.
        await("entry shown", () -> ENTRY_URL.equals(entry.entryLink));

        shadowOf(detail).clickMenuItem(R.id.menu_share);
        sheet(entry.getChildFragmentManager()).requireView().findViewById(R.id.social_more).performClick();
        String text = sharedText(detail);
        // The shared text is the title, a newline, then the link; everything after the first
        // newline is kept as link for the copy check.
        assertEquals("Shared entry", text.substring(0, text.indexOf('\n')));
        String link = text.substring(text.indexOf('\n') + 1);
        // The link is built on the app's link domain and carries the entry URL, decoded, in its
        // link query parameter.
        assertEquals("127.0.0.1:8080", Uri.parse(link).getHost());
        assertEquals(ENTRY_URL, Uri.parse(link).getQueryParameter("link"));

        shadowOf(detail).clickMenuItem(R.id.menu_share);
        sheet(entry.getChildFragmentManager()).requireView().findViewById(R.id.copy_link).performClick();
        ClipboardManager clipboard = detail.getSystemService(ClipboardManager.class);
        // The copied text equals the link from the chooser, so both sheet actions hand on the same
        // built link.
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The video detail's Twitter button (app not installed) opens the chooser with the post's link. */
    @Test
    public void videoDetailShareRowSharesLink() throws Exception {
        Host.work();
        Bundle args = new Bundle();
        args.putString("post_id", "v1");
        args.putString("title", "Shared video");
        args.putString("b_url", ENTRY_URL);
        Intent intent = new Intent(Host.app(), VideoPostDetailExoActivity.class).putExtra("i_bundle", args);
        VideoPostDetailExoActivity video = Robolectric.buildActivity(VideoPostDetailExoActivity.class, intent).setup().get();
        video.findViewById(R.id.share_twitter).performClick();
        String text = sharedText(video);
        assertEquals("Shared video", text.substring(0, text.indexOf('\n')));
        assertEquals(ENTRY_URL, Uri.parse(text.substring(text.indexOf('\n') + 1)).getQueryParameter("link"));
    }

    /** The share sheet shown in fm, once its view is made. */
    private static ShareBottomSheet sheet(FragmentManager fm) {
        // Idling first lets the sheet's show() transaction commit, so getFragments() lists it and
        // requireView() has a view.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the first ShareBottomSheet found; with none it throws AssertionError instead of
        // returning null, so the caller fails at this point.
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            if (f instanceof ShareBottomSheet) {
                return (ShareBottomSheet) f;
            }
        }
        throw new AssertionError("no share sheet shown");
    }

    /** The text of the chooser the activity started last. */
    private static String sharedText(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the recorded intent, so each call sees the next start,
        // not the same one again.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, so the text is read from that inner
        // intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
