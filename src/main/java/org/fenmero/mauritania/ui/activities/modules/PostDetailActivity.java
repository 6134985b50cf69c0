/*
 * Shows one post's detail fragment under a backdrop image and turns share-button taps into share
 * actions. On a fresh start it reads the post bundle from the launching intent's "i_bundle" extra,
 * passes it to a new EntryDetailFragment and logs a content selection. After recreation it takes
 * the same bundle back from the saved state that onSaveInstanceState writes under "key_bundle".
 * The args field is the shared state: onCreate fills it, the backdrop load and onClickButton read
 * it, and onSaveInstanceState persists it.
 */
package org.fenmero.mauritania.ui.activities.modules;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;

import app.sync.ShareBottomSheet;

import app.detail.EntryDetailFragment;

import app.prefs.BannerDetailActivity;

import app.ads2.AppUtils;

import app.share.SharePlatform;

import app.dialog.AnalyticsEvents;

import org.fenmero.mauritania.R;

public class PostDetailActivity extends BannerDetailActivity {

    /**
     * Post bundle for the whole screen. It stays null when the intent has no extras; then the
     * fragment gets null arguments, no analytics event is logged, the backdrop uses the fallback
     * image and share taps return early.
     */
    public Bundle args;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_entry_detail;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Applied before super.onCreate, because an Android theme must be set before any views are
        // inflated.
        AppUtils.applyTheme(this,true);
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh start; after recreation the FragmentManager
        // restores its own fragment, so the existing one is not replaced by a new instance.
        if (savedInstanceState == null) {
            final Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                args = intent.getBundleExtra("i_bundle");
            }
            final FragmentManager manager = getSupportFragmentManager();
            final FragmentTransaction transaction = manager.beginTransaction();
            final Fragment fragment = new EntryDetailFragment();
            fragment.setArguments(args);
            transaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            // The tag lets other code look the fragment up by name. The custom animations set just
            // above apply only to this transaction.
            transaction.replace(R.id.detail_fragment, fragment, "frag_post_detail");
            transaction.commit();
            if (args != null) {
                AnalyticsEvents.logSelectContent(this, args.getString("title"),args.getString("b_url"),"PostDetailActivity");
            }
        } else {
            // Recreation path: the bundle comes back from onSaveInstanceState, not from the
            // intent, so args is filled even if the intent changed.
            args = savedInstanceState.getBundle("key_bundle");
        }
        // Falls back to an empty string when there is no bundle, so the isEmpty check below picks
        // the fixed fallback URL instead of passing null to Glide.
        final String thumb = args != null ? args.getString("thumb") : "";

        final ImageView imageView = findViewById(R.id.backdrop);
        if (null != imageView) {
            // Only exceptions thrown while the Glide request is being set up are caught here, and
            // they hide the backdrop. Failures during the asynchronous load itself do not reach
            // this block.
            try {
                Glide.with(this).load(TextUtils.isEmpty(thumb)?"https://dummy.website/dfake.jpg":thumb)
                        .into(imageView);
            } catch (Exception e) {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Takes the tapped view, and its id picks the share target. The share bundle is built before
     * the id is checked, so a tap on any other id builds the bundle and then does nothing.
     */
    public void onClickButton(View view) {
        if (args == null) {
            return;
        }
        final String fstickId = args.getString("post_id",null);
        final String title = args.getString("title");
        // image and entryUrl both read "b_url", so the share bundle gets that value twice, once as
        // the entry URL and once as the image.
        final String image = args.getString("b_url");
        final String imageFull = args.getString("thumbFull");
        final String entryUrl = args.getString("b_url");
        final String appUrl = getString(R.string.scheme_my_app);

        final Bundle bundle = AppUtils.buildShareBundle(fstickId,title,entryUrl,imageFull,image,appUrl);

        if (view.getId() == R.id.share_whatsapp) {
            // valueOf(WHATSAPP.name()) resolves to the WHATSAPP constant itself; the same pattern
            // is used for the other two platforms.
            new ShareBottomSheet().share(this,bundle, SharePlatform.valueOf(SharePlatform.WHATSAPP.name()));
        } else if (view.getId() == R.id.share_facebook) {
            new ShareBottomSheet().share(this,bundle,SharePlatform.valueOf(SharePlatform.FACEBOOK.name()));
        } else if (view.getId() == R.id.share_twitter) {
            new ShareBottomSheet().share(this,bundle,SharePlatform.valueOf(SharePlatform.TWITTER.name()));
        } else if (view.getId() == R.id.social_more) {
            // The "more" button opens the full share sheet as a dialog, instead of sharing
            // directly to one platform.
            final ShareBottomSheet bottomSheet = ShareBottomSheet.newInstance(bundle);
            bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // May store null when args was never set; the recreation branch then restores null too.
        outState.putBundle("key_bundle",args);
    }

}
