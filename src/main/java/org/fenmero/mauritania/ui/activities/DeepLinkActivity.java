package org.fenmero.mauritania.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.media2.player.j0_2;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;

import app.data.database.MultiHolder;
import app.dispatch.CallbackDispatcher;
import app.feed.model.BaseEntry;
import app.links.DynamicLinks;
import app.model.PagedItem;
import app.prefs.BaseActivity;
import app.tasks.DispatchTask;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.R;
import org.fenmero.mauritania.db.AppDatabase;

/**
 * Opens a shared link. The link is the intent's dynamic link (CallbackDispatcher), else its
 * data URI; the app's and YouTube's scheme prefixes are stripped, then DeepLinkLoader finds what
 * it points to off the main thread: a saved muv post (type one) or mub post (type two) by its
 * xpId, else a stored feed entry by its address. The post or entry screen opens; a plain link
 * opens in the browser or the YouTube player; without a link the app starts as usual.
 */
public class DeepLinkActivity extends BaseActivity {

    public static final int NO_STATE = 0;
    public static final int REQUEST_CODE = 0;

    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        progressBar = new ProgressBar(this);
        progressBar.setIndeterminate(true);
        root.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        DynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new CallbackDispatcher(this))
                .addOnFailureListener(this, new j0_2(this));
    }

    /** No dynamic link: resolves the intent's own data URI, or starts the app as usual. */
    public final void handleIntent() {
        Intent intent = getIntent();
        Uri uri = intent != null ? intent.getData() : null;
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            openFallback();
            return;
        }
        String link = uri.toString();
        String youtubePrefix = getString(R.string.scheme_youtube) + "://";
        if (link.startsWith(youtubePrefix)) link = link.substring(youtubePrefix.length());
        String appPrefix = getString(R.string.scheme_my_app) + "://";
        if (link.startsWith(appPrefix)) link = link.substring(appPrefix.length());
        new DeepLinkLoader(this, link).load();
    }

    /** Starts the app as usual (the online screen), and closes this one. */
    public final void openFallback() {
        openOnlineActivity(this);
    }

    /** Same as openFallback. */
    public final void openFallback(Activity activity) {
        openOnlineActivity(activity);
    }

    /**
     * Finds what a link points to. The link is an address, optionally followed by "&xpId=" and
     * a post id. Holds the activity weakly.
     */
    public static class DeepLinkLoader {
        public final WeakReference<DeepLinkActivity> activityRef;
        /** The address part of the link. */
        public final String url;
        /** The post id part, or null. */
        public final String postId;
        /** A saved muv post was found for the post id. */
        public boolean isTypeOne;
        /** A saved mub post was found for the post id. */
        public boolean isTypeTwo;

        public DeepLinkLoader(DeepLinkActivity activity, String link) {
            this.activityRef = new WeakReference<>(activity);
            int at = link.indexOf("&xpId=");
            this.url = at >= 0 ? link.substring(0, at) : link;
            this.postId = at >= 0 ? link.substring(at + "&xpId=".length()) : null;
        }

        /** Resolves off the main thread; the result is handled on the main thread. */
        public final void load() {
            DeepLinkActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) return;
            Executors.newSingleThreadExecutor().execute(new DispatchTask(this, activity));
        }

        /**
         * The arguments of the screen to open: the saved post's (with is_muv), else the stored
         * entry's (entry_id, b_url, title); empty when nothing matches.
         */
        public final Bundle resolveLink() {
            Bundle bundle = new Bundle();
            DeepLinkActivity activity = activityRef.get();
            if (activity == null) return bundle;
            MultiHolder repository = ((MyApplication) activity.getApplicationContext()).getRepository();
            if (!TextUtils.isEmpty(postId)) {
                BaseEntry muvPost = repository.lookupMapping(postId);
                BaseEntry mubPost = muvPost == null ? repository.lookupByName(postId) : null;
                isTypeOne = muvPost != null;
                isTypeTwo = mubPost != null;
                BaseEntry post = muvPost != null ? muvPost : mubPost;
                if (post != null) {
                    bundle.putString("post_id", postId);
                    bundle.putString("title", post.title);
                    bundle.putString("date", post.date);
                    bundle.putLong("date_millis", post.dateMillis);
                    bundle.putString("content", post.content);
                    bundle.putString("format", post.format);
                    bundle.putString("posta", post.posta);
                    bundle.putString("thumb", post.thumb);
                    bundle.putString("thumbFull", post.thumbFull);
                    bundle.putString("videoUrl", post.videoUrl);
                    bundle.putString("x_stream_data", post.xStreamData);
                    bundle.putString("b_url", post.bUrl);
                    bundle.putString("b_categories", post.bCategories);
                    bundle.putString("b_tags", post.bTags);
                    bundle.putBoolean("is_web", post.isWeb == 1);
                    bundle.putBoolean("is_iframe", post.isIframe == 1);
                    bundle.putBoolean("is_muv", isTypeOne);
                }
                return bundle;
            }
            PagedItem entry = ((AppDatabase) repository.value).getCacheDao().getPostByUrl(url);
            if (entry != null) {
                bundle.putInt("entry_id", entry.id);
                bundle.putString("b_url", url);
                bundle.putString("title", entry.title);
            }
            return bundle;
        }
    }
}
