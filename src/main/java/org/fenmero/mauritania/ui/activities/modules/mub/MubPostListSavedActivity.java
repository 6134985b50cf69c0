/*
 * Shows the saved-posts list under a toolbar titled with the favorite string and the mub subtitle.
 * It adds a SavedMubPostsFragment to content_frame, but only on a fresh start.
 */
package org.fenmero.mauritania.ui.activities.modules.mub;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.player.BaseToolbarActivity;

import app.mub.grid.SavedMubPostsFragment;

import app.ads2.AppUtils;

import org.fenmero.mauritania.R;

public class MubPostListSavedActivity extends BaseToolbarActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_post_search;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The theme is set ahead of super.onCreate, before any views are inflated.
        AppUtils.applyTheme(this,false);
        super.onCreate(savedInstanceState);
        // The titles are set only when the base class provides an action bar; otherwise they are
        // skipped.
        if (actionBar != null) {
            actionBar.setTitle(R.string.favorite);
            actionBar.setSubtitle(R.string.title_mub);
        }
        // After recreation the FragmentManager brings the fragment back itself, so one is added
        // only when there is no saved state.
        if (savedInstanceState == null) {
            final FragmentManager manager = getSupportFragmentManager();
            final FragmentTransaction transaction = manager.beginTransaction();
            final SavedMubPostsFragment fragment = new SavedMubPostsFragment();
            transaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            // A null tag means the fragment can only be found by container id, not by
            // findFragmentByTag.
            transaction.replace(R.id.content_frame, fragment, null);
            transaction.commit();
        }
    }

}
